/*
 * Inflates the invite_popup layout in a title-less window and wires its two buttons. Both handlers
 * end in finish(), so the popup never stays open after a tap.
 */
package com.solvoza.relaxiano;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Popup asking the user to invite friends: invite shares the app, close just finishes.
 */
public class InviteFriendsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; once content is set, the platform
        // throws instead of dropping the title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.invite_popup);

        findViewById(R.id.btnInvite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppNavigator.shareApp(InviteFriendsActivity.this);
                finish();
            }
        });

        findViewById(R.id.invite_friends_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}

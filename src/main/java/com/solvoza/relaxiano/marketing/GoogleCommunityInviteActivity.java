/*
 * Reuses the invite popup layout with its own message and button label, so the same two view ids
 * serve a join prompt. Join records the flag, opens the page and closes. Close only finishes and
 * leaves the flag unset, so the prompt can be shown again.
 */
package com.solvoza.relaxiano.marketing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solvoza.relaxiano.AppNavigator;
import com.solvoza.relaxiano.MyApplication;
import com.solvoza.relaxiano.R;

/**
 * Popup inviting the user to the community page. Joining stores isGPlusclicked, which stops
 * AppNavigator.showCommunityInviteIfNeeded from showing it again, and opens the page.
 */
public class GoogleCommunityInviteActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.invite_popup);

        ((TextView) findViewById(R.id.txtPopupMessage)).setText(R.string.txt_CommunityPrompt);

        Button join = findViewById(R.id.btnInvite);
        join.setText(R.string.txt_Join);
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit() writes synchronously, so the flag is stored before the page opens and
                // the activity finishes.
                MyApplication.preferences.edit().putBoolean("isGPlusclicked", true).commit();
                AppNavigator.openUrl("https://www.facebook.com/example-community-page/posts/",
                        GoogleCommunityInviteActivity.this);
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

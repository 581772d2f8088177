/*
 * Shows the feedback popup as a window with no title. Opening it resets the stored launch counter
 * to zero. The close control thanks the user with a toast at the top of the screen and then
 * dismisses the popup.
 */
package com.solvoza.relaxiano;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

public class FeedbackPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.feedback_popup);

        //Reset the launch counter
        MyApplication.preferences.edit().putLong("launch_count", 0).commit();

        View close = findViewById(R.id.invite_friends_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast toast = Toast.makeText(FeedbackPopupActivity.this, getString(R.string.txt_Thanks), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 0,0);
                toast.show();
                finish();
            }
        });
    }
}

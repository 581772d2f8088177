/*
 * Shows a five-page vertical introduction covering how to play sounds, the media notification and
 * the theme setting, and colours the system bars on Lollipop and later. Skipping is turned off, so
 * finishing goes through the done action. That action opens the rating popup on the main
 * navigation activity before closing.
 */
package com.solvoza.relaxiano;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class HelpActivity extends com.luseen.verticalintrolibrary.VerticalIntro
{

    @Override
    protected void init()
    {
        // Status bar and navigation bar colours need API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // must be set for the window to paint them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        // onSkipPressed still closes the screen if it is ever called.
        setSkipEnabled(false);

        //Add views to activity
        addIntroItem(new com.luseen.verticalintrolibrary.VerticalIntroItem.Builder()
                .backgroundColor(R.color.colorPrimary)
                .image(R.drawable.app_bigicon)
                .title("Welcome to Relaxiano")
                .text("Ambient relax sounds to help you relax and concentrate \n \nThis guide will show you how easy to use this app.")
                .textSize(14.0F)
                .titleSize(17.0F)
                .nextTextColor(R.color.active_color)
                .build());

        addIntroItem(new com.luseen.verticalintrolibrary.VerticalIntroItem.Builder()
                .backgroundColor(R.color.colorPrimary)
                .image(R.drawable.app_bigicon)
                .title("Play and relax")
                .text("Press play button on the tracks you see. \n \n That's all !! \n \n(The rest all are optional)")
                .textSize(14.0F)
                .titleSize(17.0F)
                .nextTextColor(R.color.active_color)
                .build());

        addIntroItem(new com.luseen.verticalintrolibrary.VerticalIntroItem.Builder()
                .backgroundColor(R.color.colorPrimary)
                .image(R.drawable.app_bigicon)
                .title("Notification")
                .text("You can leave app after playing any sound, \n \n Media controls on notification helps you to play, pause and stop sounds, without opening app.")
                .textSize(14.0F)
                .titleSize(17.0F)
                .nextTextColor(R.color.active_color)
                .build());

        addIntroItem(new com.luseen.verticalintrolibrary.VerticalIntroItem.Builder()
                .backgroundColor(R.color.colorPrimary)
                .image(R.drawable.app_bigicon)
                .title("Theme")
                .text("You can change app theme to dark or light from setting.")
                .textSize(14.0F)
                .titleSize(17.0F)
                .nextTextColor(R.color.active_color)
                .build());

        // The last page asks for a rating, which goes with onDonePressed opening the rating popup.
        addIntroItem(new com.luseen.verticalintrolibrary.VerticalIntroItem.Builder()
                .backgroundColor(R.color.colorPrimary)
                .image(R.drawable.app_bigicon)
                .title("Thank you")
                .text("Thank you for downloading our app, please review and rate app on playstore !!")
                .textSize(14.0F)
                .titleSize(17.0F)
                .nextTextColor(R.color.active_color)
                .build());
    }

    @Override
    protected void onDonePressed() {
        // The popup is given the navigation activity stored on MyApplication instead of this
        // activity, which is about to finish.
        AppNavigator.showRatingPopup(MyApplication.navigationActivity);
        finish();
    }

    /**
     * Page changes need no handling here.
     */
    @Override
    protected void onFragmentChanged(int position)
    {

    }

    @Override
    protected void onSkipPressed(View view)
    {
        finish();
    }

    @Override
    protected Integer setLastItemBottomViewColor()
    {
        // The last page's bottom view uses the same primary colour as the page backgrounds.
        return R.color.colorPrimary;
    }
}

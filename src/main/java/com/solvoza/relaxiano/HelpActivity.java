package com.solvoza.relaxiano;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Intro screens built on the vertical intro library.
 */
public class HelpActivity extends com.luseen.verticalintrolibrary.d
{

    @Override
    protected void k()
    {
        // Status and navigation bar colours can only be set from Lollipop on, and the flag is
        // needed for them to apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        b(false);

        //Add views to activity
        a(new com.luseen.verticalintrolibrary.f.a()
                .b(R.color.colorPrimary)
                .c(R.drawable.app_bigicon)
                .a("Welcome to Relaxiano")
                .b("Ambient relax sounds to help you relax and concentrate \n \nThis guide will show you how easy to use this app.")
                .a(14.0F)
                .b(17.0F)
                .a(R.color.active_color)
                .a());

        a(new com.luseen.verticalintrolibrary.f.a()
                .b(R.color.colorPrimary)
                .c(R.drawable.app_bigicon)
                .a("Play and relax")
                .b("Press play button on the tracks you see. \n \n That's all !! \n \n(The rest all are optional)")
                .a(14.0F)
                .b(17.0F)
                .a(R.color.active_color)
                .a());

        a(new com.luseen.verticalintrolibrary.f.a()
                .b(R.color.colorPrimary)
                .c(R.drawable.app_bigicon)
                .a("Notification")
                .b("You can leave app after playing any sound, \n \n Media controls on notification helps you to play, pause and stop sounds, without opening app.")
                .a(14.0F)
                .b(17.0F)
                .a(R.color.active_color)
                .a());

        a(new com.luseen.verticalintrolibrary.f.a()
                .b(R.color.colorPrimary)
                .c(R.drawable.app_bigicon)
                .a("Theme")
                .b("You can change app theme to dark or light from setting.")
                .a(14.0F)
                .b(17.0F)
                .a(R.color.active_color)
                .a());

        a(new com.luseen.verticalintrolibrary.f.a()
                .b(R.color.colorPrimary)
                .c(R.drawable.app_bigicon)
                .a("Thank you")
                .b("Thank you for downloading our app, please review and rate app on playstore !!")
                .a(14.0F)
                .b(17.0F)
                .a(R.color.active_color)
                .a());
    }

    /**
     * Shows the rating popup through the stored navigation activity, so that activity must be set
     * before this runs.
     */
    @Override
    protected void m() {
        AppNavigator.showRatingPopup(MyApplication.navigationActivity);
        finish();
    }

    @Override
    protected void b(int position)
    {

    }

    @Override
    protected void a(View view)
    {
        finish();
    }

    @Override
    protected Integer l()
    {
        return R.color.colorPrimary;
    }
}

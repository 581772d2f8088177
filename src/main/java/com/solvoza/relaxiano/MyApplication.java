/*
 * Runs once per process before any activity or service and fills the static fields the other
 * classes read: the application context, the default shared preferences, the notification channel
 * and the marketing manager. navigationActivity is not set here.
 */
package com.solvoza.relaxiano;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solvoza.relaxiano.marketing.MarketingManager;

public class MyApplication extends Application
{
    public static Context appContext;
    public static SharedPreferences preferences;
    public static NavigationActivity navigationActivity;
    public static MarketingManager marketingManager;

    @Override
    public void onCreate()
    {
        super.onCreate();

        appContext = getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);

        NotificationHelper.createNotificationChannel();

        marketingManager = new MarketingManager();
    }
}

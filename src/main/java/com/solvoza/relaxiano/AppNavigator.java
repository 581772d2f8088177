/*
 * Static helpers that turn user actions into Android intents: email and share choosers, store
 * pages, and direct launches of in-app popup and promo activities, plus a network check and a
 * timestamp formatter. Three "ask if needed" methods keep per-feature call counters in
 * MyApplication.preferences and open a popup only on certain counts, so callers can invoke them on
 * every relevant event. The rating prompt stops for good once isRateclicked is true, which the
 * settings screen stores when Rate is tapped; the community prompt likewise checks isGPlusclicked.
 */
package com.solvoza.relaxiano;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.solvoza.relaxiano.marketing.BhanuFamilyActivity;
import com.solvoza.relaxiano.marketing.GoogleCommunityInviteActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AppNavigator {

    @SuppressLint("SimpleDateFormat")
    public static String formatTimestamp(long t) {
        // The pattern gives day, short month name and a 12-hour clock without an AM/PM marker, in
        // the default locale and time zone, so morning and evening times of the same day read
        // alike.
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM, hh:mm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(t);
        return formatter.format(calendar.getTime());
    }

    public static void sendFeedbackEmail(Activity activity) {
        // The message/rfc822 type makes the chooser list mail apps; the body ends with a colon and
        // spaces for the user's own text.
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");

        String[] to = new String[]{"support@relaxapp.example"};
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.txt_EmailSubject) + " : " + activity.getString(R.string.app_name));
        emailIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.txt_EmailBody) + ":  ");
        try {
            activity.startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.txt_SendMail)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, activity.getString(R.string.txt_EMailNA), Toast.LENGTH_SHORT).show();
        }
    }

    public static void openUrl(String url, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline; otherwise the result is whether that network is connected.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            return false;
        } else
            return ni.isConnected();
    }

    public static void openMoreApps(Activity activity) {
        AppNavigator.openFamilyPage(activity);
    }

    public static void openMarketApp(String appId, Activity activity) {
        String url = "market://details?id=" + appId;
        Uri uri = Uri.parse(url);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets the store app open in its own task; if no app handles market: URIs, the
        // toast below is shown instead of crashing.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, activity.getString(R.string.txt_MarketNA), Toast.LENGTH_LONG).show();
        }
    }

    public static void openFamilyPage(Activity activity) {
        Intent intent = new Intent(activity, BhanuFamilyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void openCommunityInvite(Activity activity) {
        Intent intent = new Intent(activity, GoogleCommunityInviteActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void showCommunityInviteIfNeeded(Activity activity) {
        // Counter cycle: a stored count of 0 to 14 is incremented and 15 resets it to 0 without
        // incrementing, so one cycle spans 16 calls. The check uses the count before the
        // increment, so the 2nd call (count 1) and the 9th call (count 8) of each cycle open the
        // invite.
        if (MyApplication.preferences.getBoolean("isGPlusclicked", false)) {
            return;
        }
        int inviteCount = MyApplication.preferences.getInt("gcommunityinvitecount", 0);

        if (inviteCount >= 15) {
            MyApplication.preferences.edit().putInt("gcommunityinvitecount", 0).commit();
            return;
        }

        MyApplication.preferences.edit().putInt("gcommunityinvitecount", inviteCount + 1).commit();

        if (inviteCount == 8 || inviteCount == 1) {
            openCommunityInvite(activity);
        }

    }


    public static void rateApp(Activity activity) {
        String appId = activity.getPackageName();
        // Targets this app's own store page; unlike openMarketApp no NEW_TASK flag is set, and
        // isRateclicked is not stored here.
        String url = "market://details?id=" + appId;
        Uri uri = Uri.parse(url);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, activity.getString(R.string.txt_MarketNA), Toast.LENGTH_LONG).show();
        }

    }

    public static void shareApp(Activity activity) {


        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The shared text is a store link built from this package name.
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.txt_Sharevia)));

    }


    public static void askForRatingIfNeeded(Activity activity) {

        if (MyApplication.preferences.getBoolean("isRateclicked", false)) {
            return;
        }
        // Cycle of 5 calls: counts 0 to 3 are incremented and 4 resets to 0. Counts 0, 1 and 2
        // show nothing, count 3 opens the popup and stores 4, and the next call resets.
        int askCount = MyApplication.preferences.getInt("countofratingask", 0);

        if (askCount >= 4) {
            MyApplication.preferences.edit().putInt("countofratingask", 0).commit();
            return;
        }

        MyApplication.preferences.edit().putInt("countofratingask", askCount + 1).commit();

        if (askCount == 3) {
            showRatingPopup(activity);
        }

    }

    public static void showRatingPopup(Activity activity) {
        // Repeats the flag check, so direct callers also never open the popup after the user has
        // chosen to rate.
        if (MyApplication.preferences.getBoolean("isRateclicked", false)) {
            return;
        }

        Intent intent = new Intent(activity, RatingPopupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void openInviteFriends(Activity activity) {
        Intent intent = new Intent(activity, InviteFriendsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void openFeedback(Activity activity) {
        Intent intent = new Intent(activity, FeedbackPopupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void askForInviteIfNeeded(Activity activity) {

        // This counter has no clicked flag, so the prompt keeps coming back: counts 0 to 15 are
        // incremented and 16 resets, giving a 17-call cycle with the invite on the 16th call
        // (count 15).
        int askCount = MyApplication.preferences.getInt("countofinviteask", 0);
        if (askCount >= 16) {
            MyApplication.preferences.edit().putInt("countofinviteask", 0).commit();
            return;
        }

        MyApplication.preferences.edit().putInt("countofinviteask", askCount + 1).commit();
        if (askCount == 15) {
            openInviteFriends(activity);
        }
    }


}

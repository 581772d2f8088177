/*
 * Settings screen that inflates setting_layout, routes every row and switch to one click handler,
 * and shows the stored switch values and the package version name. onClick dispatches on view id:
 * navigation rows delegate to AppNavigator or start activities, and the rate row also records
 * isRateclicked in MyApplication.preferences. The two switches persist to the default shared
 * preferences held in preferences. A theme change is saved at once and relaunches the app, while
 * other writes are committed at the end of onClick.
 */
package com.solvoza.relaxiano;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class SettingsFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    private LinearLayout suggestionsLayout,
            rateLayout,
            shareLayout,
            adLayout,
            moreAppsLayout,
            managePlaylistLayout;
    private SwitchCompat darkThemeSwitch, confirmOnDeleteSwitch;
    private RelativeLayout darkThemeLayout, confirmOnDeleteLayout;

    private ImageView adImage;

    /**
     * Default shared preferences of MyApplication.navigationActivity, holding isDarkTheme and
     * isConfirmOnDelete; the rate flag goes to MyApplication.preferences instead.
     */
    private SharedPreferences preferences;


    private void restartApp() {
        // Launch intent for this package; NEW_TASK with CLEAR_TOP starts the launch activity
        // afresh, removing activities above it when it is already in the task.
        Intent launchIntent = getActivity().getBaseContext().getPackageManager().getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(launchIntent);
    }


    private void initViews(View rv) {

        adImage = rv.findViewById(R.id.imgAd1);
        adImage.setOnClickListener(this);
        // Glide fetches the banner image from a remote address; both the image and its layout open
        // the same store page in onClick.
        Glide.with(getActivity()).load("https://i.imgur.com/Y87yuPU.png").into(adImage);


        adLayout = rv.findViewById(R.id.viewAd1);
        adLayout.setOnClickListener(this);
        adImage.setOnClickListener(this);

        managePlaylistLayout = rv.findViewById(R.id.viewManagePlaylist);
        managePlaylistLayout.setOnClickListener(this);

        moreAppsLayout = rv.findViewById(R.id.viewMoreApps);
        moreAppsLayout.setOnClickListener(this);

        rateLayout = rv.findViewById(R.id.viewRate);
        rateLayout.setOnClickListener(this);

        shareLayout = rv.findViewById(R.id.viewShare);
        shareLayout.setOnClickListener(this);

        suggestionsLayout = rv.findViewById(R.id.viewSuggestions);
        suggestionsLayout.setOnClickListener(this);

        darkThemeLayout = rv.findViewById(R.id.viewDarkTheme);
        darkThemeLayout.setOnClickListener(this);

        darkThemeSwitch = rv.findViewById(R.id.chkDarkTheme);
        darkThemeSwitch.setOnClickListener(this);
        // Both switches default to true when no value has been stored yet.
        darkThemeSwitch.setChecked(preferences.getBoolean("isDarkTheme", true));

        confirmOnDeleteLayout = rv.findViewById(R.id.viewConfirmOnDelete);
        confirmOnDeleteLayout.setOnClickListener(this);

        confirmOnDeleteSwitch = rv.findViewById(R.id.chkConfirmOnDelete);
        confirmOnDeleteSwitch.setOnClickListener(this);
        confirmOnDeleteSwitch.setChecked(preferences.getBoolean("isConfirmOnDelete", true));


        TextView txtVersionName = rv.findViewById(R.id.txtVersion);

        try {
            String packageName = getActivity().getApplicationContext().getPackageName();
            // Appends versionName to the version label; if the package lookup fails, a question
            // mark is shown instead.
            txtVersionName.setText(getActivity().getString(R.string.txt_Version) + getActivity().getApplicationContext().getPackageManager().getPackageInfo(packageName, 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            txtVersionName.setText(getActivity().getString(R.string.txt_Version) + "?");
        }

    }

    @Override
    public void onClick(View v) {

        // Set only by cases that defer their write, and committed once after the switch; cases
        // that leave it null write nothing.
        SharedPreferences.Editor editor = null;

        switch (v.getId()) {

            case R.id.viewManagePlaylist:

                Intent intent = new Intent(getActivity(), TrackListActivity.class);
                getActivity().startActivity(intent);

                break;

            case R.id.viewMoreApps:

                AppNavigator.openMoreApps(getActivity());

                break;

            case R.id.imgAd1:
            case R.id.viewAd1:

                AppNavigator.openMarketApp("com.solvoza.appssalesfree", getActivity());

                break;

            case R.id.viewRate:
                AppNavigator.rateApp(getActivity());
                // The flag is stored whether or not a store app was found, which stops the later
                // rating prompts in AppNavigator.
                editor = MyApplication.preferences.edit().putBoolean("isRateclicked", true);
                break;

            case R.id.viewShare:
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // Builds the same share intent as AppNavigator.shareApp inline, taking the package
                // name from MyApplication.appContext.
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + MyApplication.appContext.getPackageName());
                startActivity(Intent.createChooser(share, getString(R.string.txt_Sharevia)));

                break;

            case R.id.viewSuggestions:

                AppNavigator.sendFeedbackEmail(getActivity());

                break;

            case R.id.viewDarkTheme:

                // Deliberate fall-through: a row tap flips the switch, then the switch case saves
                // its new state. A tap on the switch itself has already toggled it before onClick
                // runs.
                darkThemeSwitch.setChecked(!darkThemeSwitch.isChecked());
            case R.id.chkDarkTheme:

                preferences.edit().putBoolean("isDarkTheme", darkThemeSwitch.isChecked()).commit();

                restartApp();

                // Returns rather than breaks: the preference is already committed above and the
                // app is being relaunched.
                return;

            case R.id.viewConfirmOnDelete:
                // Same fall-through as the theme row, but the write is left to the shared commit
                // after the switch.
                confirmOnDeleteSwitch.setChecked(!confirmOnDeleteSwitch.isChecked());
            case R.id.chkConfirmOnDelete:
                editor = preferences.edit().putBoolean("isConfirmOnDelete", confirmOnDeleteSwitch.isChecked());
                break;
        }

        if (editor != null) {
            editor.commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.setting_layout, container, false);

        // Must be assigned before initViews, which reads the switch states from it.
        preferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.navigationActivity);

        initViews(rootView);


        return rootView;
    }
}

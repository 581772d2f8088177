/*
 * Main drawer screen that keeps one fragment in its content area, starting with HomeFragment, and
 * sends drawer and toolbar picks to a new fragment, to another activity or to AppNavigator
 * helpers. onCreate publishes the instance as MyApplication.navigationActivity, and the static
 * playTrack uses it to launch FullscreenPreviewActivity, so playTrack may only run after this
 * activity has been created. Storage write access is requested with code 1234, which is the only
 * code onRequestPermissionsResult answers.
 */
package com.solvoza.relaxiano;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.solvoza.relaxiano.soundcloud.Track;

import java.io.File;

public class NavigationActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Last track passed to playTrack; it is stored before the permission check, so it changes even
     * when no preview opens.
     */
    static Track currentTrack;

    /**
     * Opens the preview with the download URL, a category of 0, the track id and its title as
     * extras. Below API 23 this happens at once; from API 23 on it happens only if write access is
     * already granted, and otherwise only the permission request starts.
     */
    public static void playTrack(Track track)
    {
        currentTrack = track;

        // The parameter is joined with '?', so the result is a valid URL only when getDownloadUrl
        // returns one without a query string of its own.
        Uri downloadUri =  Uri.parse(currentTrack.getDownloadUrl() +
                 "?client_id=YOUR_SOUNDCLOUD_CLIENT_ID");

        // Before Android M storage access is granted at install time, so no runtime check is
        // needed there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            Intent intent = new Intent(MyApplication.appContext,FullscreenPreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("big_url",downloadUri.toString());
            bundle.putInt("category",0);
            bundle.putInt("trackid",currentTrack.getId());
            bundle.putString("tracktitle", currentTrack.getTitle());
            intent.putExtras(bundle);
            MyApplication.navigationActivity.startActivity(intent);
            // Returning here keeps older versions from also reaching the permission branch, where
            // the granted check would start the preview a second time.
            return;
        }

        if (ContextCompat.checkSelfPermission(MyApplication.appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED){
            Intent intent = new Intent(MyApplication.appContext,FullscreenPreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("big_url",downloadUri.toString());
            bundle.putInt("category",0);
            bundle.putInt("trackid",currentTrack.getId());
            bundle.putString("tracktitle", currentTrack.getTitle());
            intent.putExtras(bundle);
            MyApplication.navigationActivity.startActivity(intent);
        }
        else
        {
            MyApplication.navigationActivity.requestStoragePermission();
        }
    }

    /**
     * Set in onCreate to the root of the app's external files directory; getExternalFilesDir
     * returns null when shared storage is unavailable, so this can be null.
     */
    static File storageDir;
    public boolean isStopped = false;

    private void showConfirmDialog(String msg, DialogInterface.OnClickListener pos, DialogInterface.OnClickListener neg){
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.txt_Ok), pos)
                .setNegativeButton(getString(R.string.txt_Cancel), neg)
                .create().show();

    }

    /**
     * Replaces whatever fragment is in content_navigation, under the tag "fragment", through the
     * given activity's framework fragment manager. The commit is asynchronous, so the new fragment
     * is attached when the transaction runs, not when this returns.
     */
    public void replaceFragment(Fragment fragment,AppCompatActivity activity) {
        activity.getFragmentManager()
                .beginTransaction()
                .replace(R.id.content_navigation, fragment, "fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }


    /**
     * Home and Settings swap the content fragment, Help and About start their own activities, and
     * share, suggestion and more-apps go to AppNavigator. Unknown ids do nothing, but the drawer
     * still closes, and returning true marks the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {


        Fragment fragment = null;
        Intent intent = null;

        int id = item.getItemId();

        if (id == R.id.nav_home) {
            fragment = new HomeFragment();
            replaceFragment(fragment,this);
        } else if (id == R.id.nav_setting) {
            fragment = new SettingsFragment();
            replaceFragment(fragment,this);
        } else if (id == R.id.nav_help) {
            intent = new Intent(this,HelpActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_about) {
            intent = new Intent(this,aboutAppActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_share) {
            AppNavigator.shareApp(this);
        } else if (id == R.id.nav_suggest) {
            AppNavigator.sendFeedbackEmail(this);
        } else if (id == R.id.nav_moreapps) {
            AppNavigator.openMoreApps(this);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }


    /**
     * Returns at once below API 23 or when access is granted. If the system would not show a
     * rationale, as on a first request or after the user chose not to be asked again, an
     * explanatory dialog comes first and its OK button fires the system prompt. Otherwise the
     * prompt is requested directly.
     */
    public void requestStoragePermission() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    showConfirmDialog(getString(R.string.txt_storage_permisson),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                1234);
                                    }

                                }
                            },
                            new DialogInterface.OnClickListener() {
                                // Cancel leaves access ungranted; the next call to this method
                                // asks again.
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }
                    );

                    return;
                }

            }

            // Reached only when a rationale is due, after an earlier denial; the system prompt is
            // shown without the dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1234);
            }
        }
    }

    /**
     * An open drawer is closed and nothing else happens. Otherwise, if the isSoundPlaying
     * preference is true, a dialog that cannot be cancelled asks whether to stop the sound: Yes
     * broadcasts STOP to ServiceCallReceiver and finishes, No only finishes. With no sound playing
     * the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }

        if(MyApplication.preferences.getBoolean("isSoundPlaying",false))
        {
            new AlertDialog.Builder(MyApplication.navigationActivity)
                    .setMessage("Do you want to stop background music ?")
                    .setCancelable(false)
                    .setPositiveButton(MyApplication.appContext.getString(R.string.txt_yes), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent =
                                    new Intent(MyApplication.appContext, ServiceCallReceiver.class);
                            intent.setAction("STOP");
                            NavigationActivity.this.sendBroadcast(intent);
                            finish();
                        }
                    }).setNegativeButton(MyApplication.appContext.getString(R.string.txt_no), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                   finish();
                }
            }).show();
        }
        else
        {
            super.onBackPressed();
        }



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the views inflate
        // with it; a missing preference means dark.
        if (MyApplication.preferences.getBoolean("isDarkTheme", true)) {
            setTheme(R.style.ThemeBaseDark);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        storageDir = MyApplication.appContext.getExternalFilesDir("");

        isStopped = false;

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // syncState after attaching the toggle makes the toolbar icon match the drawer's current
        // open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // From here on static callers such as playTrack and RatingPopupActivity reach this
        // instance; each new onCreate overwrites the reference.
        MyApplication.navigationActivity = this;

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        navigationView.findViewById(R.id.viewJoinGPlus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openUrl(
                        "https://www.facebook.com/example-community-page/posts/",
                        NavigationActivity.this);
            }
        });


        // Runs on every creation, so after recreation any restored fragment is replaced by a fresh
        // HomeFragment.
        Fragment fragment = new HomeFragment();
        replaceFragment(fragment,this);

        requestStoragePermission();

        // isFirstTime defaults to true, so Help opens only on the first launch; commit writes the
        // false value synchronously before Help starts.
        if (MyApplication.preferences.getBoolean("isFirstTime", true)) {
            MyApplication.preferences.edit().putBoolean("isFirstTime", false).commit();
            Intent intent = new Intent(this, HelpActivity.class);
            startActivity(intent);
        }

        AppNavigator.showCommunityInviteIfNeeded(this);
        AppNavigator.askForRatingIfNeeded(this);
        AppNavigator.askForInviteIfNeeded(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Handled items return true; any other id goes to the superclass. The timer item opens
     * DurationTimerActivity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menuItem_BhanuFamily:
                AppNavigator.openMoreApps(this);
                return true;

            case R.id.menuItemSuggestion:
                AppNavigator.sendFeedbackEmail(this);
                return true;
            case R.id.menuItem_Timer:
                Intent intent = new Intent(this, DurationTimerActivity.class);
                startActivity(intent);
                return true;
            case R.id.menuItem_RateUs:
                AppNavigator.rateApp(this);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * On denial the explanatory dialog is shown again with both buttons doing nothing, so it only
     * informs. An empty result array, as on a cancelled request, and a grant both lead to no
     * action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        if (requestCode !=1234)
        {
            super.onRequestPermissionsResult(requestCode,permissions, grantResults);

            return;
        }


        // If request is cancelled, the result arrays are empty.

        if (grantResults.length > 0 && grantResults[0] !=PackageManager.PERMISSION_GRANTED)
        {

            showConfirmDialog(getString(R.string.txt_storage_permisson),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }
            );
        }
    }
}

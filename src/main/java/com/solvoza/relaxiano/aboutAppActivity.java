/*
 * About screen that applies the chosen theme, colors the system bars on Lollipop and later, and
 * routes every tappable view through one onClick switch that opens links, a store listing or other
 * apps via AppNavigator. It loads a promo image with Glide and shows the installed version name,
 * falling back to '?' if the package lookup fails. The toolbar uses menu_main but handles only
 * three of its items here.
 */
package com.solvoza.relaxiano;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class aboutAppActivity extends AppCompatActivity implements View.OnClickListener {

    private CardView adCard;
    private ImageView adImage;
    private Button rateButton;
    private Button shareButton;
    private TextView websiteText;
    private ImageView facebookImage;
    private ImageView twitterImage;

    /**
     * Dispatches by view id. btnShare opens the more-apps list, and the Facebook and Twitter links
     * append this app's package name to a URL prefix from string resources. Ids with no case, such
     * as imgAd1, are ignored even though they are registered.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtYogeshDama:
                AppNavigator.openUrl("http://www.appmaker.example", this);
                break;
            case R.id.btnRateUs:
                AppNavigator.rateApp(this);
                break;
            case R.id.btnShare:
                AppNavigator.openMoreApps(this);
                break;
            case R.id.imgTweeter:
                AppNavigator.openUrl(getString(R.string.txt_url_tweeter)+getPackageName(), this);
                break;
            case R.id.viewAd1:
                AppNavigator.openMarketApp("com.solvoza.appssalesfree",this);
                break;
            case R.id.imgFB:
                AppNavigator.openUrl(getString(R.string.txt_url_facebook)+getPackageName(), this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so the layout inflates with it; a missing
        // preference means dark.
        if (MyApplication.preferences.getBoolean("isDarkTheme", true)) {
            setTheme(R.style.ThemeBaseDark);
        }

        super.onCreate(savedInstanceState);

        // Status and navigation bar colors exist from API 21, and the window paints them only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = getResources().getColor(R.color.colorPrimaryDark);
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(color);
            w.setNavigationBarColor(color);
        }

        setContentView(R.layout.aboutapp_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        adImage = findViewById(R.id.imgAd1);
        adImage.setOnClickListener(this);

        // Glide binds the request to this activity's lifecycle, so the load is cancelled when the
        // activity is destroyed.
        Glide
                .with(this)
                .load("https://i.imgur.com/Y87yuPU.png")
                .into(adImage);

        adCard = findViewById(R.id.viewAd1);
        adCard.setOnClickListener(this);

        rateButton = findViewById(R.id.btnRateUs);
        rateButton.setOnClickListener(this);

        shareButton = findViewById(R.id.btnShare);
        shareButton.setOnClickListener(this);

        websiteText = findViewById(R.id.txtYogeshDama);
        websiteText.setOnClickListener(this);

        facebookImage = findViewById(R.id.imgFB);
        facebookImage.setOnClickListener(this);

        twitterImage = findViewById(R.id.imgTweeter);
        twitterImage.setOnClickListener(this);

        TextView txtVersion = findViewById(R.id.txtVersion);

        // getPackageInfo with flags 0 is enough for versionName; if the lookup throws, the catch
        // shows "Version: ?" instead of crashing the screen.
        try {
            String packageName = getApplicationContext().getPackageName();
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            txtVersion.setText("Version: " + info.versionName);
        }
        catch (PackageManager.NameNotFoundException nnfe) {
            txtVersion.setText("Version: ?");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Other items of menu_main, such as the timer, fall through to the superclass and are not
     * acted on here.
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

            case R.id.menuItem_RateUs:
                AppNavigator.rateApp(this);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

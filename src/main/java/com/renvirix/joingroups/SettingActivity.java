/*
 * Shows two checkboxes backed by the application's shared preferences: whether adult groups are
 * shown and whether group images are shown. onCreate reads the stored age and both flags to set
 * each checkbox and its Show/Hide label, and each click listener writes the new checked state
 * straight back with commit. When the stored age is under 18 the adult row is hidden and showAdult
 * is forced to false. Leaving by up or Back shows a loaded interstitial first and finishes when it
 * closes, or finishes at once.
 */
package com.renvirix.joingroups;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

public class SettingActivity extends AppCompatActivity {
    private KetanApplication application;
    /**
     * Taken from KetanApplication, the same source SplashActivity reads the profile entries from.
     */
    private SharedPreferences preferences;

    private Toolbar toolbar;
    private LinearLayout llShowAdult;
    private TextView tvAdult;
    private TextView tvGroupImage;
    private CheckBox chShowAdult;
    private CheckBox chShowGroupImage;

    private InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The interstitial starts loading now so it may be ready when the user leaves; the native
        // ad view loads on its own request.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);
        NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        application = (KetanApplication) getApplicationContext();
        preferences = application.getSharedPreferences();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle("Setting");

        llShowAdult = (LinearLayout) findViewById(R.id.setting_ll_adult);
        tvAdult = (TextView) findViewById(R.id.setting_tv_adult);
        tvGroupImage = (TextView) findViewById(R.id.setting_tv_groupImage);
        chShowAdult = (CheckBox) findViewById(R.id.setting_ch_adult);
        chShowGroupImage = (CheckBox) findViewById(R.id.setting_ch_groupImage);

        // No stored "age" counts as 0, under 18; a stored one must hold an integer string, or
        // NumberFormatException is thrown here.
        if (Integer.valueOf(preferences.getString("age", "0")) < 18) {
            // Hides the row and writes false at once, so a true stored earlier cannot stay on
            // while the age is under 18.
            llShowAdult.setVisibility(View.GONE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("showAdult", false);
            editor.commit();

        } else {
            llShowAdult.setVisibility(View.VISIBLE);
            // The checkbox and its label both mirror the stored flag, which defaults to false,
            // shown as "Hide".
            if (preferences.getBoolean("showAdult", false)) {
                tvAdult.setText("Show");
                chShowAdult.setChecked(true);
            } else {
                tvAdult.setText("Hide");
                chShowAdult.setChecked(false);
            }
        }
        if (preferences.getBoolean("showGroupImage", false)) {
            tvGroupImage.setText("Show");
            chShowGroupImage.setChecked(true);
        } else {
            tvGroupImage.setText("Hide");
            chShowGroupImage.setChecked(false);
        }

        chShowAdult.setOnClickListener(new AdultClickListener());
        chShowGroupImage.setOnClickListener(new GroupImageClickListener());
    }

    /**
     * isChecked is read after the click has already toggled the box, so the value written is the
     * new state; commit writes synchronously on the UI thread.
     */
    class AdultClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            SharedPreferences.Editor editor = preferences.edit();
            if (chShowAdult.isChecked()) {
                tvAdult.setText("Show");
                editor.putBoolean("showAdult", true);
            } else {
                tvAdult.setText("Hide");
                editor.putBoolean("showAdult", false);
            }
            editor.commit();
        }
    }

    /**
     * Same pattern as AdultClickListener, for the showGroupImage key.
     */
    class GroupImageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            SharedPreferences.Editor editor = preferences.edit();
            if (chShowGroupImage.isChecked()) {
                tvGroupImage.setText("Show");
                editor.putBoolean("showGroupImage", true);
            } else {
                tvGroupImage.setText("Hide");
                editor.putBoolean("showGroupImage", false);
            }
            editor.commit();
        }
    }

    /**
     * Its public method taking a single View matches the form an android:onClick layout attribute
     * requires.
     */
    public void collToChat(View v) {
        // Opens a VIEW intent on a fixed chat URL; startActivity throws ActivityNotFoundException
        // if no installed app handles it.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + "910000000000"));
        startActivity(i);
    }

    /**
     * The home (up) item leaves the screen and returns true; any other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                if (mInterstitialAd.isLoaded()) {
                    showInterstitial();
                    // finish waits for onAdClosed, so the settings stay open beneath the ad until
                    // it is dismissed.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            finish();
                        }
                    });
                } else {
                    finish();
                }
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mInterstitialAd.isLoaded()) {
                showInterstitial();
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        finish();
                    }
                });
            } else {
                finish();
            }
        }
        // Returns true for every key, so no key reaches default handling; only Back starts the
        // leave flow.
        return true;
    }
}

/*
 * Shows a splash screen for three seconds, then routes the user on the UI thread. If all five
 * profile entries are stored and a network is available it opens MainActivity; if they are stored
 * but the device is offline it shows a dialog and stays; if any entry is missing it opens
 * NewUserActivity.
 */
package com.renvirix.joingroups;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.renvirix.joingroups.comman.Util;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds, slept on the background thread.
     */
    private static final int SPLASH_TIME = 3000;
    private KetanApplication application;
    private SharedPreferences preferences;

    private TextView tvNet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        application = (KetanApplication) getApplicationContext();
        preferences = application.getSharedPreferences();

        tvNet = (TextView) findViewById(R.id.tv_internet);
        tvNet.setVisibility(View.GONE);

        new SplashTask(SplashActivity.this).execute();

    }

    /**
     * Its background work is only the sleep; all routing happens in onPostExecute on the UI
     * thread.
     */
    private class SplashTask extends AsyncTask<Void, Void, Integer> {

        private Context mActivity;

        public SplashTask(Context activity) {
            mActivity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            try {
                Thread.sleep(SPLASH_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return 1;
        }

        @Override
        protected void onPostExecute(Integer resul) {
            super.onPostExecute(resul);
            // Each of the five keys defaults to "" and must pass Util.isNotEmpaty; one failing key
            // sends the user to NewUserActivity.
            if (Util.isNotEmpaty(preferences.getString("name", "")) && Util.isNotEmpaty(preferences.getString("age", "")) &&
                    Util.isNotEmpaty(preferences.getString("email", "")) && Util.isNotEmpaty(preferences.getString("mobile", "")) && Util.isNotEmpaty(preferences.getString("barthdate", ""))) {
                if (Util.isNetworkAvailable(mActivity)) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    SplashActivity.this.finish();
                } else {
                    // The splash is not finished here, so the user stays on this screen with the
                    // dialog.
                    Util.callDialog("Internet not available.", SplashActivity.this);
                }
            } else {
                startActivity(new Intent(SplashActivity.this, NewUserActivity.class));
                SplashActivity.this.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Home screen that, when a network is available, fetches the categories with a background
 * AsyncTask. On success the list is stored in the application object and handed to the grid's
 * adapter. Offline, only a toast appears and the grid stays empty. The options menu starts the
 * search, add-group and settings screens.
 */
package com.renvirix.joingroups;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.Toast;

import com.renvirix.joingroups.adapter.HomeListAdapter;
import com.renvirix.joingroups.comman.Util;
import com.renvirix.joingroups.webservice.WSGetCategories;

/**
 * Home screen: loads the categories into the application and shows them in a grid; a tapped cell
 * opens GroupListActivity. The menu opens search, add group and settings.
 */
public class MainActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private GridView gridView;
    private HomeListAdapter homeListAdapter;
    private KetanApplication application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        // getApplicationContext returns the Application instance, which must be a KetanApplication
        // for this cast to succeed; that single instance keeps the list for the other screens.
        application = (KetanApplication) getApplicationContext();
        gridView = (GridView) findViewById(R.id.gridView);
        homeListAdapter = new HomeListAdapter(this);
        gridView.setAdapter(homeListAdapter);

        // Checked before the task starts, so an offline start shows only the no-internet toast and
        // never the progress dialog.
        if (Util.isNetworkAvailable(this)) {
            new GetCategoriesTask(MainActivity.this).execute();
        } else {
            Toast.makeText(MainActivity.this, getString(R.string.msg_no_internet), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                startActivity(new Intent(MainActivity.this, SearchActivity.class));
                return true;
            case R.id.action_add_group:
                startActivity(new Intent(MainActivity.this, AddNewGroupActivity.class));
                return true;
            case R.id.action_setting:
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * An inner, non-static class so that onPostExecute can reach the activity's application and
     * homeListAdapter fields. onPreExecute runs on the UI thread, doInBackground runs the web call
     * on a worker thread, and onPostExecute returns to the UI thread with its result.
     */
    public class GetCategoriesTask extends AsyncTask<Void, Void, Integer> {
        private ProgressDialog mDialog = null;

        private Activity mActivity;
        private WSGetCategories wsGetCategories;

        public GetCategoriesTask(Activity activity) {
            mActivity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate and cancelable with Back; the next lines remove the dimming and stop
            // an outside touch from cancelling it.
            mDialog = ProgressDialog.show(mActivity, null, "Please Wait..", true, true);
            mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Kept in a field so that onPostExecute can read the service's list or message after
            // executeWebservice returns.
            wsGetCategories = new WSGetCategories(mActivity);
            return wsGetCategories.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer resul) {
            super.onPostExecute(resul);
            // The user may already have cancelled the dialog with Back, so it is dismissed only
            // while it is still showing.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Only a result of 1 counts as success; any other value shows the message the service
            // kept.
            if (resul == 1) {
                // The same list goes to both: the application copy is what other screens read
                // later, and the adapter copy fills the grid.
                application.setCategoriesList(wsGetCategories.getCategoriesList());
                homeListAdapter.setList(wsGetCategories.getCategoriesList());
            } else {
                Toast.makeText(mActivity, wsGetCategories.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}

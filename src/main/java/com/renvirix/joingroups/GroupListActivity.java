/*
 * Lists the groups of one category, identified by the "categoriesName" and "categoriesId" intent
 * extras. onCreate loads the ads and, when online, starts GetGroupListTask, which calls
 * WSGetGroupList off the main thread. On success the task binds the returned list to the
 * RecyclerView, registers this activity for row clicks and puts the group count in the title. A
 * row click opens GroupJoinActivity with that group's details as extras. Back and up navigation
 * show the interstitial when it has loaded.
 */
package com.renvirix.joingroups;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.renvirix.joingroups.adapter.GroupListAdapterNew;
import com.renvirix.joingroups.comman.Util;
import com.renvirix.joingroups.model.GroupLink;
import com.renvirix.joingroups.webservice.WSGetGroupList;

import java.util.ArrayList;

public class GroupListActivity extends AppCompatActivity implements GroupListAdapterNew.ItemClickListener {
    private String categoriesName;
    private String categoriesID;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    /**
     * Stays null until the fetch succeeds. Row clicks can only arrive after that, because the
     * adapter is attached in the same step.
     */
    private ArrayList<GroupLink> groupList;
    private GroupListAdapterNew groupListAdapter;
    private InterstitialAd mInterstitialAd;
    /**
     * Request used to load the interstitial in onCreate.
     */
    public AdRequest adRequest1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ctivity_group_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);


        NativeExpressAdView adView = (NativeExpressAdView) this.findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);

        // The category id read here is what GetGroupListTask sends to the webservice.
        categoriesName = getIntent().getStringExtra("categoriesName");
        categoriesID = getIntent().getStringExtra("categoriesId");
        getSupportActionBar().setTitle(categoriesName);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // When offline, only a toast appears; the list stays empty and no retry happens.
        if (Util.isNetworkAvailable(this)) {
            new GetGroupListTask(GroupListActivity.this).execute();
        } else {
            Toast.makeText(GroupListActivity.this, getString(R.string.msg_no_internet), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onClick(View view, int position) {
        // The position indexes groupList, the same list the adapter was built from.
        Intent intent = new Intent(GroupListActivity.this, GroupJoinActivity.class);
        intent.putExtra("categoriesName", groupList.get(position).getGroup_category_name());
        intent.putExtra("groupIcon", groupList.get(position).getGroup_image_url());
        intent.putExtra("groupLink", groupList.get(position).getGroup_url());
        intent.putExtra("groupName", groupList.get(position).getGroup_name());
        intent.putExtra("groupkey",groupList.get(position).getGroup_key());
        // Request code 100; any result that comes back is ignored by onActivityResult.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The up arrow shows the interstitial if it is ready, then finishes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                if (mInterstitialAd.isLoaded()) {
                    showInterstitial();
                    mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdClosed();
                            finish();
                        }
                    });
                }
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * When the ad is ready it is shown and a listener is installed; the press then goes to super
     * in both cases.
     */
    public void onBackPressed() {
        if (mInterstitialAd.isLoaded()) {
            showInterstitial();

            mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdClosed();
                    finish();
                }
            });
        }
        super.onBackPressed();
    }

    /**
     * Fetches this category's groups off the main thread and binds them, or toasts the service
     * message when the fetch fails.
     */
    public class GetGroupListTask extends AsyncTask<Void, Void, Integer> {
        private ProgressDialog mDialog = null;

        private Activity mActivity;
        private WSGetGroupList wsGetGroupList;

        public GetGroupListTask(Activity activity) {
            mActivity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = ProgressDialog.show(mActivity, null, "Please Wait..", true, true);
            mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsGetGroupList = new WSGetGroupList(mActivity);
            return wsGetGroupList.executeWebservice(categoriesID);
        }

        @Override
        protected void onPostExecute(Integer resul) {
            super.onPostExecute(resul);
            // mDialog is always set by onPreExecute, so it is non-null here.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }


            if (resul == 1) {
                // groupList and the adapter both read getGroupsList(), so positions in clicks match
                // the list entries.
                groupList = wsGetGroupList.getGroupsList();
                groupListAdapter = new GroupListAdapterNew(mActivity, wsGetGroupList.getGroupsList());
                recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
                recyclerView.setAdapter(groupListAdapter);
                groupListAdapter.setClickListener(GroupListActivity.this);
                // The title gets the count appended, for example a category named "Sports" with 12
                // groups becomes "Sports (12)".
                getSupportActionBar().setTitle(categoriesName + " " + "(" + wsGetGroupList.getGroupCount() + ")");
            } else {
                // On failure the RecyclerView gets no adapter and the service's message is shown
                // instead.
                Toast.makeText(mActivity, wsGetGroupList.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}

/*
 * Lets the user type a group search term, runs it against a web service off the main thread, and
 * lists the matching groups; tapping one opens GroupJoinActivity with that group's details.
 * onCreate wires the search field, the clear icon and the ads. An IME search action leads to
 * SearchCall, which starts GetGroupListTask. Its onPostExecute builds a new adapter and, on
 * success, stores the result list in groupList so onClick can index it by position. Leaving by the
 * up arrow or Back shows a loaded interstitial first and finishes when it closes, or finishes at
 * once if none has loaded.
 */
package com.renvirix.joingroups;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.renvirix.joingroups.adapter.GroupListAdapterNew;
import com.renvirix.joingroups.comman.Util;
import com.renvirix.joingroups.model.GroupLink;
import com.renvirix.joingroups.webservice.WSGetSearchList;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity implements GroupListAdapterNew.ItemClickListener {

    private Toolbar toolbar;
    private EditText searchPlate;
    private ImageView ivClear;
    private RecyclerView recyclerView;

    private GroupListAdapterNew groupListAdapter;

    /**
     * Set only when a search returns 1. A failed search keeps the old list here while the adapter
     * gets an empty one, which has no rows to click.
     */
    private ArrayList<GroupLink> groupList;

    /**
     * Requested once in onCreate; shown only on the way out, via up or Back.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_group_list);
        // The interstitial request starts now so it has the whole visit to load; the native ad
        // view below loads on its own request.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);
        NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);

        searchPlate = (EditText) findViewById(R.id.searchView);
        ivClear = (ImageView) findViewById(R.id.iv_cleare);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // Only the IME search action runs a query; focus changes just move the keyboard, and the
        // clear icon only empties the text.
        searchPlate.setOnEditorActionListener(new EditorActionListener());
        searchPlate.setOnFocusChangeListener(new FocusListener());
        ivClear.setOnClickListener(new ClearClickListener());
    }

    /**
     * Hides the keyboard first, then starts a task only when a network is available and the key
     * passes Util.isNotEmpaty. Otherwise it toasts, and a key failing that check gets the
     * enter-a-name message even when the network is also down; only a non-empty key offline gets
     * the no-internet message.
     */
    private void SearchCall(String key) {
        Util.hideSoftKeyboard(SearchActivity.this);
        if (Util.isNetworkAvailable(SearchActivity.this) && Util.isNotEmpaty(key)) {
            new GetGroupListTask(this, key).execute();
        } else {
            if (Util.isNotEmpaty(key))
                Toast.makeText(SearchActivity.this, getString(R.string.msg_no_internet), Toast.LENGTH_LONG).show();
            else
                Toast.makeText(SearchActivity.this, "Enter Search group name.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adapter callback: position indexes groupList, which on success is the same list the adapter
     * was built from. Five fields of the tapped group go into extras for GroupJoinActivity,
     * started with request code 100.
     */
    @Override
    public void onClick(View view, int position) {
        Intent i = new Intent(SearchActivity.this, GroupJoinActivity.class);
        i.putExtra("categoriesName", groupList.get(position).getGroup_category_name());
        i.putExtra("groupIcon", groupList.get(position).getGroup_image_url());
        i.putExtra("groupLink", groupList.get(position).getGroup_url());
        i.putExtra("groupName", groupList.get(position).getGroup_name());
        i.putExtra("groupkey", groupList.get(position).getGroup_key());
        this.startActivityForResult(i, 100);
    }

    /**
     * Runs one search: a progress dialog on the UI thread, the web service call in the background,
     * then the list rebuild back on the UI thread. SearchCall makes a new task per search, since
     * an AsyncTask instance can only execute once.
     */
    public class GetGroupListTask extends AsyncTask<Void, Void, Integer> {

        private Activity mActivity;
        private ProgressDialog mDialog = null;
        private String serchKey;
        private WSGetSearchList wsGetSearchList;

        public GetGroupListTask(Activity activity, String keySerch) {
            mActivity = activity;
            serchKey = keySerch;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Indeterminate and cancelable with Back, but not by touching outside it; the dim
            // behind the dialog is cleared so the screen stays visible.
            mDialog = ProgressDialog.show(mActivity, null, "Please Wait..", true, true);
            mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            // Kept in a field because onPostExecute reads this same instance's list or message
            // after executeWebservice returns its code.
            wsGetSearchList = new WSGetSearchList(mActivity);
            return wsGetSearchList.executeWebservice(serchKey);
        }

        @Override
        protected void onPostExecute(Integer resul) {
            super.onPostExecute(resul);

            // Checked first because the dialog is cancelable and may already be closed.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }

            // Only a code of 1 counts as success; any other code shows an empty list and toasts
            // the service's message. The Integer is unboxed for this comparison.
            if (resul == 1) {
                groupList = wsGetSearchList.getGroupsList();
                groupListAdapter = new GroupListAdapterNew(mActivity, wsGetSearchList.getGroupsList());
                recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            } else {
                groupListAdapter = new GroupListAdapterNew(mActivity, new ArrayList<GroupLink>());
                recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
                Toast.makeText(mActivity, wsGetSearchList.getMessage(), Toast.LENGTH_LONG).show();
            }

            // Both branches end here, so the new adapter always gets this activity as its click
            // listener.
            recyclerView.setAdapter(groupListAdapter);
            groupListAdapter.setClickListener(SearchActivity.this);
        }
    }

    /**
     * Returns true, consuming the event, only for IME_ACTION_SEARCH; every other action returns
     * false and gets default handling.
     */
    class EditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            boolean flag = false;
            switch (actionId) {

                case EditorInfo.IME_ACTION_SEARCH:
                    flag = true;
                    SearchCall(searchPlate.getText().toString());
                    return flag;
            }
            return flag;
        }
    }

    class FocusListener implements View.OnFocusChangeListener {

        public void onFocusChange(View view, boolean isFocus) {
            // Only the search field's focus matters: gaining it forces the keyboard up, losing it
            // hides the keyboard using the field's window token.
            if (view == searchPlate) {
                if (isFocus) {
                    // show keyboard
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchPlate, InputMethodManager.SHOW_FORCED);
                } else {
                    // hide keyboard
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchPlate.getWindowToken(), 0);
                }
            }
        }
    }

    class ClearClickListener implements View.OnClickListener {

        public void onClick(View view) {
            searchPlate.setText("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The home (up) item leaves the screen and returns true; any other item goes to the superclass
     * and its answer is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                if (mInterstitialAd.isLoaded()) {
                    showInterstitial();
                    // finish runs from onAdClosed, so the activity stays open beneath the ad until
                    // the user dismisses it.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden on teardown as well as before each search.
        Util.hideSoftKeyboard(this);
    }

    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here; other keys go on to the default handling.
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
        // Back returns true without calling super, so the default back handling never runs; any
        // other key returns what the superclass returns.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}

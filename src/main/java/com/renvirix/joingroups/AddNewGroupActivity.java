/*
 * Lets a user submit a group invite link under a chosen category. The link and category are
 * validated first, then LoadDataTask fetches the link's page off the main thread with Jsoup and
 * reads its og:title and og:image meta tags. When a group is found, a confirmation dialog shows
 * its name, category and icon. Confirming starts AddNewGroupTask, which maps the category title
 * back to an id through the application's category list, posts through WSAddNewGroup, then clears
 * the inputs and finishes. Both tasks are inner classes that read the activity's fields directly,
 * and back or up navigation shows the interstitial ad when it is ready.
 */
package com.renvirix.joingroups;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.renvirix.joingroups.comman.BetterSpinner;
import com.renvirix.joingroups.comman.Util;
import com.renvirix.joingroups.model.Categories;
import com.renvirix.joingroups.webservice.WSAddNewGroup;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class AddNewGroupActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private BetterSpinner categorySpinner;
    private EditText edtLink;
    private Button btnAdd;
    /**
     * Holds the category titles shown by the spinner, in the same order as the application's
     * category list.
     */
    private ArrayAdapter<String> adapterCategory;
    /**
     * Shared source of categories: it fills the spinner here and resolves a title back to its id
     * in AddNewGroupTask.
     */
    private KetanApplication application;
    /**
     * Loaded once in onCreate; back and up navigation show it only if loading has finished by
     * then.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Add New Group");
        toolbar.setTitleTextColor(Color.WHITE);

        // The cast throws ClassCastException unless the application context is of this type.
        application = ((KetanApplication) getApplicationContext());

        NativeExpressAdView adView = (NativeExpressAdView) this.findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        // The interstitial is requested at start-up so it has time to load before the user
        // navigates away; every later use checks isLoaded first.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);

        categorySpinner = (BetterSpinner) findViewById(R.id.add_group_spi_category);
        edtLink = (EditText) findViewById(R.id.add_group_edt_groupLink);
        btnAdd = (Button) findViewById(R.id.add_group_btn_add);

        // Titles are copied in list order, so spinner position i holds the title of category i.
        String[] arrayForSpinner = new String[application.getCategoriesList().size()];
        for (int i = 0; i < application.getCategoriesList().size(); i++) {
            arrayForSpinner[i] = application.getCategoriesList().get(i).getCategory_title();
        }

        adapterCategory = new ArrayAdapter<>(AddNewGroupActivity.this, R.layout.spinner_row_set, arrayForSpinner);
        categorySpinner.setAdapter(adapterCategory);

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is only touched after every check in CheckVelidUrl passes; the link
                // is trimmed the same way it was validated.
                if (CheckVelidUrl()) {
                    new LoadDataTask(AddNewGroupActivity.this, edtLink.getText().toString().trim()).execute();
                }
            }
        });

    }
    /**
     * When the ad has not loaded, this does nothing.
     */
    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


    public void onBackPressed() {
        // When the ad is ready it is shown and a listener is installed; the back press then goes
        // to super in both cases.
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
     * Checks that a link leads to a group page. It returns 1 when it does and 0 otherwise; the
     * name and image fields are set only on the 1 path and are read in onPostExecute.
     */
    public class LoadDataTask extends AsyncTask<Void, Void, Integer> {
        private Activity mActivity;
        ProgressDialog mDialog;
        private String groupLink;
        private String groupNameStr;
        private String groupImageLinkStr;

        public LoadDataTask(Activity activity, String link) {
            mActivity = activity;
            groupLink = link;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Back can cancel this dialog, but the task itself keeps running, so onPostExecute
            // still runs after such a cancel.
            mDialog = ProgressDialog.show(mActivity, null, "Please Wait...", true, true);
            // The wait dialog does not dim the screen behind it.
            mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            Document doc;
            int error;
            try {
                // A blocking network fetch, which is why it runs in doInBackground; network and
                // HTTP failures arrive as IOException.
                doc = Jsoup.connect(groupLink).get();
                // Elements.attr returns the attribute of the first matching element that has it,
                // or an empty string when no element matches.
                Elements elemGroupImage = doc.select("meta[property=og:image]");
                Elements elemGroupName = doc.select("meta[property=og:title]");
                // A page counts as no group only when the image equals the fixed generic image and
                // the title is empty. A generic image with a non-empty title gives 1, and a page
                // with neither tag gives 1 with an empty name and image, because "" does not equal
                // the fixed URL.
                if (elemGroupImage.attr("content").equalsIgnoreCase("https://www.whatsapp.com/img/fb-post.jpg") && elemGroupName.attr("content").isEmpty()) {
                    error = 0;
                } else {
                    groupNameStr = elemGroupName.attr("content");
                    groupImageLinkStr = elemGroupImage.attr("content");
                    error = 1;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failed fetch is reported the same way as a page with no group.
                error = 0;
            }
            return error;
        }

        @Override
        protected void onPostExecute(Integer resul) {
            super.onPostExecute(resul);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // The user may have cancelled the wait and left; a finishing screen gets no dialog.
            if (mActivity.isFinishing()) {
                return;
            }
            if (resul == 1) {
                // Takes the text after the last slash, for example ".../AbC123" gives "AbC123",
                // while a link ending in a slash gives "".
                String lastPart = groupLink.substring(groupLink.lastIndexOf('/') + 1);
                DateFormat dateFormat = DateFormat.getDateTimeInstance();
                // Formats the current time in GMT using the device locale's default date-time
                // style.
                dateFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
                // The category is read from the spinner when the fetch completes, not when the
                // task started.
                showConfirmGroup(groupNameStr, categorySpinner.getText().toString(), groupImageLinkStr, groupLink, dateFormat.format(new Date()), lastPart);

            } else {
                callDialod("No Groups Found please check link");
            }
        }
    }

    private boolean CheckVelidUrl() {
        boolean flag = false;
        String Url = "https://chat.whatsapp.com/";

        if (!Util.isNetworkAvailable(this)) {
            callDialod(getString(R.string.msg_no_internet));
        } else if (edtLink.getText().toString().trim().length() == 0) {
            callDialod("Please Enter Group link");
        } else if (categorySpinner.getText().toString().trim().length() == 0) {
            callDialod("Please select categories");
        } else if (edtLink.getText().toString().trim().startsWith(Url)) {
            flag = true;
        } else {
            callDialod("Please enter valid group link");
        }
        return flag;
    }

    /**
     * Shows a modal message that can only be closed with its ok button.
     */
    private void callDialod(String msgg1) {
        AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(AddNewGroupActivity.this);
        alertDialogBuilder1.setMessage(msgg1).setCancelable(false).setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder1.show();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Confirmation step before submission. Cancel just closes the dialog. Add starts
     * AddNewGroupTask with the name, link and category title, but only when the network is up;
     * otherwise a toast appears and the dialog stays open.
     */
    private void showConfirmGroup(String group_name, String categories_name, String group_icon_url, String group_link, String group_add_date, String group_id) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.group_confierm, null);
        dialogBuilder.setView(dialogView);

        TextView textViewGroupName = (TextView) dialogView.findViewById(R.id.group_confirm_tv_groupName);
        TextView textViewCategoryName = (TextView) dialogView.findViewById(R.id.group_confirm_tv_categoryName);
        TextView textViewCancel = (TextView) dialogView.findViewById(R.id.group_confirm_tv_cancel);
        TextView textViewAdd = (TextView) dialogView.findViewById(R.id.group_confirm_tv_add);
        ImageView ivGroupIcon = (ImageView) dialogView.findViewById(R.id.group_confirm_iv_groupIcon);

        textViewGroupName.setText(group_name);
        textViewCategoryName.setText(categories_name);

        // Glide loads the icon asynchronously after the dialog is built.
        Glide.with(this).load(group_icon_url).into(ivGroupIcon);

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        textViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        textViewAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Util.isNetworkAvailable(AddNewGroupActivity.this)) {
                    new AddNewGroupTask(AddNewGroupActivity.this, group_name, group_link, categories_name).execute();
                    // Closing the confirmation dialog right after starting the task leaves the
                    // task's own wait dialog on screen.
                    alertDialog.dismiss();
                } else {
                    Toast.makeText(AddNewGroupActivity.this, getString(R.string.msg_no_internet), Toast.LENGTH_LONG).show();
                }

            }
        });

    }




    /**
     * Submits the confirmed group through WSAddNewGroup, then ends the screen whatever the result.
     */
    public class AddNewGroupTask extends AsyncTask<Void, Void, Integer> {
        private ProgressDialog mDialog = null;

        private Activity mActivity;
        private WSAddNewGroup wsAddNewGroup;
        private String groupName;
        private String groupLink;
        private String categoriesId;

        public AddNewGroupTask(Activity activity, String group_name, String group_link, String categories_name) {
            mActivity = activity;
            groupName = group_name;
            groupLink = group_link;
            // The category id is resolved on the main thread in the constructor. The loop has no
            // break, so with duplicate titles the last match wins, and with no match categoriesId
            // stays null.
            for (int i = 0; i < application.getCategoriesList().size(); i++) {
                if (application.getCategoriesList().get(i).getCategory_title().equals(categories_name)) {
                    categoriesId = application.getCategoriesList().get(i).getCategory_id();
                }
            }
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
            wsAddNewGroup = new WSAddNewGroup(mActivity);
            // The webservice's status code becomes the task result, with 1 treated as success.
            return wsAddNewGroup.executeWebservice(groupName, groupLink, categoriesId);
        }

        @Override
        protected void onPostExecute(Integer resul) {
            super.onPostExecute(resul);
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Inputs are cleared and the screen finishes on both success and failure; both
            // branches toast the service's own message.
            categorySpinner.setText("");
            edtLink.setText("");
            if (resul == 1) {
                Toast.makeText(AddNewGroupActivity.this, wsAddNewGroup.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(AddNewGroupActivity.this, wsAddNewGroup.getMessage(), Toast.LENGTH_LONG).show();
            }
            finish();
        }
    }

    /**
     * The up arrow mirrors the back handling but calls finish directly.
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

}

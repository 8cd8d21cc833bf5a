/*
 * Sends a search term to the web service and turns the JSON reply into a list of GroupLink items
 * for display. executeWebservice builds the request body, posts it through WebserviceUtil and
 * parses the reply in one blocking call. The parsed status, message, record count and list are
 * stored in fields and read through the getters afterwards, so call executeWebservice first.
 */
package com.renvirix.joingroups.webservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvirix.joingroups.KetanApplication;
import com.renvirix.joingroups.R;
import com.renvirix.joingroups.comman.AppLog;
import com.renvirix.joingroups.model.GroupLink;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetSearchList {
    private Context context;
    private KetanApplication application;
    private SharedPreferences preferences;
    private String groupCount = "";
    private String message = "";
    private int status;
    /**
     * Stays null until a reply passes the null check in parseJSONResponse. After that, each such
     * call replaces it with a new list, even if parsing later fails.
     */
    private ArrayList<GroupLink> groupsList;

    public WSGetSearchList(Context context) {
        this.context = context;
        this.application = (KetanApplication) context.getApplicationContext();
        this.preferences = application.getSharedPreferences();
    }

    public String getGroupCount() {
        return groupCount;
    }

    public ArrayList<GroupLink> getGroupsList() {
        return groupsList;
    }

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the same value stored in status: 1 when the reply parses with a true status,
     * otherwise 0.
     */
    public int executeWebservice(String searchKey) {
        String url = context.getResources().getString(R.string.webService);
        AppLog.Log("url", url);
        return parseJSONResponse(new WebserviceUtil().postMethod(generateLoginJSON(searchKey), url));
    }

    /**
     * The method and group key names come from string resources. A JSONException is only printed,
     * so the returned string may lack some keys.
     */
    public String generateLoginJSON(String searchKey) {
        JSONObject loginObject = new JSONObject();
        try {
            loginObject.put(context.getResources().getString(R.string.method), context.getResources().getString(R.string.search));
            loginObject.put(context.getResources().getString(R.string.group), searchKey);
            // search_adult is "yes" only when the stored age is at least 18 and showAdult is also
            // set; either condition alone sends "no". No stored age counts as 0.
            if (Integer.valueOf(preferences.getString("age", "0")) >= 18 && preferences.getBoolean("showAdult", false)) {
                loginObject.put("search_adult", "yes");
            } else
                loginObject.put("search_adult", "no");
            AppLog.Log("post data", loginObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginObject.toString();
    }

    private int parseJSONResponse(final String response) {
        AppLog.Log("response", response);
        // A reply equal to this literal is handled like a null reply: status becomes 0, and
        // groupsList, message and groupCount keep their earlier values.
        if (response != null && !response.equals("123")) {
            groupsList = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                AppLog.Log("status", jsonObject.optString("status"));
                AppLog.Log("message", jsonObject.optString("message"));
                AppLog.Log("data", jsonObject.optString("data"));
                // Boolean.valueOf returns true only for "true" in any letter case. Any other
                // value, including a missing status, gives false, which leaves an empty list and
                // status 0.
                boolean apiStatus = Boolean.valueOf(jsonObject.optString("status"));
                message = jsonObject.optString("message");
                groupCount = jsonObject.optString("total_records");
                if (apiStatus) {
                    // The data value is read as a string and parsed again as an array. If the key
                    // is missing, getString throws, and the catch block sets status to 0.
                    JSONArray jsonArrayIdentifier = new JSONArray(jsonObject.getString("data"));
                    int groupsSinceExtra = 0;
                    for (int i = 0; jsonArrayIdentifier.length() > i; i++) {
                        // Entries with a blank or missing group_key are skipped and do not count
                        // toward the group of six.
                        if (jsonArrayIdentifier.getJSONObject(i).optString("group_key").trim().length() > 0) {
                            groupsSinceExtra++;
                            AppLog.Log("category_title", jsonObject.optString("category_title"));
                            GroupLink model = new GroupLink();
                            model.setGroup_key(jsonArrayIdentifier.getJSONObject(i).optString("group_key"));
                            // Only &amp; is decoded. Other HTML entities stay as they are.
                            model.setGroup_name(jsonArrayIdentifier.getJSONObject(i).optString("group_name").replace("&amp;", "&"));
                            model.setGroup_url(jsonArrayIdentifier.getJSONObject(i).optString("group_url"));
                            model.setGroup_image_url(jsonArrayIdentifier.getJSONObject(i).optString("group_image_url"));
                            model.setGroup_category_name(jsonArrayIdentifier.getJSONObject(i).optString("group_category_name").replace("&amp;", "&"));
                            model.setViewType(1);
                            // after every sixth group, insert an extra item of view type 2
                            if (groupsSinceExtra == 6) {
                                groupsList.add(model);
                                GroupLink extraEntry = new GroupLink();
                                extraEntry.setViewType(2);
                                groupsList.add(extraEntry);
                                groupsSinceExtra = 0;
                            } else
                                groupsList.add(model);
                        }
                    }
                    this.status = 1;
                } else {
                    this.status = 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                this.status = 0;
            }
        } else {
            this.status = 0;
        }
        return this.status;
    }
}

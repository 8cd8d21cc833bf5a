/*
 * Fetches the groups of one category and builds the list an adapter shows. executeWebservice posts
 * the category id with the category-wise method name, and parseJSONResponse fills groupsList,
 * message, groupCount and status. Entries with a blank group_key are dropped, and the kept groups
 * are interleaved with empty entries of view type 2, so the list length is not the number of
 * groups. groupsList is null until the first reply, and a null or failed reply leaves the earlier
 * list in place.
 */
package com.renvirix.joingroups.webservice;

import android.content.Context;

import com.renvirix.joingroups.KetanApplication;
import com.renvirix.joingroups.R;
import com.renvirix.joingroups.comman.AppLog;
import com.renvirix.joingroups.model.GroupLink;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetGroupList {
    private Context context;
    private KetanApplication application;
    private ArrayList<GroupLink> groupsList;
    private int status;
    private String message = "";
    private String groupCount = "";

    public WSGetGroupList(Context context) {
        this.context = context;
        application = (KetanApplication) this.context.getApplicationContext();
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

    public int executeWebservice(String categoriesID) {
        String url = context.getResources().getString(R.string.webService);
        AppLog.Log("url", url);
        return parseJSONResponse(new WebserviceUtil().postMethod(generateLoginJSON(categoriesID), // input params
                url));
    }

    public String generateLoginJSON(String categoriesID) {

        JSONObject loginObject = new JSONObject();
        try {
            loginObject.put(context.getResources().getString(R.string.method), context.getResources().getString(R.string.category_wise_group_list));
            loginObject.put(context.getResources().getString(R.string.category_id), categoriesID);

            AppLog.Log("post data", loginObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginObject.toString();
    }

    private int parseJSONResponse(String response) {

        AppLog.Log("response", response);
        if (response != null && !response.equals("123")) {
            groupsList = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                AppLog.Log("status", jsonObject.optString("status"));
                AppLog.Log("message", jsonObject.optString("message"));
                AppLog.Log("data", jsonObject.optString("data"));

                boolean apiStatus = Boolean.valueOf(jsonObject.optString("status"));
                message = jsonObject.optString("message");
                // total_records is stored as text before the status check, so it updates even on a
                // false status. It comes from the server, not from counting the list.
                groupCount = jsonObject.optString("total_records");
                if (apiStatus) {

                    JSONArray jsonArrayIdentifier = new JSONArray(jsonObject.getString("data"));
                    // p walks the raw array, while groupsSinceExtra counts only the groups kept
                    // since the last extra entry.
                    int p = 0, groupsSinceExtra = 0;
                    while (jsonArrayIdentifier.length() > p) {
                        // Because of trim, a key of only spaces is treated as blank and skipped,
                        // and skipped entries do not advance groupsSinceExtra.
                        if (jsonArrayIdentifier.getJSONObject(p).optString("group_key").trim().length() > 0) {
                            groupsSinceExtra++;
                            AppLog.Log("category_title", jsonObject.optString("category_title"));
                            GroupLink model = new GroupLink();
                            model.setGroup_key(jsonArrayIdentifier.getJSONObject(p).optString("group_key"));
                            model.setGroup_name(jsonArrayIdentifier.getJSONObject(p).optString("group_name").replace("&amp;", "&"));
                            model.setGroup_url(jsonArrayIdentifier.getJSONObject(p).optString("group_url"));
                            model.setGroup_image_url(jsonArrayIdentifier.getJSONObject(p).optString("group_image_url"));
                            model.setGroup_category_name(jsonArrayIdentifier.getJSONObject(p).optString("group_category_name").replace("&amp;", "&"));
                            model.setViewType(1);
                            // after every sixth group an extra entry of view type 2 is inserted
                            if (groupsSinceExtra == 6) {
                                // With 14 kept groups, extras follow the 6th and 12th, so the list
                                // has 16 items and ends with two groups. With 12 kept groups, the
                                // list ends with an extra.
                                groupsList.add(model);
                                GroupLink extraEntry = new GroupLink();
                                // The extra entry carries only its view type; its other fields
                                // stay unset.
                                extraEntry.setViewType(2);
                                groupsList.add(extraEntry);
                                groupsSinceExtra = 0;

                            } else {
                                groupsList.add(model);
                            }
                        }
                        p++;
                    }
                    // A data array whose keys are all blank still gives status 1, with an empty
                    // list.
                    status = 1;
                } else {
                    status = 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // On a JSON error the list keeps the groups added before it, but status is 0.
                status = 0;
            }
        } else {
            status = 0;
        }
        return status;
    }

}

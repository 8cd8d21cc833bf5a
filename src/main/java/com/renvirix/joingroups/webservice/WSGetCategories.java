/*
 * Fetches the category list and parses it into Categories objects. executeWebservice posts a JSON
 * body naming the category-list method to the webService URL and passes the reply to
 * parseJSONResponse, which fills categoriesList, message and status for the getters. On a null or
 * failed reply the previous list is kept. Callers should check the returned status before reading
 * getCategoriesList, which is null until a reply arrives.
 */
package com.renvirix.joingroups.webservice;

import android.content.Context;

import com.renvirix.joingroups.KetanApplication;
import com.renvirix.joingroups.R;
import com.renvirix.joingroups.comman.AppLog;
import com.renvirix.joingroups.model.Categories;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetCategories {
    private Context context;
    private KetanApplication application;
    private ArrayList<Categories> categoriesList;
    private int status;
    private String message = "";

    public WSGetCategories(Context context) {
        this.context = context;
        application = (KetanApplication) this.context.getApplicationContext();
    }

    public ArrayList<Categories> getCategoriesList() {
        return categoriesList;
    }

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int executeWebservice() {
        String url = context.getResources().getString(R.string.webService);
        AppLog.Log("url", url);
        return parseJSONResponse(new WebserviceUtil().postMethod(generateLoginJSON(), // input params
                url));
    }

    public String generateLoginJSON() {

        JSONObject loginObject = new JSONObject();
        try {
            loginObject.put(context.getResources().getString(R.string.method), context.getResources().getString(R.string.category_list));
            AppLog.Log("post data", loginObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginObject.toString();
    }

    private int parseJSONResponse(String response) {
        AppLog.Log("response", response);
        if (response != null && !response.equals("123")) {
            // A fresh list replaces the old one once any reply arrives, so entries from an earlier
            // call do not mix in. If parsing fails partway, the list holds the categories read
            // before the error.
            categoriesList = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                AppLog.Log("status", jsonObject.optString("status"));
                AppLog.Log("message", jsonObject.optString("message"));
                AppLog.Log("data", jsonObject.optString("data"));

                // Only a status of true, in any letter case, counts as success.
                boolean apiStatus = Boolean.valueOf(jsonObject.optString("status"));

                message = jsonObject.optString("message");
                if (apiStatus) {
                    // getString throws when data is missing, which ends in status 0. The value is
                    // then parsed again as an array.
                    JSONArray jsonArrayIdentifier = new JSONArray(jsonObject.getString("data"));
                    int p = 0;
                    while (jsonArrayIdentifier.length() > p) {
                        AppLog.Log("category_title", jsonObject.optString("category_title"));
                        Categories model = new Categories();
                        // optString turns each missing field into an empty string instead of
                        // failing, so an entry with no fields still becomes a Categories object.
                        model.setCategory_id(jsonArrayIdentifier.getJSONObject(p).optString("category_id"));
                        model.setCategory_image(jsonArrayIdentifier.getJSONObject(p).optString("category_image"));
                        // Only the &amp; entity is decoded; other HTML entities in titles stay as
                        // they are.
                        model.setCategory_title(jsonArrayIdentifier.getJSONObject(p).optString("category_title").replace("&amp;", "&"));
                        model.setCount(jsonArrayIdentifier.getJSONObject(p).optString("count"));
                        categoriesList.add(model);
                        p++;

                    }
                    // Status is 1 even for an empty data array, which gives an empty list.
                    status = 1;

                } else {
                    status = 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                status = 0;
            }
        } else {
            status = 0;
        }
        return status;
    }

}

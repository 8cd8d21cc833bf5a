/*
 * Sends one add-group request and turns the reply into a status code. executeWebservice builds the
 * JSON body with generateLoginJSON, posts it to the webService URL through WebserviceUtil, and
 * hands the reply to parseJSONResponse. That method sets status and message, which the getters
 * then return. The getters only reflect the latest call.
 */
package com.renvirix.joingroups.webservice;

import android.content.Context;

import com.renvirix.joingroups.KetanApplication;
import com.renvirix.joingroups.R;
import com.renvirix.joingroups.comman.AppLog;
import com.renvirix.joingroups.model.Categories;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WSAddNewGroup {
    private Context context;
    private KetanApplication application;
    private ArrayList<Categories> categoriesList;
    private int status;
    private String message = "";

    public WSAddNewGroup(Context context) {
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

    /**
     * Returns 1 when the server reports a true status and 0 for every other outcome. The same
     * value is kept for getStatus.
     */
    public int executeWebservice(String groupName, String groupLink, String categoriesId) {
        String url = context.getResources().getString(R.string.webService);
        AppLog.Log("url", url);
        return parseJSONResponse(new WebserviceUtil().postMethod(generateLoginJSON(groupName, groupLink, categoriesId), // input params
                url));
    }

    /**
     * The JSON keys and the method name come from string resources, so the server's field names
     * are set there. A JSONException is only printed, and the object built so far is still
     * returned and sent.
     */
    public String generateLoginJSON(String groupName, String groupLink, String categoriesId) {

        JSONObject loginObject = new JSONObject();
        try {
            loginObject.put(context.getResources().getString(R.string.method), context.getResources().getString(R.string.add_group));
            loginObject.put(context.getResources().getString(R.string.group_name), groupName);
            loginObject.put(context.getResources().getString(R.string.group_url), groupLink);
            loginObject.put(context.getResources().getString(R.string.category_id), categoriesId);

            AppLog.Log("post data", loginObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginObject.toString();
    }

    private int parseJSONResponse(String response) {

        AppLog.Log("response", response);
        // A null response or the literal "123" counts as failure; postMethod returns "123" when
        // the request fails.
        if (response != null && !response.equals("123")) {
            categoriesList = new ArrayList<>();
            try {
                // The reply is URL-decoded before parsing, so percent escapes become characters
                // and a plus sign becomes a space.
                JSONObject jsonObject = new JSONObject(URLDecoder.decode(response, "UTF-8"));

                AppLog.Log("status", jsonObject.optString("status"));
                AppLog.Log("message", jsonObject.optString("message"));
                AppLog.Log("data", jsonObject.optString("data"));

                // Boolean.valueOf is true only for the text true in any letter case. A missing
                // status gives an empty string and so a status of 0.
                boolean apiStatus = Boolean.valueOf(jsonObject.optString("status"));

                // message is updated even when the status is false, so it can carry the server's
                // reason.
                message = jsonObject.optString("message");
                if (apiStatus) {
                    status = 1;

                } else {
                    status = 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                status = 0;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                status = 0;
            }
        } else {
            status = 0;
        }
        return status;
    }

}

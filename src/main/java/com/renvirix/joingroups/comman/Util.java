/*
 * Stateless static helpers for the activities: a blank-string check, a connectivity check, a
 * one-button message dialog and hiding the soft keyboard.
 */
package com.renvirix.joingroups.comman;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Util {

    /**
     * True for a string with something other than blanks; null counts as empty.
     */
    public static boolean isNotEmpaty(String value) {
        return value != null && value.trim().length() > 0;
    }

    /**
     * True only for an active network that reports itself connected, which says nothing about
     * whether a particular server answers; getActiveNetworkInfo needs the ACCESS_NETWORK_STATE
     * permission.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void callDialog(String message, Activity activity) {
        // Not cancelable, so the dialog closes only through its "ok" button; show returns at once
        // without blocking, which is why callers return right after calling it.
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to give the input manager, so nothing is
        // done.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

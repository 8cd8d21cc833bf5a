/*
 * Process-wide holder that the activities reach through getApplicationContext. It opens the
 * private "JoinGroups" preferences file and keeps in memory the category list that MainActivity's
 * loader stores.
 */
package com.renvirix.joingroups;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.renvirix.joingroups.model.Categories;

import java.util.ArrayList;

/**
 * Application object: holds the app's shared preferences and the categories loaded by
 * MainActivity.
 */
public class KetanApplication extends Application {
    /**
     * Starts empty, so a screen that reads the list before the first successful load sees size 0
     * rather than null.
     */
    private ArrayList<Categories> categoriesList = new ArrayList<>();

    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences("JoinGroups", Context.MODE_PRIVATE);
    }

    public ArrayList<Categories> getCategoriesList() {
        return categoriesList;
    }

    /**
     * The reference is stored as given, so the caller and the application share one list object.
     */
    public void setCategoriesList(ArrayList<Categories> categoriesList) {
        this.categoriesList = categoriesList;
    }
}

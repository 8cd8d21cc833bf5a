/*
 * Starts MainActivity with a stored profile and checks that the categories loaded in the
 * background fill both the grid and the application's list in the same order. It also checks that
 * tapping a cell starts GroupListActivity with that category's name and id, and that each menu
 * item starts its own screen.
 */
package com.renvirix.joingroups;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppHarness {

    @Test
    public void gridShowsCategoriesAndOpensGroupList() throws Exception {
        storeProfile("25");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.gridView);
        // The grid fills only after the task's onPostExecute, so the test polls until all four
        // cells exist.
        waitFor(() -> grid.getChildCount() == 4);

        String[] titles = {"Friends", "Jokes & Fun", "Study", "Adult"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) grid.getChildAt(i).findViewById(R.id.gridView_row_tv_title)).getText().toString());
            assertEquals(titles[i], app.getCategoriesList().get(i).getCategory_title());
        }

        grid.getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertStarted(GroupListActivity.class, intent);
        assertEquals("Jokes & Fun", intent.getStringExtra("categoriesName"));
        // Ids are strings; the second cell's category has id "2".
        assertEquals("2", intent.getStringExtra("categoriesId"));
    }

    @Test
    public void menuOpensSearchAddGroupAndSetting() throws Exception {
        storeProfile("25");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No wait for the load here: the menu items start their screens whether or not the
        // categories have arrived.
        shadowOf(main).clickMenuItem(R.id.action_search);
        assertStarted(SearchActivity.class, shadowOf(main).getNextStartedActivity());
        shadowOf(main).clickMenuItem(R.id.action_add_group);
        assertStarted(AddNewGroupActivity.class, shadowOf(main).getNextStartedActivity());
        shadowOf(main).clickMenuItem(R.id.action_setting);
        assertStarted(SettingActivity.class, shadowOf(main).getNextStartedActivity());
    }
}

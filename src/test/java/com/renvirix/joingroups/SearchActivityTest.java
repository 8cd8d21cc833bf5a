/*
 * Robolectric tests of the search screen. They type a key into the search field and fire the
 * keyboard's search action, then check three things: the rows listed and the join screen a row
 * click opens with its extras, the toast and empty list for a blank key together with the clear
 * button, and how WSGetSearchList lets adult groups through for different combinations of stored
 * age and setting.
 */
package com.renvirix.joingroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.renvirix.joingroups.webservice.WSGetSearchList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchActivityTest extends AppHarness {

    /**
     * Builds a fresh SearchActivity through setup(), writes the key into searchView and fires
     * IME_ACTION_SEARCH on it as the keyboard's search key would, so the activity's own
     * editor-action handling runs. It returns at once without waiting for results.
     */
    private SearchActivity search(String key) {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText field = (EditText) activity.findViewById(R.id.searchView);
        field.setText(key);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return activity;
    }

    @Test
    public void searchListsGroupAndOpensIt() throws Exception {
        storeProfile("25");
        SearchActivity activity = search("school");
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // The rows appear only after the search finishes, so the test waits until a row view is
        // attached before it reads the adapter count.
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Old School Friends", ((TextView) rows.getChildAt(0).findViewById(R.id.group_list_row_tv_groupName)).getText().toString());

        // A click on the first row must start GroupJoinActivity, carrying that group's name and
        // invite link as string extras.
        rows.getChildAt(0).performClick();
        Intent join = shadowOf(activity).getNextStartedActivity();
        assertStarted(GroupJoinActivity.class, join);
        assertEquals("Old School Friends", join.getStringExtra("groupName"));
        assertEquals("https://chat.whatsapp.com/FrndSchool01", join.getStringExtra("groupLink"));
    }

    @Test
    public void emptyKeyIsRefusedAndClearEmptiesTheField() throws Exception {
        storeProfile("25");
        SearchActivity activity = search("");
        waitFor(() -> true);
        assertEquals("Enter Search group name.", ShadowToast.getTextOfLatestToast());
        // A blank key must leave the list untouched, so the RecyclerView still has no adapter at
        // all.
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter());

        EditText field = (EditText) activity.findViewById(R.id.searchView);
        field.setText("abc");
        activity.findViewById(R.id.iv_cleare).performClick();
        assertEquals("", field.getText().toString());
    }

    @Test
    public void adultGroupsOnlyForAdultsWhoAskForThem() {
        // Each case is {stored age, showAdult preference, expected executeWebservice result}. Only
        // "18" with showAdult on expects 1; no age, age "17", or showAdult off all expect 0 for
        // the key "late night".
        Object[][] cases = {{null, true, 0}, {"17", true, 0}, {"18", false, 0}, {"18", true, 1}};
        for (Object[] c : cases) {
            storeProfile((String) c[0]);
            // commit() writes synchronously, so the WSGetSearchList built on the next line already
            // sees the new value.
            prefs.edit().putBoolean("showAdult", (Boolean) c[1]).commit();
            WSGetSearchList ws = new WSGetSearchList(app);
            assertEquals("age " + c[0] + ", showAdult " + c[1], c[2], ws.executeWebservice("late night"));
            // The group is read only when the status is 1, because the failing cases have no first
            // group to check.
            if (ws.getStatus() == 1) {
                assertEquals("Late Night Talk", ws.getGroupsList().get(0).getGroup_name());
            }
        }
    }
}

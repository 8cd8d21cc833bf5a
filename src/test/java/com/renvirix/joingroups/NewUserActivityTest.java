/*
 * Fills NewUserActivity's five fields in the order of FIELDS and presses save. One test checks
 * that each value is stored under its key, that MainActivity starts and the form finishes, and
 * that a later SplashActivity goes straight to MainActivity. The other checks that a blank field
 * is refused and nothing is stored.
 */
package com.renvirix.joingroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewUserActivityTest extends AppHarness {
    /**
     * Same order as NewUserActivity's own FIELDS, so the arguments to fill line up as name, age,
     * email, mobile and birthdate.
     */
    private static final int[] FIELDS = {R.id.new_user_edt_name, R.id.new_user_edt_age, R.id.new_user_edt_email,
            R.id.new_user_edt_mobile, R.id.new_user_edt_birthdate};

    private NewUserActivity fill(String... values) {
        NewUserActivity activity = Robolectric.buildActivity(NewUserActivity.class).setup().get();
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) activity.findViewById(FIELDS[i])).setText(values[i]);
        }
        activity.findViewById(R.id.new_user_btn_save).performClick();
        return activity;
    }

    @Test
    public void savedProfileOpensMainNowAndAtNextStart() throws Exception {
        NewUserActivity activity = fill("Ravi", "19", "ravi@example.com", "9123456780", "12/05/2005");
        assertEquals("Ravi", prefs.getString("name", ""));
        assertEquals("19", prefs.getString("age", ""));
        assertEquals("ravi@example.com", prefs.getString("email", ""));
        assertEquals("9123456780", prefs.getString("mobile", ""));
        assertEquals("12/05/2005", prefs.getString("barthdate", ""));
        assertStarted(MainActivity.class, shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());

        // Built after the save so that it finds the stored profile; nextStarted waits in case the
        // splash starts MainActivity later.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertStarted(MainActivity.class, nextStarted(splash));
    }

    @Test
    public void emptyFieldIsRefused() throws Exception {
        // The single space trims to empty, so the third field, email, fails; the expected message
        // ends with that field's hint.
        NewUserActivity activity = fill("Ravi", "19", " ", "9123456780", "12/05/2005");
        assertEquals("Please enter Email", dialogMessage());
        // Not even the name, which passed, is written, because the check loop returns before the
        // editor is opened.
        assertFalse(prefs.contains("name"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

/*
 * Robolectric tests of the settings screen. The adult and group-image checkboxes are clicked, and
 * each must change its label and save its preference, which a second instance then shows as
 * checked. An age under 18 or no age must hide the adult row and reset the preference. The contact
 * entry must launch a chat link.
 */
package com.renvirix.joingroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingActivityTest extends AppHarness {

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void togglesAreStoredAndShownAgain() {
        storeProfile("18");
        SettingActivity setting = open();
        // Each pair is {checkbox id, label id}. One click on a box must turn its label to "Show".
        int[][] toggles = {{R.id.setting_ch_adult, R.id.setting_tv_adult}, {R.id.setting_ch_groupImage, R.id.setting_tv_groupImage}};
        for (int[] toggle : toggles) {
            setting.findViewById(toggle[0]).performClick();
            assertEquals("Show", ((TextView) setting.findViewById(toggle[1])).getText().toString());
        }
        // The default is false, so these checks pass only if the clicks really wrote true under
        // both keys.
        assertTrue(prefs.getBoolean("showAdult", false));
        assertTrue(prefs.getBoolean("showGroupImage", false));

        // A new activity built over the same preferences must restore both boxes as checked.
        SettingActivity again = open();
        for (int[] toggle : toggles) {
            assertTrue(((CheckBox) again.findViewById(toggle[0])).isChecked());
        }
    }

    @Test
    public void underEighteenOrNoAgeHidesAdultAndForcesItOff() {
        for (String age : new String[] {"17", null}) {
            storeProfile(age);
            prefs.edit().putBoolean("showAdult", true).commit();
            SettingActivity setting = open();
            assertEquals(View.GONE, setting.findViewById(R.id.setting_ll_adult).getVisibility());
            // The default here is true, so the check passes only if opening the screen wrote false
            // over the true stored just above.
            assertFalse(prefs.getBoolean("showAdult", true));
        }
    }

    @Test
    public void contactEntryOpensChat() {
        storeProfile("30");
        SettingActivity setting = open();
        setting.findViewById(R.id.setting_tv_contact).performClick();
        Intent chat = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals(Uri.parse("https://api.whatsapp.com/send?phone=910000000000"), chat.getData());
    }
}

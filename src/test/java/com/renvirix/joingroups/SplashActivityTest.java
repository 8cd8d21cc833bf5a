/*
 * Tests that the splash screen routes by stored profile. With no profile it opens NewUserActivity,
 * and with one it opens MainActivity. With a profile but no network it shows a message and starts
 * nothing.
 */
package com.renvirix.joingroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppHarness {

    @Test
    public void withoutProfileOpensNewUser() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertStarted(NewUserActivity.class, nextStarted(splash));
    }

    @Test
    public void withProfileOpensMain() throws Exception {
        storeProfile("25");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertStarted(MainActivity.class, nextStarted(splash));
    }

    @Test
    public void withProfileAndNoNetworkShowsMessage() throws Exception {
        storeProfile("25");
        // A null active network info makes Robolectric's connectivity shadow report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Internet not available.", dialogMessage());
        // No next started activity means the splash stays on screen instead of moving on.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}

package com.renvirix.joingroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.DirectoryService;
import standin.InvitePageHost;

/**
 * Runs the app under Robolectric with the stand-ins of stubs/services started, and waits for its
 * AsyncTasks, which run on real background threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected KetanApplication app;
    protected SharedPreferences prefs;

    @Before
    public void startApp() throws Exception {
        // Started before every test, so the screens' requests find a server.
        DirectoryService.start();
        InvitePageHost.start();
        // Robolectric builds the application from the manifest, so this is the same
        // KetanApplication the screens use.
        app = (KetanApplication) RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences();
    }

    /**
     * Writes all five profile keys, as NewUserActivity does, so SplashActivity treats the user as
     * already known.
     */
    protected void storeProfile(String age) {
        prefs.edit().putString("name", "Asha").putString("age", age).putString("email", "asha@example.com")
                .putString("mobile", "9000000000").putString("barthdate", "01/02/2000").commit();
    }

    /** Runs the main looper until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 20-second cap, measured in wall-clock time because the AsyncTasks run on real threads.
        long end = System.currentTimeMillis() + 20000;
        // Idles once before the first check, so results that are already posted count.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // A short sleep gives the background thread time to post before the next idle.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent nextStarted(Activity activity) throws InterruptedException {
        // peek leaves the intent queued, so the get that follows returns that same intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for a message dialog (the app's support AlertDialogs) and returns its message. */
    protected static String dialogMessage() throws InterruptedException {
        waitFor(() -> messageView() != null);
        return messageView().getText().toString();
    }

    private static TextView messageView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one; checking isShowing keeps an old message from
        // passing for a new one.
        return dialog != null && dialog.isShowing() ? (TextView) dialog.findViewById(android.R.id.message) : null;
    }

    protected static void assertStarted(Class<?> expected, Intent intent) {
        assertNotNull(intent);
        // Compares class names because the intent holds only the component name.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }
}

/*
 * Gets the launch intent from the package manager and opens its activity, then opens whatever
 * activity that one starts, passing the started intent along so its extras arrive. It then walks
 * the reached window's view tree and prints each visible text view.
 */
package com.renvirix.joingroups;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command (not a test): starts the launcher activity of the manifest, waits
 * past the splash for real, and prints the screen reached with the texts it shows.
 */
public class StartScreen extends AppHarness {

    @Test
    public void start() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Intent next = nextStarted(open(launcher));
        Activity screen = open(next);
        waitFor(() -> true);
        StringBuilder out = new StringBuilder("Screen reached: " + screen.getClass().getSimpleName() + "\n");
        describe(screen.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The target class is found by reflection from the intent's component. This needs an
        // explicit intent, and asSubclass throws ClassCastException if the class is not an
        // Activity.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /**
     * A depth-first walk. A view that is not VISIBLE is skipped together with its whole subtree.
     * EditText and Button are TextViews too, so they are printed. An empty text prints its hint in
     * brackets, for example "[Search]", or "[null]" when there is no hint.
     */
    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            out.append("  ").append(view.getClass().getSimpleName()).append(": ").append(shown).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

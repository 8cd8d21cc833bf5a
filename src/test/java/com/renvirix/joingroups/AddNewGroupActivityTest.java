/*
 * Drives the add-group screen through its UI. open() saves a profile, starts MainActivity, waits
 * until its loader has put four categories in the application, then follows the add-group menu
 * intent. pick() chooses a category through the BetterSpinner popup, and submit() types a link and
 * presses add. The tests cover a confirmed add, the form's validation messages, and a page fetch
 * that ends after the user has left.
 */
package com.renvirix.joingroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvirix.joingroups.comman.BetterSpinner;
import com.renvirix.joingroups.model.GroupLink;
import com.renvirix.joingroups.webservice.WSGetGroupList;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AddNewGroupActivityTest extends AppHarness {

    /** Opens the screen from MainActivity's menu once MainActivity has loaded the categories. */
    private AddNewGroupActivity open() throws Exception {
        storeProfile("25");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening the add screen before the background load finished would leave the spinner
        // checks below racing that load; 4 is the number of categories the test data provides.
        waitFor(() -> app.getCategoriesList().size() == 4);
        shadowOf(main).clickMenuItem(R.id.action_add_group);
        return Robolectric.buildActivity(AddNewGroupActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void pick(AddNewGroupActivity activity, int category) {
        BetterSpinner spinner = (BetterSpinner) activity.findViewById(R.id.add_group_spi_category);
        // A synthetic ACTION_UP is enough, because BetterSpinner shows its full drop-down on
        // touch-up whatever the text is.
        spinner.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(spinner.isPopupShowing());
        assertEquals(4, spinner.getAdapter().getCount());
        ListView list = shadowOf(activity.getApplication()).getLatestListPopupWindow().getListView();
        // Index 2 picks the third entry, which the first test expects to read "Study".
        list.performItemClick(null, category, category);
    }

    private static void submit(AddNewGroupActivity activity, String link) {
        ((EditText) activity.findViewById(R.id.add_group_edt_groupLink)).setText(link);
        activity.findViewById(R.id.add_group_btn_add).performClick();
    }

    @Test
    public void confirmedGroupIsAddedToItsCategory() throws Exception {
        AddNewGroupActivity activity = open();
        pick(activity, 2);
        assertEquals("Study", ((TextView) activity.findViewById(R.id.add_group_spi_category)).getText().toString());
        // After submit, the activity fetches the link's page in the background before it shows the
        // confirm dialog.
        submit(activity, "https://chat.whatsapp.com/HikeWeekend01");

        // Polls until the latest dialog has the confirm layout's add view, because the first
        // dialog shown is the wait dialog.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.group_confirm_tv_add) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Weekend Hikers", ((TextView) confirm.findViewById(R.id.group_confirm_tv_groupName)).getText().toString());
        assertEquals("Study", ((TextView) confirm.findViewById(R.id.group_confirm_tv_categoryName)).getText().toString());
        confirm.findViewById(R.id.group_confirm_tv_add).performClick();

        // Study is the third category, id "3", consistent with MainActivityTest's id "2" for the
        // second. The new group is looked up there by both its name and its link.
        waitFor(activity::isFinishing);
        assertEquals("Group added successfully", ShadowToast.getTextOfLatestToast());
        WSGetGroupList ws = new WSGetGroupList(app);
        assertEquals(1, ws.executeWebservice("3"));
        boolean listed = false;
        for (GroupLink group : ws.getGroupsList()) {
            listed |= "Weekend Hikers".equals(group.getGroup_name())
                    && "https://chat.whatsapp.com/HikeWeekend01".equals(group.getGroup_url());
        }
        assertTrue(listed);
    }

    @Test
    public void formChecksShowTheirMessageAndSendNothing() throws Exception {
        AddNewGroupActivity activity = open();
        submit(activity, "https://chat.whatsapp.com/ChessClub02");
        // No category is picked yet, so this check fails before the link is examined. Each later
        // submit passes one more check: a blank link, then a link outside the invite host, then a
        // well-formed link whose page names no group.
        assertEquals("Please select categories", dialogMessage());

        pick(activity, 0);
        submit(activity, "  ");
        assertEquals("Please Enter Group link", dialogMessage());
        submit(activity, "http://example.com/ChessClub02");
        assertEquals("Please enter valid group link", dialogMessage());
        submit(activity, "https://chat.whatsapp.com/NoSuchCode99");
        // waitFor is used instead of dialogMessage because this message appears only after the
        // background fetch, while an earlier dialog may still be showing.
        waitFor(() -> "No Groups Found please check link".equals(currentMessage()));

        // None of the refusals finish the screen or show the success toast.
        assertFalse(activity.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fetchEndingAfterTheUserLeftShowsNoDialog() throws Exception {
        AddNewGroupActivity activity = open();
        pick(activity, 2);
        submit(activity, "https://chat.whatsapp.com/HikeWeekend01");
        Dialog wait = ShadowDialog.getLatestDialog();
        // Cancelling the wait dialog and pressing Back leave the page fetch still running on its
        // worker thread.
        wait.cancel();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // The serial executor runs this only after the page fetch, which has posted its result.
        CountDownLatch fetched = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
        assertTrue(fetched.await(20, TimeUnit.SECONDS));
        // Idling the main looper delivers the fetch's posted result; the assertion then checks
        // that it opened no dialog on the finished activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static String currentMessage() {
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // Null when the latest dialog has no android.R.id.message view, so the waitFor in the
        // second test keeps polling.
        return message == null ? null : message.getText().toString();
    }
}

/*
 * Two checks of the group list. One opens GroupListActivity for category "1" and follows a row tap
 * into GroupJoinActivity and its join intent. The other calls WSGetGroupList's private
 * parseJSONResponse through reflection to pin its parsing rules on a reply built by hand.
 */
package com.renvirix.joingroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.renvirix.joingroups.model.GroupLink;
import com.renvirix.joingroups.webservice.WSGetGroupList;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GroupListActivityTest extends AppHarness {

    @Test
    public void listsCategoryGroupsAndJoinsOne() throws Exception {
        // The list screen takes the category name and id from these extras.
        Intent open = new Intent(app, GroupListActivity.class).putExtra("categoriesName", "Friends").putExtra("categoriesId", "1");
        GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class, open).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        // Rows appear only after the background fetch delivers, so the test waits for the first
        // child.
        waitFor(() -> rows.getChildCount() > 0);

        // The title carries the group count in parentheses: seven groups. The adapter holds eight
        // items because one extra entry follows the sixth group.
        assertEquals("Friends (7)", list.getSupportActionBar().getTitle());
        assertEquals(8, rows.getAdapter().getItemCount());
        // Index 3 comes before the extra entry at index 6, so the row index still equals the
        // group's position.
        assertEquals("Gamers & Friends", ((TextView) rows.getChildAt(3).findViewById(R.id.group_list_row_tv_groupName)).getText().toString());

        rows.getChildAt(3).performClick();
        Intent join = shadowOf(list).getNextStartedActivity();
        assertStarted(GroupJoinActivity.class, join);
        assertEquals("Gamers & Friends", join.getStringExtra("groupName"));
        assertEquals("Friends", join.getStringExtra("categoriesName"));
        assertEquals("https://chat.whatsapp.com/FrndGamer04", join.getStringExtra("groupLink"));
        // The key extra is named "groupkey", all in lower case.
        assertEquals("FrndGamer04", join.getStringExtra("groupkey"));

        // The intent the list produced is fed straight into GroupJoinActivity, so both ends of the
        // extras contract are checked together.
        GroupJoinActivity group = Robolectric.buildActivity(GroupJoinActivity.class, join).setup().get();
        assertEquals("Gamers & Friends", ((TextView) group.findViewById(R.id.group_join_tv_groupName)).getText().toString());
        assertEquals("Friends", ((TextView) group.findViewById(R.id.group_join_tv_categoryName)).getText().toString());
        group.findViewById(R.id.group_join_btn_join).performClick();
        Intent view = shadowOf(group).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://chat.whatsapp.com/FrndGamer04"), view.getData());
    }

    @Test
    public void replyParsingRules() throws Exception {
        WSGetGroupList ws = new WSGetGroupList(app);
        // setAccessible is needed because the method is private; calling it directly tests the
        // parsing without any network.
        Method parse = WSGetGroupList.class.getDeclaredMethod("parseJSONResponse", String.class);
        parse.setAccessible(true);
        StringBuilder data = new StringBuilder();
        for (int i = 1; i <= 8; i++) {
            // Item 3 gets the blank key " " to show that a group with a blank key is dropped.
            String key = i == 3 ? " " : "k" + i;
            data.append(i > 1 ? "," : "").append("{\"group_key\":\"").append(key)
                    .append("\",\"group_name\":\"A &amp; B ").append(i).append("\",\"group_category_name\":\"C &amp; D\"}");
        }
        assertEquals(1, parse.invoke(ws, "{\"status\":\"true\",\"message\":\"ok\",\"total_records\":\"8\",\"data\":[" + data + "]}"));
        // 7 kept groups; the one with a blank key is skipped; the extra entry follows the sixth kept
        assertEquals(8, ws.getGroupsList().size());
        assertEquals("k7", ws.getGroupsList().get(5).getGroup_key());
        GroupLink extra = ws.getGroupsList().get(6);
        assertEquals(2, extra.getViewType());
        assertNull(extra.getGroup_name());
        assertEquals("k8", ws.getGroupsList().get(7).getGroup_key());
        assertEquals("A & B 1", ws.getGroupsList().get(0).getGroup_name());
        assertEquals("C & D", ws.getGroupsList().get(0).getGroup_category_name());
        // getGroupCount returns total_records exactly as sent, "8", not the seven groups kept.
        assertEquals("8", ws.getGroupCount());

        // A "false" status returns 0 and keeps the reply's message for getMessage.
        assertEquals(0, parse.invoke(ws, "{\"status\":\"false\",\"message\":\"Category not found\"}"));
        assertEquals("Category not found", ws.getMessage());
        // "123", the failure string from WebserviceUtil.postMethod, is also parsed to 0 rather
        // than throwing.
        assertEquals(0, parse.invoke(ws, "123"));
    }
}

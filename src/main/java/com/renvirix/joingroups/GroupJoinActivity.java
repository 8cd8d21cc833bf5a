/*
 * Shows one group's name, category and icon taken from the starting intent's extras. Pressing the
 * join button hands the group's link to whatever app handles an ACTION_VIEW of that URI. The
 * toolbar's Up arrow finishes the screen, which returns to the caller.
 */
package com.renvirix.joingroups;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Shows one group from the extras its callers put; the join button opens the group's invite link.
 */
public class GroupJoinActivity extends AppCompatActivity {
    private Toolbar toolbar;
    /**
     * Read once in onCreate and kept so the click listener can build the view intent later; it is
     * null when the caller put no "groupLink" extra.
     */
    private String groupLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_join);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);

        Intent intent = getIntent();
        groupLink = intent.getStringExtra("groupLink");
        // The name extra is used twice: as the toolbar title and in the body text view.
        getSupportActionBar().setTitle(intent.getStringExtra("groupName"));
        ((TextView) findViewById(R.id.group_join_tv_groupName)).setText(intent.getStringExtra("groupName"));
        ((TextView) findViewById(R.id.group_join_tv_categoryName)).setText(intent.getStringExtra("categoriesName"));
        // Glide loads the icon URL asynchronously; bg_image is shown while the image loads and
        // also when the load fails.
        Glide.with(this)
                .load(intent.getStringExtra("groupIcon"))
                .placeholder(R.drawable.bg_image)
                .error(R.drawable.bg_image)
                .into((ImageView) findViewById(R.id.group_join_iv_groupIcon));

        findViewById(R.id.group_join_btn_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored link is parsed as it is, and the system picks the activity that opens
                // it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(groupLink)));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow enabled in onCreate; finishing returns to the previous
        // screen instead of starting a parent activity again.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Collects five profile values and refuses to save until every one is non-blank. It then writes
 * them all to the application's preferences in one commit, starts MainActivity and finishes
 * itself, so Back does not return to the form. KEYS and FIELDS are parallel arrays: entry i of one
 * belongs to entry i of the other.
 */
package com.renvirix.joingroups;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.renvirix.joingroups.comman.Util;

/**
 * Profile form shown by SplashActivity while any of the five profile values is missing. Saving
 * stores them under the keys SplashActivity reads, then opens MainActivity.
 */
public class NewUserActivity extends AppCompatActivity {
    /**
     * Order must match FIELDS, so a new field has to be added to both arrays at the same index.
     * "barthdate" is spelled as the stored data and the tests use it.
     */
    private static final String[] KEYS = {"name", "age", "email", "mobile", "barthdate"};
    private static final int[] FIELDS = {R.id.new_user_edt_name, R.id.new_user_edt_age, R.id.new_user_edt_email,
            R.id.new_user_edt_mobile, R.id.new_user_edt_birthdate};

    private Toolbar toolbar;
    private SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle("New User");

        preferences = ((KetanApplication) getApplicationContext()).getSharedPreferences();

        findViewById(R.id.new_user_btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });
    }

    private void saveProfile() {
        String[] values = new String[FIELDS.length];
        // Fields are checked top to bottom, and the method returns at the first blank one before
        // anything is written. For example, a blank email with the other fields filled shows
        // "Please enter " plus that field's layout hint, and nothing is stored.
        for (int i = 0; i < FIELDS.length; i++) {
            EditText field = (EditText) findViewById(FIELDS[i]);
            values[i] = field.getText().toString().trim();
            if (!Util.isNotEmpaty(values[i])) {
                Util.callDialog("Please enter " + field.getHint(), NewUserActivity.this);
                return;
            }
        }
        SharedPreferences.Editor editor = preferences.edit();
        for (int i = 0; i < KEYS.length; i++) {
            editor.putString(KEYS[i], values[i]);
        }
        // commit writes synchronously, so the values are saved before MainActivity starts.
        editor.commit();
        startActivity(new Intent(NewUserActivity.this, MainActivity.class));
        // Finishing takes the form off the back stack.
        finish();
    }
}

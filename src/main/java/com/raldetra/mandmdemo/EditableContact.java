/*
 * Builds an edit form from the Entities rows of the entity in SpecialProfile.menu_id, with one
 * label and text field for every property except image and images, and writes back only the values
 * that changed. onCreate fills three parallel lists (fields, rowids and original values) in cursor
 * order. Save_Values walks them by shared index and updates each changed row by rowid. It then
 * closes the database and reopens SpecialProfile with the same id and title.
 */
package com.raldetra.mandmdemo;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the values of the entity that SpecialProfile showed last (SpecialProfile.menu_id) and
 * saves the changed ones to the local database, then shows the profile again.
 */
public class EditableContact extends AppCompatActivity {

    LinearLayout edit_container;
    /**
     * edtTxts, rowids and oldValues are parallel: index i of each refers to the same Entities row,
     * so an entry must be added to all three together.
     */
    List<EditText> edtTxts = new ArrayList<EditText>();
    List<String> rowids = new ArrayList<String>();
    List<String> oldValues = new ArrayList<String>();
    MySQLiteHelper helper;
    SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editable_contact);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.actionbar_icon);
        actionBar.setTitle("Edit " + SpecialProfile.title);

        edit_container = (LinearLayout) findViewById(R.id.edit_container);
        helper = new MySQLiteHelper(this, PrefetchData.DB_PATH);
        db = helper.getWritableDatabase();
        // rowid is selected so that each edit is written back to exactly its own row, even when
        // two rows share a property name.
        Cursor cursor = db.rawQuery("SELECT rowid, property, value FROM Entities WHERE menu_id=?",
                new String[]{String.valueOf(SpecialProfile.menu_id)});
        while (cursor.moveToNext()) {
            String property = cursor.getString(1);
            if (property.equals("image") || property.equals("images")) {
                continue;
            }
            // A null value becomes an empty string, so the field shows nothing and an untouched
            // field compares equal to its old value on save.
            String value = cursor.getString(2) == null ? "" : cursor.getString(2);
            TextView txl = new TextView(this);
            txl.setText(property);
            edit_container.addView(txl);
            EditText edt = new EditText(this);
            edt.setText(value);
            // Phone-like properties get the country code as a hint only when one is set; "phone"
            // is matched case-insensitively anywhere in the name. For example, "Home Phone" gets
            // the hint and "Email" does not.
            if (SpecialProfile.country_code.length() > 0 && property.toLowerCase().contains("phone")) {
                edt.setHint(SpecialProfile.country_code);
            }
            edit_container.addView(edt);
            edtTxts.add(edt);
            rowids.add(cursor.getString(0));
            oldValues.add(value);
        }
        cursor.close();

        Button save_btn = (Button) findViewById(R.id.save_btn);
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Save_Values();
            }
        });
    }

    void Save_Values() {
        for (int i = 0; i < edtTxts.size(); i++) {
            // Input is trimmed before the comparison, so a field that only gained surrounding
            // spaces counts as unchanged. For example, an old value of "abc" and typed "abc "
            // write nothing.
            String value = edtTxts.get(i).getText().toString().trim();
            if (!value.equals(oldValues.get(i))) {
                ContentValues cv = new ContentValues();
                cv.put("value", value);
                db.update("Entities", cv, "rowid=?", new String[]{rowids.get(i)});
            }
        }
        helper.close();
        Toast.makeText(this, "Profile saved", Toast.LENGTH_SHORT).show();
        // The new SpecialProfile gets the same id and title, so it shows the saved values. This
        // screen then finishes, so Back does not return to the form.
        Intent intent = new Intent(this, SpecialProfile.class);
        intent.putExtra("id", String.valueOf(SpecialProfile.menu_id));
        intent.putExtra("title", SpecialProfile.title);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        helper.close();
        super.onDestroy();
    }
}

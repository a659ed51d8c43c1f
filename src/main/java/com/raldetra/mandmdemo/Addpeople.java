/*
 * Collects a name, a relation and an optional phone, and requires the first two to be non-blank.
 * It then writes one Menu row under the parent id from the "menu_id" extra and one Entities row
 * per filled field into the downloaded content database. Afterwards it records the new id for
 * deletion, sets the AppController flags that make the menu list reload, and finishes.
 */
package com.raldetra.mandmdemo;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Adds a family member under the family menu given as "menu_id": a profile entry in the local
 * content database, recorded for deletion like the priest flow's entries.
 */
public class Addpeople extends AppCompatActivity {

    EditText name, relation, phone;
    Button save_btn;
    String menu_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addpeople);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add family member");
        // menu_id must be a numeric string, because AddPeople passes it to Integer.parseInt, which
        // throws NumberFormatException on null or non-digit text.
        menu_id = getIntent().getStringExtra("menu_id");
        name = findViewById(R.id.people_name);
        relation = findViewById(R.id.people_relation);
        phone = findViewById(R.id.people_phone);
        save_btn = findViewById(R.id.people_save_btn);
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input made only of spaces counts as empty. Only name and relation
                // are required; phone may stay blank.
                if (name.getText().toString().trim().length() == 0) {
                    Toast.makeText(Addpeople.this, "Please enter name", Toast.LENGTH_SHORT).show();
                } else if (relation.getText().toString().trim().length() == 0) {
                    Toast.makeText(Addpeople.this, "Please enter relation", Toast.LENGTH_SHORT).show();
                } else {
                    AddPeople();
                }
            }
        });
    }

    private void AddPeople() {
        MySQLiteHelper db1 = new MySQLiteHelper(Addpeople.this, PrefetchData.DB_PATH);
        db1.openDownloadedDatabase(db1);
        SQLiteDatabase db = db1.getWritableDatabase();
        ContentValues menu = new ContentValues();
        menu.put("text", name.getText().toString().trim());
        menu.put("parentid", Integer.parseInt(menu_id));
        menu.put("target", AppController.app_string + "special_profile");
        // Far above the ids the server hands out for the entries it adds (it counts on from its own).
        menu.put("_id", DatabaseUtils.longForQuery(db, "SELECT MAX(IFNULL(MAX(_id), 0), 1000000000) + 1 FROM Menu", null));
        // insert returns the new row id, or -1 if the insert fails. That value is what links the
        // Entities rows and the deletion record to this entry.
        long people_id = db.insert("Menu", null, menu);
        String[][] entities = {{"Name", name.getText().toString().trim()},
                {"Relation", relation.getText().toString().trim()},
                {"Phone", phone.getText().toString().trim()}};
        for (String[] entity : entities) {
            // Blank fields get no row, so a member saved without a phone has only Name and
            // Relation entities.
            if (entity[1].length() > 0) {
                ContentValues values = new ContentValues();
                values.put("menu_id", String.valueOf(people_id));
                values.put("property", entity[0]);
                values.put("value", entity[1]);
                values.put("tail", "");
                db.insert("Entities", null, values);
            }
        }
        // This must run before db1.close(), because it goes through the same helper.
        db1.InsertDeletionContact(String.valueOf(people_id));
        db1.close();
        AppController.add_people_flag = true;
        // Menus reloads its list on resume when this flag is "1".
        AppController.menuclass_flag = "1";
        Toast.makeText(Addpeople.this, "Added Successfully", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen, and the super call still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

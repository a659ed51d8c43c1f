/*
 * Shows a list of contact profiles that belong to one menu entry. onCreate sets up the toolbar,
 * opens the database at PrefetchData.DB_PATH for reading and attaches an adapter to the list view,
 * then LoadData fills the list that the adapter already holds. The menu id comes from the int
 * extra "id". Each child row of the Menu table becomes one Group_Profile_DataProvider: its label
 * comes from the row's text, and its name, phone, email and image come from that row's Entities
 * entries.
 */
package com.raldetra.mandmdemo.Group_Profile;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldetra.mandmdemo.MySQLiteHelper;
import com.raldetra.mandmdemo.PrefetchData;
import com.raldetra.mandmdemo.R;

import java.util.ArrayList;
import java.util.List;

public class Group_Profile extends AppCompatActivity {

    Toolbar group_profile_toolbar;
    RecyclerView group_profile_recycler;
    MySQLiteHelper mySQLiteHelper;
    SQLiteDatabase sqLiteDatabase;
    Intent intent;
    Group_Profile_Adapter group_profile_adapter;
    /**
     * Set only when the intent has an "id" extra. Otherwise it stays null and the query text
     * becomes parentid=null, which matches no rows in SQLite, so the list stays empty.
     */
    String menu_id;
    List<Group_Profile_DataProvider> group_profile_dataProviderList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group__profile);

        group_profile_toolbar = findViewById(R.id.group_profile_toolbar);
        setSupportActionBar(group_profile_toolbar);
        getSupportActionBar().setTitle("Profiles");
        group_profile_toolbar.setTitleTextColor(Color.WHITE);
        group_profile_toolbar.setNavigationIcon(R.drawable.round_arrow_back_24);
        group_profile_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        group_profile_recycler = findViewById(R.id.group_profile_recycler);
        group_profile_dataProviderList = new ArrayList<>();
        mySQLiteHelper = new MySQLiteHelper(this, PrefetchData.DB_PATH);
        // Kept open for the activity's life because LoadData runs its queries on this handle.
        sqLiteDatabase = mySQLiteHelper.getReadableDatabase();
        // The adapter keeps this same list object, so profiles that LoadData adds later in
        // onCreate are shown when the list first lays out.
        group_profile_adapter = new Group_Profile_Adapter(this, group_profile_dataProviderList);
        group_profile_recycler.setHasFixedSize(true);
        // A span count of 1 gives a single column with one card per row.
        group_profile_recycler.setLayoutManager(new GridLayoutManager(this, 1));
        group_profile_recycler.setAdapter(group_profile_adapter);


        intent = getIntent();

        if (intent.hasExtra("id")){
            // The int id is turned into text for the SQL below; for example, 12 becomes "12".
            menu_id = String.valueOf(intent.getIntExtra("id", 0));
        }

        LoadData();

    }

    // Builds one profile per child menu entry from its Entities rows
    public void LoadData(){
        // Each result row is a direct child of menu_id. The id is spliced into the query text, for
        // example "parentid=12".
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM Menu WHERE parentid=" + menu_id, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Loops over the row count and moves the cursor forward at the end of each pass rather
            // than in the loop header.
            for(int i = 0; i < cursor.getCount(); i++) {
                Group_Profile_DataProvider group_profile_dataProvider = new Group_Profile_DataProvider();
                group_profile_dataProvider.setLabel(cursor.getString(cursor.getColumnIndex("text")));
                // The child's _id is read as a string and parsed. It is then written into the
                // Entities query as a quoted value, for example menu_id='34'.
                int menuImgId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")));
                Cursor cursor2 = sqLiteDatabase.rawQuery("SELECT * FROM Entities WHERE menu_id='" + menuImgId + "'", null);
                if (cursor2.getCount() > 0) {
                    cursor2.moveToFirst();

                    // Each Entities row is a property/value pair. Rows with an unknown property
                    // are skipped, and a later row with the same property overwrites an earlier
                    // one. A profile with no "heading" row keeps a null name.
                    for(int j = 0; j < cursor2.getCount(); j++) {

                        if (cursor2.getString(cursor2.getColumnIndex("property")).equals("heading")){
                            group_profile_dataProvider.setName(cursor2.getString(cursor2.getColumnIndex("value")));
                        } else if (cursor2.getString(cursor2.getColumnIndex("property")).equals("phone")){
                            group_profile_dataProvider.setPhone(cursor2.getString(cursor2.getColumnIndex("value")));
                        } else if (cursor2.getString(cursor2.getColumnIndex("property")).equals("email")){
                            group_profile_dataProvider.setEmail(cursor2.getString(cursor2.getColumnIndex("value")));
                        } else if (cursor2.getString(cursor2.getColumnIndex("property")).equals("image")){
                            group_profile_dataProvider.setImage_url(cursor2.getString(cursor2.getColumnIndex("value")));
                        }
                        cursor2.moveToNext();
                    }
                }
                // Closed on every pass, even when it returned no rows, because a new inner cursor
                // is opened for each child.
                cursor2.close();

                // Added whether or not any Entities rows matched, so each child menu entry gives
                // one card that has at least its label.
                group_profile_dataProviderList.add(group_profile_dataProvider);
                cursor.moveToNext();
            }
        }
        cursor.close();
    }
}

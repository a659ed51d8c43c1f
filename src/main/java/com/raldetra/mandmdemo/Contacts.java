/*
 * Shows the contacts list for one entity read from a downloaded SQLite database. onCreate sets up
 * the toolbar and the background image, then reads the "id" and "dashboard" extras. getData then
 * turns the entity's property and value rows into ContactModel objects, which a ContactAdapter
 * renders in the list. The id must be read before getData runs, because an id of 0 skips the
 * database entirely.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class Contacts extends AppCompatActivity {

    ListView view = null;
    ContactAdapter adapter;
    ArrayList<ContactModel> contacts;

    int verCode;
    boolean dashboard;
    int id;
    String versionname;
    RelativeLayout outerLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Contacts");
        actionBar.setBackgroundDrawable(EntityUtils.getActionBarBgImage(this));
        actionBar.setHomeAsUpIndicator(R.drawable.actionbar_icon);
        actionBar.setDisplayShowHomeEnabled(true);

        view = (ListView) findViewById(R.id.menulist);
        outerLayout = (RelativeLayout) findViewById(R.id.outerlayout1);

        ImageView backimg = (ImageView) findViewById(R.id.background);
        SharedPreferences sh = getSharedPreferences("background",
                Context.MODE_PRIVATE);
        // The stored value doubles as a flag. The default "background" selects the bundled image,
        // and any other value is treated as an image source that Glide loads, blurs and caches on
        // disk.
        String image = sh.getString("background", "background");
        if (image.equals("background")) {
            backimg.setBackgroundResource(R.drawable.bgimage);
        } else {
            Glide.with(getApplicationContext())
                    .load(image)
                    .bitmapTransform(
                            new BlurTransformation(getApplicationContext(), 25,
                                    1)).diskCacheStrategy(DiskCacheStrategy.ALL).into(backimg);
        }
        // The version details are only kept in fields. If the lookup fails, the error is logged
        // and the fields stay null and 0.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (getIntent().hasExtra("id")) {
            // The id may arrive as a string extra or as an int extra. A missing or non-numeric
            // string makes parseInt throw NumberFormatException, and the catch then reads the int
            // form, which defaults to 0.
            try {
                id = Integer.parseInt(getIntent().getStringExtra("id"));
            } catch (NumberFormatException e) {
                id = getIntent().getIntExtra("id", 0);
                e.printStackTrace();
            }
        }

        if (getIntent().hasExtra("dashboard")) {
            dashboard = getIntent().getBooleanExtra("dashboard", false);
        }

        contacts = getData();
        adapter = new ContactAdapter(this, R.layout.splprofile_listitem,
                contacts);
        view.setAdapter(adapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow arrives as android.R.id.home and closes this screen. Every item
        // is still passed on to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                DashBoardItems();
                break;
            default:

                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void DashBoardItems() {
        finish();
    }
    /**
     * Getting list of people and their other details
     */
    private ArrayList<ContactModel> getData() {
        // When id is 0, this shows a toast and returns an empty list. Otherwise the cursor's rows
        // are split into parallel property and value lists. Values are then sorted into four lists
        // by property name, matched case-insensitively; any other property names are ignored.
        ArrayList<ContactModel> contacts = new ArrayList<ContactModel>();

        if (id != 0) {
            MySQLiteHelper databse = new MySQLiteHelper(this,
                    PrefetchData.DB_PATH);
            databse.openDownloadedDatabase(databse);
            Cursor cursor = databse.getEntityContents(id);
            // When the entity has no rows, a "No items found" message is shown and the activity is
            // asked to finish.
            if (cursor.getCount() <= 0) {
                Dashboard_CommonThings.no_item_msg(
                        Dashboard_CommonThings.context, "No items found");
                finish();
            }

            ArrayList<String> properties = EntityUtils.getProperties(cursor);
            ArrayList<String> values = EntityUtils.getValues(cursor);
            ArrayList<String> images = null;
            ArrayList<String> names = null;
            ArrayList<String> relation = null;
            ArrayList<String> phones = null;

            // The four lists are created only when there is at least one property. So when the
            // names list below is non-null, the other three are non-null too.
            if (properties != null && properties.size() > 0) {
                images = new ArrayList<String>();
                names = new ArrayList<String>();
                relation = new ArrayList<String>();
                phones = new ArrayList<String>();
            }

            for (int i = 0; i < (properties != null ? properties.size() : 0); i++) {

                String property = properties.get(i);

                if (property.equalsIgnoreCase("images"))
                    images.add(values.get(i));
                else if (property.equalsIgnoreCase("names"))
                    names.add(values.get(i));
                else if (property.equalsIgnoreCase("relations"))
                    relation.add(values.get(i));
                else if (property.equalsIgnoreCase("phones"))
                    phones.add(values.get(i));
            }

            ContactModel item;
            // Contacts are paired up by index, and the names list decides how many there are. For
            // example, properties [names, phones, names, images] with values [A, 555, B, a.png]
            // give two contacts: A with phone 555 and image a.png, and B with neither. Any images,
            // relations or phones beyond the number of names are dropped.
            if (names != null) {
                for (int i = 0; i < names.size(); i++) {
                    item = new ContactModel();
                    if (images.size() > i)
                        item.setImage_url(images.get(i));
                    if (names.size() > i)
                        item.setName(names.get(i));
                    if (relation.size() > i)
                        item.setDesc(relation.get(i));
                    if (phones.size() > i)
                        item.setPhno(phones.get(i));
                    contacts.add(item);
                }
            }

            cursor.close();
            databse.close();
        } else {
            Toast.makeText(this, "details empty", Toast.LENGTH_LONG).show();
        }

        return contacts;

    }
}

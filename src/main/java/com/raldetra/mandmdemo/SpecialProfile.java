/*
 * Shows one profile entry read from the downloaded SQLite database as a list of property rows
 * under a header photo, and decides whether the viewer may edit it. onCreate sets up the toolbar
 * and background, reads the id extra, then calls setViews once. setViews walks every row of the
 * entity cursor, fills the parallel lists properties, tails and values, remembers the image URL,
 * and sets phone_flag when a row matches the signed-in email, the last ten digits of the stored
 * phone, or an add-contact privilege. It ends with invalidateOptionsMenu, so onPrepareOptionsMenu
 * reads the final phone_flag to show or hide the edit item, and onOptionsItemSelected checks it
 * again before opening the contact editor.
 */
package com.raldetra.mandmdemo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.util.ArrayList;

public class SpecialProfile extends AppCompatActivity  {

    int id;
    ExpandableHeightListView listview;
    SpecialProfileAdapter adapter;
    /**
     * Static copy of the parsed id, readable from outside this instance; it is set only when an id
     * extra is present.
     */
    public static int menu_id;
    ActionBar actionBar;
    Toolbar toolbar;
    MenuItem menuItem;
    boolean dashboard;
    AppUtils utils;
    String personEmail;
    String priest_edit,registeredPhone;
    String versionname;
    int verCode;
    ImageView background;
    ImageView profileImage;
    ProgressBar progressBar;
    RelativeLayout outer_layout;
    String imageUrl;
    /**
     * title is static and overwritten by every onCreate, so it holds the title of the most
     * recently opened profile.
     */
    public static String title,country_code="";
    /**
     * Becomes true once any row grants editing; every assignment in setViews is guarded by
     * phone_flag == false, so within one pass it never returns to false after turning true.
     */
    boolean phone_flag=false;
    /**
     * Parallel lists filled by setViews: index i of properties, tails and values describes the
     * same row, so they must always grow together.
     */
    ArrayList<String> properties = new ArrayList<String>();
    ArrayList<String> values= new ArrayList<String>();
    ArrayList<String> tails = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.special_profile);
        outer_layout = (RelativeLayout) findViewById(R.id.outer_special_layout);
        listview = (ExpandableHeightListView) findViewById(android.R.id.list);
        background = (ImageView)findViewById(R.id.background);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        profileImage = (ImageView)findViewById(R.id.profileImage);
        progressBar = (ProgressBar) findViewById(R.id.img_progressbar);

        utils = new AppUtils(SpecialProfile.this);
        // getEmail may return null; an empty string keeps the personEmail.equals checks in
        // setViews from throwing.
        if(utils.getEmail() == null) {
            personEmail = "";
        } else {
            personEmail = utils.getEmail();
        }
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        //Set the background image
        actionBar.setBackgroundDrawable(EntityUtils.getActionBarBgImage(SpecialProfile.this));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.actionbar_icon);
        title="Special Profile";

        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }
        actionBar.setTitle(title);

        // Compared to "true" in setViews; any other value skips all edit checks and leaves
        // phone_flag false.
        priest_edit = getResources().getString(R.string.priest_edit);

        /*to get version name*/
        try {
            // A lookup failure is only logged, leaving versionname null and verCode 0.
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionname = packageInfo.versionName;
            verCode = packageInfo.versionCode;
        }catch (Exception e){
            e.printStackTrace();
        }


        // A missing preference or the default value "background" selects the bundled image; any
        // other stored value lets BlurredAsynctask set the background.
        SharedPreferences prefs = getSharedPreferences("background", MODE_PRIVATE);
        String restoredText = prefs.getString("background","background");
        if(restoredText.equals("background")){
            background.setBackgroundResource(R.drawable.bgimage);
        }else{
            BlurredAsynctask.SetBg_Image(background,SpecialProfile.this);
        }


        if (getIntent().hasExtra("id")) {
            // The id extra may have been put as a String or as an int. getStringExtra returns null
            // for an int extra, Integer.parseInt(null) throws NumberFormatException, and the catch
            // then reads it as an int. A non-numeric string also lands in the catch, where
            // getIntExtra gives 0. With no id extra, id stays 0 and setViews closes the screen.
            try {
                id = Integer.parseInt(getIntent().getStringExtra("id"));
                menu_id = id;
            } catch (NumberFormatException e) {
               id = getIntent().getIntExtra("id",0);
               menu_id = id;
            }
        }

        if (getIntent().hasExtra("dashboard")) {
            dashboard = getIntent().getBooleanExtra("dashboard", false);
        }

        // setViews may call finish(), but onCreate still runs to the end and attaches the click
        // listener.
        setViews(id);

        final SpecialProfile cnt = SpecialProfile.this;
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog showing the full-size photo from the imageUrl that
                // setViews found; with no URL, the grey user icon is shown and the spinner hidden.
                AlertDialog alertDialog = new AlertDialog.Builder(cnt).create();
                View view = getLayoutInflater().inflate(R.layout.view_full_contact_image, null);
                alertDialog.setView(view);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                // The views are looked up on the dialog after show(), once it has installed the
                // inflated layout.
                ImageView full_contact_image = (ImageView) alertDialog.findViewById(R.id.full_contact_image);
                ProgressBar full_image_progress = (ProgressBar) alertDialog.findViewById(R.id.full_image_progress);
                if (imageUrl != null && imageUrl.trim().length() > 0) {
                    Glide.with(cnt)
                            .load(imageUrl)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                // Returning false from both callbacks lets Glide still deliver the
                                // result or error drawable to the target; the callbacks only hide
                                // the spinner.
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    full_image_progress.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    full_image_progress.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(full_contact_image);
                } else {
                    full_contact_image.setImageResource(R.drawable.ic_action_user_grey);
                    full_image_progress.setVisibility(View.GONE);
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Sets the shared AppController.menuclass_flag to "1" whenever this screen comes to the
        // front, including when the user returns from another activity.
        AppController.menuclass_flag="1";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.specialprofile_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls see the new extras, but setViews is not re-run
        // here, so the shown profile stays as it was loaded.
        setIntent(intent);

        if (menuItem != null) {
            if (MenuItemCompat.expandActionView(menuItem)) {
                MenuItemCompat.collapseActionView(menuItem);
            } else {
                if (MenuItemCompat.collapseActionView(menuItem)) {
                    MenuItemCompat.expandActionView(menuItem);
                }

            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            DashBoardItems();
        } else if (itemId == R.id.edit) {
            // Family targets go to EditableFamily without checking phone_flag. Other profiles open
            // EditableContact only when setViews set phone_flag; otherwise the tap does nothing
            // here. finish() comes before startActivity, so this screen is not left on the back
            // stack.
            if (AppController.target_family.equals("family") || Menus.Target.equals("family")) {
                finish();
                startActivity(new Intent(SpecialProfile.this, EditableFamily.class));
            } else {
                if(phone_flag) {
                    finish();
                    Intent intent_edit = new Intent(SpecialProfile.this,EditableContact.class);
                   startActivity(intent_edit);
                }
            }
        } else if (itemId == R.id.search_view) {
            // Search is delegated to Dashboard_CommonThings with the list, the outer layout and
            // the "special_profile" tag.
            Dashboard_CommonThings.search_implementation(SpecialProfile.this, item, outer_layout, listview, "special_profile");
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem editableItem = menu.findItem(R.id.edit);
        // The net effect: the edit item is visible exactly when phone_flag is true or
        // target_family is "family". An empty target_family only rules out the second case.
        if (AppController.target_family.isEmpty()) {
            if (phone_flag == true) {
                editableItem.setVisible(true);
            } else {
                editableItem.setVisible(false);
            }

        } else if (phone_flag == true || AppController.target_family.equals("family")) {
            editableItem.setVisible(true);

        } else {

            editableItem.setVisible(false);
        }
        // Returning true keeps the menu displayed.
        return true;
    }

    /**
     * Up navigation only closes this activity, returning to whatever started it.
     */
    private void DashBoardItems() {

            finish();

    }

    private void setViews(int id) {


        // An id of 0 means no usable id extra arrived: either the field's default or the int
        // fallback of a failed parse.
        if(id!=0) {
            MySQLiteHelper helper = new MySQLiteHelper(SpecialProfile.this, PrefetchData.DB_PATH);
            helper.openDownloadedDatabase(helper);
            Cursor entity = helper.getEntityContents(id);
            // An id with no rows shows a message and finishes; the cursor and helper are still
            // closed below.
            if (entity.getCount() <= 0) {
                Dashboard_CommonThings.no_item_msg(Dashboard_CommonThings.context,"No items found");
                finish();
            } else {
                // moveToFirst is needed before the do-while so the first row is read; the loop
                // then advances until moveToNext returns false.
                entity.moveToFirst();
                registeredPhone = utils.getPhoneNumber();
                if(registeredPhone == null || registeredPhone.equals("")) {
                    // With no stored phone, a ten-zero string is used, so registeredPhone is never
                    // null or empty below.
                    registeredPhone = "0000000000";
                }
                // Keeps at most the last ten characters. For example, "+15550001234" (12
                // characters) gives substring(2) = "5550001234"; a shorter string is kept whole
                // because Math.max clamps the start at 0.
                String registeredNumber = registeredPhone.substring(Math.max(0, registeredPhone.length() - 10));

                do {
                    String property = entity.getString(entity.getColumnIndex("property"));
                    String tail = entity.getString(entity.getColumnIndex("tail"));
                    String value = entity.getString(entity.getColumnIndex("value"));
                    // Rows named image or images are not listed; their value becomes the header
                    // photo URL, and a later such row overwrites an earlier one.
                    if (property.equals("image") || property.equals("images")) {
                        imageUrl = entity.getString(entity.getColumnIndex("value"));
                    } else {
                        // Rows with an empty value are skipped. Values are stored trimmed, while
                        // the checks below compare the untrimmed value.
                        if (!value.isEmpty()) {
                            properties.add(property);
                            tails.add(tail);
                            values.add(value.trim());
                            // A row grants editing when its value equals the signed-in email or
                            // the add-contact privilege reads "true".
                            if (priest_edit.equals("true")) {
                                if (phone_flag == false) {
                                    if (personEmail.equals(value) || utils.Get_add_contact_privilege().equals("true")) {
                                        phone_flag = true;
                                    } else {
                                        phone_flag = false;
                                    }
                                }
                                // When email verification is "1", only the email/privilege rule
                                // applies; otherwise the value is also tried as a phone number.
                                if (utils.getEmailVerification().equals("1")) {
                                    GoogleSignIn.getLastSignedInAccount(SpecialProfile.this);
                                    if (phone_flag == false) {
                                        if (personEmail.equals(value) || utils.Get_add_contact_privilege().equals("true")) {
                                            phone_flag = true;
                                        } else {
                                            phone_flag = false;
                                        }
                                    }
                                } else {
                                    String digits = value.replaceAll("[^a-zA-Z0-9]+", "");
                                    if (isPhoneValid(digits)) {
                                        String profileNumber = "";
                                        // Fewer than ten digits leave profileNumber empty, which
                                        // never equals the non-empty registeredNumber. For
                                        // "15550001234", the last ten are "5550001234".
                                        if (digits.length() >= 10) {
                                            profileNumber = digits.substring(digits.length() - 10);
                                        }
                                        if(phone_flag == false) {
                                            if (getResources().getString(R.string.emailverification).equals("true")) {
                                                if (personEmail.equals(value) || utils.Get_add_contact_privilege().equals("true")) {
                                                    phone_flag = true;
                                                } else {
                                                    phone_flag = false;
                                                }
                                            }
                                            // This comparison overwrites the result of the
                                            // emailverification check just above. A row whose
                                            // value equals the email was already accepted by the
                                            // first check, so here the phone match or the
                                            // privilege decides.
                                            if (registeredNumber.equals(profileNumber) || utils.Get_add_contact_privilege().equals("true")) {
                                                phone_flag = true;
                                            } else {
                                                phone_flag = false;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } while (entity.moveToNext());
                // The header photo loads through Glide, and the spinner is hidden on either
                // outcome; without a URL, the grey user icon appears and the spinner is hidden at
                // once.
                if (imageUrl != null && imageUrl.trim().length() > 0) {
                    Glide.with(SpecialProfile.this)
                            .load(imageUrl)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    progressBar.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    progressBar.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(profileImage);
                } else {
                    profileImage.setImageResource(R.drawable.ic_action_user_grey);
                    progressBar.setVisibility(View.GONE);
                }
                // The first call creates the adapter over the three lists; otherwise, a fresh
                // adapter over the same lists replaces the old one. setExpanded(true) runs in both
                // cases.
                if (adapter == null) {
                    adapter = new SpecialProfileAdapter(SpecialProfile.this, properties, tails, values);


                    listview.setAdapter(adapter);
                    listview.setExpanded(true);
                } else {
                    adapter.notifyDataSetChanged();
                    adapter = new SpecialProfileAdapter(SpecialProfile.this, properties, tails, values);


                    listview.setAdapter(adapter);
                    listview.setExpanded(true);


                }
            }
            // Reached on both the empty and the non-empty path, so the cursor and helper are
            // always closed once opened.
            entity.close();
            helper.close();

        }
        else
        {
            Toast.makeText(getBaseContext(), "Profile empty!!", Toast.LENGTH_LONG).show();
            finish();
        }
        // Makes the system run onPrepareOptionsMenu again, so the edit item reflects the final
        // phone_flag.
        invalidateOptionsMenu();
    }

   

    /**
     * Removes spaces, tabs and newlines, then accepts the rest if it parses as a long.
     * "5550001234" passes; an empty string or more than 19 digits fails; a leading + or - sign
     * would still pass.
     */
    public boolean isPhoneValid(String phone) {
        // Formatting the phone number.
        String phoneToVerify;
        phoneToVerify = phone.replaceAll(" ", "");
        phoneToVerify = phoneToVerify.replaceAll("\t", "");
        phoneToVerify = phoneToVerify.replaceAll("\n", "");
        return isNumber(phoneToVerify);
    }
    /**
     * Only whether the parse succeeds matters; the parsed value is discarded.
     */
    boolean isNumber(String s) {
        try {
            Long.parseLong(s.trim());
            return true;
        } catch (NumberFormatException ex) {
            // The string is not a number.
            return false;
        }
    }

}

/*
 * Shows a screen where the user picks message groups to join. onCreate sets up the toolbar and
 * background images, checks connectivity, and either offers a settings dialog with a retry button
 * or calls fetchGroups. fetchGroups requests the group list, builds one white-tinted checkbox per
 * group and keeps the ids of checked groups in selectedlist through each checkbox's listener.
 * submitOnclick joins that list with commas and sends it to the second endpoint. A successful
 * reply, or an empty group list, moves the user to Messages. Both requests share the progress
 * dialog field and the UUID read in onCreate.
 */
package com.raldetra.mandmdemo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.CompoundButtonCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message_GroupList extends AppCompatActivity {

    /**
     * Container that receives one row per group; rows are only appended, never cleared, so each
     * fetch adds to what is already shown.
     */
    private LinearLayout filterrootlayout;
    /**
     * Shared by fetchGroups and submitOnclick; each response and error path dismisses whichever
     * dialog was shown last.
     */
    private ProgressDialog progress;
    /**
     * Base URL for listing groups, set in onCreate; fetchGroups appends the query parameters to
     * this field itself.
     */
    private String msgGet;
    private String msgSet;

    private ActionBar actionBar;
    String versionname;
    int verCode;
    /**
     * Group ids of the currently checked boxes, as strings, in the order they were checked or
     * loaded; submitOnclick reads this list.
     */
    private ArrayList<String> selectedlist;
    /**
     * Comma-joined form of selectedlist, rebuilt on every submit before the request thread reads
     * it.
     */
    private String selected;
    Button retry_button, submitbutton;
    private CheckBox checkBox;
    ProgressBar_DynamicHandling mProgressBarHandler;
    RelativeLayout rel_main;
    AppUtils utils;
    String UUID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_grouplist);
        utils=new AppUtils(this);
        // Read once here and sent as the uuid parameter in both the list and submit requests.
        UUID=utils.getUUID();
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(EntityUtils.getActionBarBgImage(Message_GroupList.this));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Join Groups");
        actionBar.setHomeAsUpIndicator(R.drawable.actionbar_icon);
        msgGet = "https://api.example/api.php?api=list_groups";
        msgSet = "https://api.example/api.php?api=select_groups";

        filterrootlayout =(LinearLayout)findViewById(R.id.filterrootlayout);
        retry_button=(Button)findViewById(R.id.retry_button);
        submitbutton=(Button)findViewById(R.id.submitbutton);
        rel_main=(RelativeLayout)findViewById(R.id.layout);
        mProgressBarHandler = new ProgressBar_DynamicHandling(Message_GroupList.this, rel_main);
        // Shown while setup runs and hidden again later in onCreate, so it is only visible until
        // the background branches below finish.
        mProgressBarHandler.show();

        selectedlist=new ArrayList<String>();
        // Without a connection no request is made; the user gets a non-cancelable dialog that
        // opens system settings and a visible retry button.
        if( !NetworkInformation.isNetworkAvailable( Message_GroupList.this ) ) {
            retry_button.setVisibility(View.VISIBLE);
            new AlertDialog.Builder(Message_GroupList.this)
                    .setMessage("You are not connected to internet. Go to network settings?")
                    .setPositiveButton("Continue",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    Intent myIntent = new Intent(
                                            Settings.ACTION_SETTINGS);
                                    startActivityForResult(myIntent, 9003);
                                }
                            }).setCancelable(false)
                    .show();
        }
        else{
            fetchGroups();
            // Called right after the fetch is started, not after it succeeds, so it runs even if
            // the request later fails.
            utils.setGroups_first_time("0");
        }
        retry_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restart this screen without an animation
                Intent i = new Intent(Message_GroupList.this, Message_GroupList.class);
                // Retry starts a fresh copy of this screen and finishes the current one, so
                // onCreate runs again with a new connectivity check and new state.
                startActivity(i);
                finish();
                // Passing 0 for both animations makes the restart appear instant.
                overridePendingTransition(0, 0);
            }
        });
        try {
            // On failure the catch only logs, leaving versionname null and verCode 0, their field
            // defaults.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        mProgressBarHandler.gone();
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView imgNetWork = (NetworkImageView) findViewById(R.id.background);
        final ImageView big_background = (ImageView) findViewById(R.id.big_background);

        String file_thumb="background_thumbnail";
        String file="background";




        SharedPreferences sharedPref = getSharedPreferences(
                file_thumb, Context.MODE_PRIVATE);
        // The key doubles as the default value, so a missing preference yields the text
        // "background_thumbnail" and selects the bundled image below instead of a URL.
        String thumbnail_url = sharedPref.getString(file_thumb, "background_thumbnail");
        if (thumbnail_url.equals("background_thumbnail")) {

            imgNetWork.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
        } else {
            // The listener shows R.drawable.bgimage as the default image while the thumbnail
            // loads; setImageUrl then binds the view to the same URL.
            imageLoader.get(thumbnail_url, ImageLoader.getImageListener(imgNetWork, R.drawable.bgimage, 0));
            imgNetWork.setImageUrl(thumbnail_url, imageLoader);
        }


        SharedPreferences sharedPref2 = getSharedPreferences(
                file, Context.MODE_PRIVATE);
        // Same sentinel pattern: a stored URL loads through Glide, otherwise the bundled image is
        // shown at once.
        String background_url = sharedPref2.getString(file, "background");
        if (background_url.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();


        } else {
            // Returning false from both callbacks lets Glide still place the drawable or error
            // into big_background; onResourceReady only adds making the view visible and hiding
            // the progress bar.
            Glide.with(this).load(background_url).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    big_background.setVisibility(View.VISIBLE);
                    mProgressBarHandler.gone();
                    return false;
                }

            }).into(big_background);
            SharedPreferences sharedPref6 = getSharedPreferences(
                    "indigo", Context.MODE_PRIVATE);
            // The default equals the compared text, so a missing "blurred_bg" entry also starts
            // the blur task.
            String blurred_bg = sharedPref6.getString("blurred_bg", "blurred_bg");

            if (blurred_bg.equalsIgnoreCase("blurred_bg")) {
                new BlurredAsynctask(this, 25)
                        .execute(background_url);
            }
        }
    }






    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; Messages is then started so Back lands there
        // instead of the previous screen.
        super.onBackPressed();
        finish();
        Intent i = new Intent(Message_GroupList.this, Messages.class);
        startActivity(i);
    }

    private void fetchGroups() {
        // The dialog is indeterminate and is closed only by one of the response, parse-failure or
        // error branches below.
        progress = ProgressDialog.show(this, "Loading Data", "Please wait while we load your data", true);

        new Thread() {
            // The thread only builds the URL and enqueues the request; Volley delivers the
            // listeners on the main thread, which the view changes in them require.
            public void run() {
                // Reassigns the field, so a second call would append the parameters again to an
                // already-extended URL.
                msgGet = msgGet + "&appid=" + AppController.app_id+"&phone1="+ AppController.phoneNumber1+"&uuid="+UUID;
                // Tag used to cancel the request
                String tag_string_req = "tag_string_req";

                StringRequest strReq = new StringRequest(Request.Method.GET,
                        msgGet, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            // Expected reply shape:
                            // {"status":"ok","result":{"groups":[{"id":"4","name":"News","selected":1}]}};
                            // any missing key throws JSONException, handled by the catch that only
                            // logs and closes the dialog.
                            JSONObject jObject =new JSONObject (response);
                            if (jObject.getString("status").equalsIgnoreCase("ok")) {
                                JSONObject jResultObj=jObject.getJSONObject("result");
                                JSONArray jArray=jResultObj.getJSONArray("groups");
                                // An empty groups array skips the UI and jumps straight to
                                // Messages.
                                if (jArray.length()>0) {
                                    submitbutton.setVisibility(View.VISIBLE);
                                    final CheckBox[] boxs = new CheckBox[jArray.length()];
                                    for (int i = 0; i < jArray.length(); i++) {
                                        JSONObject jObjectnew = jArray.getJSONObject(i);
                                        String id,name;
                                        int selected_flag;
                                        id= jObjectnew.getString("id");
                                        name= jObjectnew.getString("name");
                                        selected_flag = jObjectnew.getInt("selected");

                                        LinearLayout ll= new LinearLayout(Message_GroupList.this);
                                        ll.setOrientation(LinearLayout.VERTICAL);
                                        LinearLayout.LayoutParams filterParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                                        // Margins are in pixels: 15 above and below each row, none
                                        // at the sides.
                                        filterParams.setMargins(0,15,0,15);
                                        ll.setLayoutParams(filterParams);
                                        ll.setBackgroundResource(R.color.trans_black);

                                        boxs[i] = new CheckBox(Message_GroupList.this);
                                        // The group id becomes the view id, so it must be integer
                                        // text; the listener later reads it back with getId to get
                                        // the id string, e.g. "4" becomes 4 and then "4" again.
                                        boxs[i].setId(Integer.parseInt(id));
                                        boxs[i].setTextColor(Color.parseColor("#ffffff"));
                                        // Both the disabled and enabled states map to white, so
                                        // the box tint stays white whatever its state.
                                        ColorStateList colorStateList = new ColorStateList(
                                                new int[][]{

                                                        new int[]{-android.R.attr.state_enabled}, //disabled
                                                        new int[]{android.R.attr.state_enabled} //enabled
                                                },
                                                new int[] {

                                                        Color.WHITE //disabled
                                                        , Color.WHITE //enabled

                                                }
                                        );
                                        CompoundButtonCompat.setButtonTintList(boxs[i], colorStateList);
                                        // The initial check happens before the listener is
                                        // attached, so a preselected group is added to
                                        // selectedlist exactly once, here, and not again by the
                                        // listener.
                                        if (selected_flag == 1) {
                                            boxs[i].setChecked(true);
                                            selectedlist.add(Integer.toString(boxs[i].getId()));

                                        } else {

                                            boxs[i].setChecked(false);
                                        }
                                        boxs[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                if (isChecked) {
                                                    selectedlist.add(Integer.toString(buttonView.getId()));
                                                }
                                                else{
                                                    // Removes by string equality and only the first
                                                    // match, which the add-once rule above keeps unique.
                                                    selectedlist.remove(Integer.toString(buttonView.getId()));
                                                }
                                            }
                                        });

                                        boxs[i].setText(name);
                                        ll.addView(boxs[i]);
                                        // Each checkbox gets its own vertical row so the row's
                                        // translucent background and margins wrap a single group.
                                        filterrootlayout.addView(ll);

                                    }

                                    progress.dismiss();

                                } else {
                                    progress.dismiss();
                                    submitbutton.setVisibility(View.GONE);
                                    // CLEAR_TOP makes an existing Messages instance in the task
                                    // come to the front, with the activities above it removed,
                                    // instead of a new copy being stacked on top.
                                    Intent i = new Intent(getApplicationContext(), Messages.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                    Message_GroupList.this.finish();
                                }
                            }
                            else {
                                // A status other than "ok" just closes the dialog, leaving an
                                // empty screen with no retry offered here.
                                progress.dismiss();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress.dismiss();
                        }


                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Nzm", "Error: " + error.getMessage());
                        progress.dismiss();
                    }
                });

                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
            }
        }.start();

    }

    public void submitOnclick(View v) {
        // Builds the id list with commas only between items, e.g. ["3","7"] gives "3,7"; an empty
        // list gives "", so the request is sent with an empty selected_group_ids.
        selected = "";
        for(int i = 0; i < selectedlist.size(); i++)
        {
            if (i==0)
                selected=selected + selectedlist.get(i);
            else
                selected=selected +","+ selectedlist.get(i);
        }
        progress = ProgressDialog.show(this, "Sending Data", "Please wait while we set your preferences", true);

        new Thread() {
            public void run() {
                // The ids are added to the URL as they are, in the order kept in selectedlist.
                final String url = msgSet + "&appid=" + AppController.app_id+"&phone1="+ AppController.phoneNumber1+"&selected_group_ids="+selected+"&uuid="+UUID;
                // Tag used to cancel the request
                String tag_string_req = "tag_string_req";

                StringRequest strReq = new StringRequest(Request.Method.GET,
                        url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObject = new JSONObject(response);
                            // Only an "ok" status leaves the screen; any other status, parse
                            // failure or network error just closes the dialog so the user can
                            // submit again.
                            if ((jObject.getString("status").equalsIgnoreCase("ok"))) {
                                progress.dismiss();
                                Intent i = new Intent(getApplicationContext(), Messages.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                                finish();
                            } else {
                                progress.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Nzm", "Error: " + error.getMessage());
                        progress.dismiss();
                    }
                });

                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
            }
        }.start();
    }

    /**
     * Closes this screen when the action bar's home button is pressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem selectedItem) {
        // Even when home is handled the call still falls through to super, which gets the same
        // item.
        if (selectedItem.getItemId() == android.R.id.home) {
            DashBoardItems();

        }

        return super.onOptionsItemSelected(selectedItem);
    }


    /**
     * Called only for the home button; it closes this screen without starting Messages, unlike
     * onBackPressed.
     */
    private void DashBoardItems() {
        finish();
    }
}

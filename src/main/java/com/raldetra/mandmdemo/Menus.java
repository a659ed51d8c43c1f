/*
 * Shows one level of a menu tree read from a downloaded SQLite database, starting from the parent
 * id passed in the launching intent, and lets the user move up the tree with the back key without
 * leaving the screen. The shown items live in the shared ActiveModels.menu_items list, which both
 * the adapter and the back handling read and replace. For family menus it also offers a chain of
 * dialogs: an instruction web page, then a contact-type choice, then either an add-person screen
 * or a form posted to the server. A second path fetches contact categories from the server before
 * opening the phone-contact import screen.
 */
package com.raldetra.mandmdemo;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.raldetra.mandmdemo.contact_edit_public.Add_Contact_From_Phone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Menus extends AppCompatActivity {
    FloatingActionButton addpeople,add_cntact_frm_phone;
   ListView listview;
    /**
     * Static, so it keeps the last opened menu id across instances of this screen;
     * Add_Contact_From_Phone sends it in the category request and passes it on to the import
     * screen.
     */
    public static String Menu_Id;
    /**
     * Static parent id used by onBackPressed when the shown list is empty; it is reset to 0 every
     * time that branch runs, and 0 makes back leave the screen.
     */
    public static int   currentIdHoler  ;
    /**
     * Static and copied from the "target" extra, so it can become null when "id" is present but
     * "target" is not; every read here is null-safe ("family".equals or a null check first).
     */
    public static String Target="";
    RelativeLayout rel_main,outer_layout;
    ImageView background_image;
    MenuAdapter mAdapter;
    AppUtils appUtils;
    Boolean clickAvailable=true;
    ActionBar actionBar;
    /**
     * Parallel lists filled from the same JSON array, so index i of the names matches index i of
     * the ids; the spinner position is used directly as an index into the id list.
     */
    List<String> contact_categories_list,contact_categories_id_list;
    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        BitmapDrawable dialogBg = new BitmapDrawable(BitmapFactory.decodeResource(Menus.this.getResources(), R.drawable.translusant_dark_overlay));
        dialogBg.setTileModeX(Shader.TileMode.REPEAT);
        actionBar.setBackgroundDrawable(EntityUtils.getActionBarBgImage(Menus.this));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        appUtils=new AppUtils(Menus.this);
        contact_categories_list=new ArrayList<>();
        contact_categories_id_list=new ArrayList<>();
        add_cntact_frm_phone=findViewById(R.id.add_cntact_frm_phone);
        addpeople=findViewById(R.id.addpeople);
        // Falls back to "Menu" when the intent carries no "title" extra.
        String title="Menu";
        if(getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }
        // Menu_Id and Target are only overwritten when an "id" extra exists, so a launch without
        // one keeps the values of the previous instance.
        if(getIntent().hasExtra("id")){
            Menu_Id=getIntent().getStringExtra("id");
            Target=getIntent().getStringExtra("target");
        }
        // The phone-import button is shown only when the privilege is the string "true" and the
        // syro_malabar_app resource is not "true"; when the privilege is null the layout's own
        // visibility stays in effect.
        if(appUtils.Get_add_contact_privilege()!=null){
            if(appUtils.Get_add_contact_privilege().equals("true")&&!getResources().getString(R.string.syro_malabar_app).equals("true")){
                add_cntact_frm_phone.setVisibility(View.VISIBLE);
            }else{
                add_cntact_frm_phone.setVisibility(View.GONE);
            }

        }
        actionBar.setTitle(title);

        actionBar.setHomeAsUpIndicator(R.drawable.actionbar_icon);
        // Marks a fresh creation so that the next onResume loads the list; onResume clears it to
        // "0" again.
        AppController.menuclass_flag="1";
        addpeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowInstructions();
            }
        });
        rel_main =  findViewById(R.id.layout);

        // Setting background
        background_image = findViewById(R.id.background);
        outer_layout =  findViewById(R.id.outerlayout1);
        listview = findViewById(R.id.menulist);

        // The stored value "background" (also the default when nothing is saved) selects the
        // built-in image; any other value uses the blurred image instead.
        SharedPreferences shPrefss = getSharedPreferences("background", MODE_PRIVATE);
        String bggg=shPrefss.getString("background","background");
        if(bggg.equals("background")) {
            background_image.setBackgroundResource(R.drawable.bgimage);
        }
        else{
            BlurredAsynctask.SetBg_Image(background_image,this);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onResume() {
        super.onResume();
        // Because onCreate sets the flag to "1" and this resume clears it, returning from a child
        // screen does not reload the list and so keeps the level reached with the back key, unless
        // the flag has been set to "1" again.
        if (AppController.menuclass_flag.equals("1")) {
            AppController.menuclass_flag="0";


            // Scans the ids of editable family menus for this screen's id. Each non-matching entry
            // reached before a match reloads the list and hides the add button; a match sets
            // target_family to "family", reloads, shows the button and stops the scan. For
            // example, with entries [5, 9] and id "9", the list loads twice and the button ends up
            // visible.
            if (AppController.editable_family_menu.size() > 0) {

                for (int i = 0; i < AppController.editable_family_menu.size(); i++) {
                    if (AppController.editable_family_menu.get(i).equals(getIntent().getStringExtra("id"))) {
                        AppController.target_family = "family";
                        onresume_menuitems();
                        addpeople.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        AppController.target_family = "";
                        onresume_menuitems();
                        addpeople.setVisibility(View.GONE);
                    }
                }


            } else {

                // With no editable family menus the list is loaded once, the same way
                // onresume_menuitems does it.
                MySQLiteHelper db1 = new MySQLiteHelper(this, PrefetchData.DB_PATH);
                db1.openDownloadedDatabase(db1);
                // The "id" extra must be a numeric string; Integer.parseInt throws
                // NumberFormatException when it is missing or not a number.
                ActiveModels.menu_items = db1.getButtons(Integer.parseInt(getIntent().getStringExtra("id")));
                db1.close();
                mAdapter = new MenuAdapter(this, R.layout.menus, ActiveModels.menu_items);
                MenuItemClickListener menuItemClickListener = new MenuItemClickListener(this, mAdapter);
                listview.setOnItemClickListener(menuItemClickListener);


                listview.setAdapter(mAdapter);
                Menus_ContentProvider.addMenus(this, ActiveModels.menu_items);
            }
        }
        // Runs on every resume, not only on the first one. In the syro_malabar build a family
        // target with the add-contact privilege shows the add-people button and hides the
        // phone-import button, overriding what onCreate and the scan above chose.
        if("family".equals(Target)&&"true".equals(appUtils.Get_add_contact_privilege())&& getResources().getString(R.string.syro_malabar_app).equals("true")){
            addpeople.setVisibility(View.VISIBLE);
            add_cntact_frm_phone.setVisibility(View.GONE);
        }

    }

    /**
     * Reloads the children of the intent's "id" from the database and binds a new adapter and
     * click listener to them. The old shared list is emptied first, then replaced by the list that
     * getButtons returns.
     */
    public  void onresume_menuitems(){
        if (ActiveModels.menu_items != null) {
            ActiveModels.menu_items.clear();

        }
        MySQLiteHelper db1 = new MySQLiteHelper(this, PrefetchData.DB_PATH);
        db1.openDownloadedDatabase(db1);
        ActiveModels.menu_items = db1.getButtons(Integer.parseInt(getIntent().getStringExtra("id")));
        db1.close();

        mAdapter = new MenuAdapter(this, R.layout.menus, ActiveModels.menu_items);
        MenuItemClickListener menuItemClickListener = new MenuItemClickListener(this, mAdapter);
        listview.setOnItemClickListener(menuItemClickListener);

        listview.setAdapter(mAdapter);
        Menus_ContentProvider.addMenus(this, ActiveModels.menu_items);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.mainmenu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        ((SearchView) menu.findItem(R.id.search_view).getActionView()).setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            // The toolbar's up arrow closes the screen outright; it does not step up the tree the
            // way the back key does.
            case android.R.id.home:
                DashBoardItems();
                break;
            // The last argument is the literal string "null", not a null reference.
            case R.id.search_view:
                Dashboard_CommonThings.search_implementation(Menus.this,item,rel_main,listview,"null");
                break;
        }

            // Returns the superclass result even for the two handled items, so they are not
            // reported as consumed.
            return super.onOptionsItemSelected(item);


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A tapped search suggestion comes back as content://<provider>/MenuList/<id>.
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            new MenuItemClickListener(this, mAdapter).open(intent.getData());
        }
    }

    /**
     * Ends this screen and returns to whichever screen is below it on the task stack.
     */
    private void DashBoardItems() {

        finish();
    }



    @SuppressLint("RestrictedApi")
    @Override
    public void onBackPressed() {
        // Back always hides the add-people button first, whether the screen then changes level or
        // closes.
        if(addpeople.getVisibility()==View.VISIBLE) {
            addpeople.setVisibility(View.GONE);
        }
        // Tree navigation applies only when normal_search is 0; any other value falls straight
        // through to the default back, which closes the screen.
        if (AppController.normal_search == 0) {
            MySQLiteHelper db = new MySQLiteHelper(this, PrefetchData.DB_PATH);
            db.openDownloadedDatabase(db);

            // When items are shown, the parent id of the first item identifies the current level;
            // all items on one level are expected to share that parent.
            if (ActiveModels.menu_items != null && ActiveModels.menu_items.size() > 0) {
                // A non-empty result replaces the shown items. The title becomes the name stored
                // for the parent of the new first item, or the dashboard's chosen menu name when
                // that name is null or empty. A null or empty result means there is no level
                // above, so the screen closes.
                ArrayList<MenuModel> goBackAllMenuModel = db.goBack(ActiveModels.menu_items.get(0).getParent_id());
                if (goBackAllMenuModel != null) {
                    if (!(goBackAllMenuModel.isEmpty())) {

                        String PAreNtname = db.getParentName(goBackAllMenuModel.get(0).getParent_id());
                        if (PAreNtname != null) {
                            if (PAreNtname.length() > 0) {
                                actionBar.setTitle(PAreNtname);
                            } else {
                                actionBar.setTitle(Dashboard_CommonThings.chosenmenu_dashboard);
                            }
                        } else {

                            actionBar.setTitle(Dashboard_CommonThings.chosenmenu_dashboard);

                        }
                        // The shared list and the adapter are both switched to the new level, so
                        // later back presses start from it.
                        ActiveModels.menu_items = goBackAllMenuModel;
                        mAdapter.clear();
                        if (mAdapter != null) {

                            mAdapter.setAdapater(ActiveModels.menu_items);
                        }

                        mAdapter.notifyDataSetChanged();

                    } else {
                        // Resets the fallback id before leaving, so the next instance does not
                        // start from a stale level.
                        currentIdHoler = 0;
                        super.onBackPressed();
                    }


                } else {
                    currentIdHoler = 0;
                    super.onBackPressed();
                }
            } else {
                // With an empty list, the static fallback id is used instead; a value of 0 means
                // there is no level to return to.
                if (ActiveModels.menu_items == null || currentIdHoler == 0) {
                    currentIdHoler = 0;
                    super.onBackPressed();
                } else {
                    // Same step-up as above, but based on currentIdHoler. An empty, non-null
                    // result keeps the screen open without changing the list.
                    ArrayList<MenuModel> goBackAllMenuModel = db.goBack(currentIdHoler);
                    if (goBackAllMenuModel != null) {
                        if (!(goBackAllMenuModel.isEmpty())) {

                            String PAreNtname = db.getParentName(goBackAllMenuModel.get(0).getParent_id());
                            if (PAreNtname != null) {
                                if (PAreNtname.length() > 0) {
                                    actionBar.setTitle(PAreNtname);
                                } else {

                                    actionBar.setTitle(Dashboard_CommonThings.chosenmenu_dashboard);
                                }
                            } else {
                                actionBar.setTitle(Dashboard_CommonThings.chosenmenu_dashboard);

                            }
                            ActiveModels.menu_items = goBackAllMenuModel;
                            mAdapter.clear();
                            if (mAdapter != null) {

                                mAdapter.setAdapater(ActiveModels.menu_items);
                            }

                            mAdapter.notifyDataSetChanged();
                        }


                    } else {
                        currentIdHoler = 0;
                        super.onBackPressed();
                    }
                    // Cleared after any attempt, so a second back press on an empty list always
                    // closes the screen.
                    currentIdHoler = 0;
                }

            }
            // The database is opened once per back press and closed here on every navigation path,
            // including those that have already called super.onBackPressed.
            db.close();
        } else {
            super.onBackPressed();
        }

    }
    /**
     * Takes a View, so it can serve directly as a layout click handler. A family target goes to
     * the instruction dialog; any other target fetches the contact categories for this app, phone
     * number and menu, then lets the user pick one.
     */
    public void Add_Contact_From_Phone(View view) {
        if (Target != null&&Target.equals("family")) {
                ShowInstructions();
        } else {
            // All values are passed in the query string and none are URL-encoded; the POST request
            // carries no body parameters.
            String category_Url = "https://admin.menuapp.example/api.php?api=get_contact_categories&appid=" + AppController.app_id+"&phone1="+appUtils.getPhoneNumber()+"&menu="+Menu_Id;
            Log.d("Category_Url", category_Url);
            final ProgressDialog progressDialog=new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, category_Url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    JSONObject result;
                    try {
                        result=new JSONObject(s);
                        JSONArray jsonArray=result.getJSONArray("contact_categories");
                        // Both lists are emptied before the status check, so a reply whose status
                        // is not "ok" leaves them empty and the dialog opens with an empty
                        // spinner.
                        if(contact_categories_id_list.size()>0){
                            contact_categories_id_list.clear();
                        }
                        if (contact_categories_list.size()>0){
                            contact_categories_list.clear();
                        }


                        // Only the "ok" status fills the lists; the array itself is read before
                        // this check, so a reply without "contact_categories" throws and ends up
                        // in the catch below.
                        if (result.getString("status").equals("ok")) {
                            if (jsonArray.length()>0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    contact_categories_list.add(jsonObject.getString("category_name"));
                                    contact_categories_id_list.add(jsonObject.getString("category_id"));
                                }
                            }


                        }
                        progressDialog.dismiss();
                        AlertDialog.Builder alertDialog=new AlertDialog.Builder(Menus.this);
                        LayoutInflater layoutInflater=getLayoutInflater();
                        View dialog_layout=layoutInflater.inflate(R.layout.dialog_list_type_contacts,null);
                        alertDialog.setView(dialog_layout);
                        AlertDialog dialog=alertDialog.create();
                        dialog.show();
                        // The views are looked up on the dialog after show(), because an AppCompat
                        // dialog creates its content views only once it is shown.
                        Spinner list_contact_categories_spinner=dialog.findViewById(R.id.list_contact_categories_spinner);
                        Button contact_categories_btn=dialog.findViewById(R.id.contact_categories_btn);
                        list_contact_categories_spinner.setAdapter(new ArrayAdapter(Menus.this,R.layout.spinner_item,contact_categories_list));
                        contact_categories_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With no categories nothing is selected and there is nothing to add under.
                                if (list_contact_categories_spinner.getSelectedItemPosition() < 0) {
                                    dialog.dismiss();
                                    return;
                                }
                                Intent intent=new Intent(Menus.this,Add_Contact_From_Phone.class);
                                // The spinner position doubles as the index into the id list. For
                                // example, if position 2 is selected, the id at index 2 is sent as
                                // "category_id".
                                intent.putExtra("category_id",contact_categories_id_list.get(list_contact_categories_spinner.getSelectedItemPosition()));
                                intent.putExtra("Menu_Id",Menu_Id);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(Menus.this, "error "+e.toString(), Toast.LENGTH_SHORT).show();

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Network or HTTP failures also close the progress dialog, so it never stays
                    // on screen after a finished request.
                    progressDialog.dismiss();
                    Toast.makeText(Menus.this, "error "+volleyError.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            AppController.getInstance().addToRequestQueue(stringRequest);
        }
    }
    /**
     * Builds the priest-link form. Its "related to" choices are a placeholder followed by the text
     * of every shown item, so position n (for n at least 1) is item n-1. When no items are shown,
     * the dialog still opens but its submit button gets no listener.
     */
    public void ShowPriestContactDialog(String menuid){
        AlertDialog.Builder alertDialog=new AlertDialog.Builder(Menus.this);
        LayoutInflater layoutInflater=getLayoutInflater();
        View dialog_layout=layoutInflater.inflate(R.layout.family_add_priest_dialog,null);
        alertDialog.setView(dialog_layout);
        AlertDialog dialog=alertDialog.create();
        dialog.show();
        Window window=dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        List related_to_spinner_data=new ArrayList();
        EditText priest_id=dialog_layout.findViewById(R.id.priest_id);
        Spinner spinner_related_to=dialog_layout.findViewById(R.id.spinner_related_to);
        Spinner spinner_relation=dialog_layout.findViewById(R.id.spinner_relation);
        Button submt_btn=dialog_layout.findViewById(R.id.submt_btn);
        // Reads the shared list directly, so it must not be null when this dialog opens.
        if (ActiveModels.menu_items.size()>0){
            related_to_spinner_data.add("--Select Related to--");
            for(int i=0;i<ActiveModels.menu_items.size();i++){
                related_to_spinner_data.add(ActiveModels.menu_items.get(i).getText());
            }
            spinner_related_to.setAdapter(new ArrayAdapter(this,R.layout.support_simple_spinner_dropdown_item,related_to_spinner_data));
            submt_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The ID must have at least two characters, and neither spinner may be left on
                    // position 0, the placeholder; the first failing check shows its message and
                    // stops.
                    if (priest_id.getText().length()<2){
                        Toast.makeText(Menus.this, "Please enter selected ID", Toast.LENGTH_SHORT).show();
                    }
                    else if(spinner_related_to.getSelectedItemPosition()==0){
                        Toast.makeText(Menus.this, "Please select relation", Toast.LENGTH_SHORT).show();
                    }
                    else if (spinner_relation.getSelectedItemPosition()==0){
                        Toast.makeText(Menus.this, "Please select relation", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        // Sends the selected display texts, not positions, and closes the form at
                        // once; the request reports its result separately.
                        GetPriestContactData(menuid,spinner_related_to.getSelectedItem().toString(),spinner_relation.getSelectedItem().toString(),priest_id.getText().toString());
                        dialog.dismiss();
                    }
                }
            });
        }


    }
    /**
     * Posts a priest link for the given menu and, on success, applies the returned database
     * changes locally and closes this screen. The progress dialog cannot be cancelled, so the user
     * waits until the response or an error arrives.
     */
    public void GetPriestContactData(String menuid,String related_to,String relation,String priest_id){
        final ProgressDialog progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Submitting Data...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Both values start empty; the phone number is used only when non-empty, and a failure
        // while reading the email is ignored, leaving "".
        String phoneNumber1="",email="";
        if (AppController.phoneNumber1!=null&&!(AppController.phoneNumber1.equals(""))){
            phoneNumber1=AppController.phoneNumber1;
        }
        try{
            email=appUtils.getEmail();}catch(Exception e){}


        // Email and phone are URL-encoded here; the menu id is appended as it is and is also sent
        // again in the POST body below.
        String url="https://admin.menuapp.example/api.php?api=add_priest_from_family&appid="+AppController.app_id+"&email="+Uri.encode(email)+"&phone1="+Uri.encode(phoneNumber1)+"&menu_id="+menuid;
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Dismissed before parsing, so every outcome of the response closes it.
                progressDialog.dismiss();
                try {
                    JSONObject result=new JSONObject(s);
                    // Only the status "success" counts. The reply must then carry SQL for
                    // "add_menu" and "add_entities" plus a "menu_id"; these are run and recorded
                    // in the downloaded database.
                    if(result.getString("status").equals("success")){
                        Toast.makeText(Menus.this, "Added Successfully", Toast.LENGTH_SHORT).show();
                        try{

                            MySQLiteHelper db1 = new MySQLiteHelper(Menus.this, PrefetchData.DB_PATH);
                            db1.openDownloadedDatabase(db1);
                            // Runs statements supplied by the server directly against the local
                            // database, in this order: menu rows first, then entity rows.
                            db1.RunQuery(result.getString("add_menu"));
                            db1.RunQuery(result.getString("add_entities"));
                            db1.InsertDeletionContact(result.getString("menu_id"));
                            AppController.add_people_flag=true;
                            db1.close();
                            // Any exception inside this block is ignored, so a failed local update
                            // leaves the screen open even though the success toast has already
                            // been shown.
                            Menus.this.finish();
                        }catch (Exception e){}
                    }
                    else{
                        Toast.makeText(Menus.this, "Something went wrong ... please try again later", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Menus.this, e.toString()+"Something went wrong ... please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                Toast.makeText(Menus.this, volleyError.toString()+"Something went wrong ... please try again later", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params= new HashMap<>();
                params.put("menu_id",menuid);
                params.put("related_to",related_to);
                params.put("relation",relation);
                params.put("profile_id",priest_id);


                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * First step of the add-person flow: shows a web page inside a dialog. Closing it with the
     * button opens the contact-type choice, while a load error closes it with a connectivity
     * message and does not continue.
     */
    public void ShowInstructions(){
        AlertDialog.Builder alertDialog=new AlertDialog.Builder(Menus.this);
        LayoutInflater layoutInflater=getLayoutInflater();
        View dialog_layout=layoutInflater.inflate(R.layout.family_instruction_dialog,null);
        alertDialog.setView(dialog_layout);
        AlertDialog dialog=alertDialog.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WebView instruction_web=dialog_layout.findViewById(R.id.instruction_web);
        Button close_btn=dialog_layout.findViewById(R.id.close_btn);
        instruction_web.loadUrl("https://admin.menuapp.example/c502aa2f45b4f7c61b2c33acac48621238f91fde.html");
        instruction_web.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
               dialog.dismiss();
                Toast.makeText(Menus.this, "Connection not available...Please check your connectivity", Toast.LENGTH_SHORT).show();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // Dismisses first, so only one of the two dialogs is on screen at a time.
        close_btn.setOnClickListener(view -> {
            dialog.dismiss();
            ShowAddContactDialog();
        });
    }
    /**
     * Lists the parish contact types from resources; choosing one closes the list and opens the
     * matching next step for this screen's "id" extra.
     */
    public void ShowAddContactDialog(){
        AlertDialog.Builder alertDialog=new AlertDialog.Builder(Menus.this);
        LayoutInflater layoutInflater=getLayoutInflater();
        View dialog_layout=layoutInflater.inflate(R.layout.parish_contact_type_dialog,null);
        alertDialog.setView(dialog_layout);
        AlertDialog dialog=alertDialog.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ListView type_listview=dialog_layout.findViewById(R.id.type_listview);
        type_listview.setAdapter(new ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item,getResources().getStringArray(R.array.parish_contact_types)));

        type_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialog.dismiss();
                // Only the first entry (index 0) opens the add-person screen; every other entry
                // opens the priest-link form for the same menu id.
                if(i == 0){
                    Intent intent = new Intent(Menus.this, Addpeople.class);
                    intent.putExtra("menu_id", getIntent().getStringExtra("id"));
                    startActivity(intent);
                }else{

                    ShowPriestContactDialog(getIntent().getStringExtra("id"));
                }
            }
        });
    }
}

/*
 * Builds an add-contact form from a field list fetched from a server, then posts the filled form
 * with a photo back. onCreate requests the fields for the menu and category passed in the intent
 * and stores them in four parallel lists. It then adds a label and an EditText for each text or
 * textarea field. The EditTexts and their server keys go into two more lists in step, so
 * Save_Contact_Details can send every entry under its key. The photo comes from the gallery, or
 * from the camera through a temporary file that is compressed before display. The upload takes
 * whatever the ImageView shows at send time.
 */
package com.raldetra.mandmdemo.contact_edit_public;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.raldetra.mandmdemo.AppController;
import com.raldetra.mandmdemo.R;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Add_Contact_From_Phone extends AppCompatActivity {

    Toolbar cntct_edit_fr4m_phn_toobar;

    /**
     * field_id, label, type and Key are parallel: index k in all four describes the same server
     * field. They are filled only when the response status is "ok".
     */
    List<String> field_id;
    List<String> label;
    List<String> type;
    List<String> Key;
    /**
     * Each created EditText is added here at the same moment its server key is added to
     * edtTxtsids, so index j in both lists refers to the same field. Image fields get no entry in
     * either list.
     */
    List<EditText> edtTxts;
    List<String> edtTxtsids;

    LinearLayout Lineaer_Lay_Container;
    ProgressDialog progressDialog;

    /**
     * Both values are read only when the intent has a "category_id" extra. Without it, Menu_Id is
     * not read even if it was sent.
     */
    String category_id;
    String URL;
    String Menu_Id;

    ImageView contact_image;

    /**
     * Content URI of the temporary camera file, handed to the camera app as the place to write the
     * picture.
     */
    private Uri mImageUri;
    private File photo = null;
    /**
     * Despite its name, this is used as the request code of the camera activity, not of a
     * permission request, and onActivityResult matches on it.
     */
    private static final int CAMERA_REQUEST_CODE_PERMISSION = 100;
    /**
     * Request code for the camera and storage permission prompts.
     */
    private static final int STORAGE_REQUEST_CODE_PERMISSION = 102;
    /**
     * Request code for the gallery pick started by GetImageFromPhone.
     */
    private static final int FROM_FILE = 101;
    /**
     * actualImage is the camera file fed to compression, and compressedImage is the file the
     * compressor writes.
     */
    private File actualImage = null;
    private File compressedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__contact__from__phone);

        cntct_edit_fr4m_phn_toobar = (Toolbar) findViewById(R.id.cntct_edit_fr4m_phn_toobar);
        setSupportActionBar(cntct_edit_fr4m_phn_toobar);
        getSupportActionBar().setTitle(" Edit Contact");
        cntct_edit_fr4m_phn_toobar.setLogo(R.drawable.dashboard);
        cntct_edit_fr4m_phn_toobar.setTitleTextColor(Color.WHITE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading....");
        progressDialog.show();

        field_id = new ArrayList<String>();
        label = new ArrayList<String>();
        type = new ArrayList<String>();
        Key = new ArrayList<String>();
        edtTxts = new ArrayList<EditText>();
        edtTxtsids = new ArrayList<String>();

        Lineaer_Lay_Container = (LinearLayout) findViewById(R.id.Lineaer_Lay_Container);
        contact_image = (ImageView) findViewById(R.id.contact_image);

        if (!isStoragePermissionGranted()) {
            // The camera and storage permissions are asked for.
            ActivityCompat.requestPermissions(this, permissionsRequired, STORAGE_REQUEST_CODE_PERMISSION);

        }

        Intent i = getIntent();

        if (i.hasExtra("category_id")) {
            category_id = i.getStringExtra("category_id");
            Menu_Id = i.getStringExtra("Menu_Id");
        }

        // Every parameter goes in the query string. For example, Menu_Id 5 and category_id 7 end
        // the URL with &menu=5&category_id=7, and the request adds no body parameters.
        URL = "https://admin.backend.example/api.php?api=get_contact_fields&appid=" + AppController.app_id + "&phone1=" + AppController.phoneNumber1 + "&menu=" + Menu_Id + "&category_id=" + category_id;

        Log.d("Contacts_field_Url", URL);

        // Uses the app-wide Volley queue held by the AppController singleton.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // "fields" is read before the status check, so a reply without that array
                    // throws into the catch below and no form is built.
                    JSONArray data_field = jsonObject.getJSONArray("fields");


                    // Any status other than "ok" leaves the lists empty, so the loop below builds
                    // nothing.
                    if (jsonObject.getString("status").equals("ok")) {

                        for (int j = 0; j < data_field.length(); j++) {

                            JSONObject objects = data_field.getJSONObject(j);

                            // getString throws when a key is missing, so each field object needs
                            // field_id, label, type and name.
                            field_id.add(objects.getString("field_id"));
                            label.add(objects.getString("label"));
                            type.add(objects.getString("type"));
                            Key.add(objects.getString("name"));

                        }

                    }

                    progressDialog.dismiss();

                    // The type picks the rendering. "image" resets the photo placeholder, "text"
                    // adds a label and a one-line box, and "textarea" adds a label and a taller
                    // box. Any other type adds nothing.
                    for (int k = 0; k < field_id.size(); k++) {

                        TextView txl = null;
                        EditText edt = null;



                        if (type.get(k).equals("image")) {

                            // An image field only shows the default avatar. The photo itself is
                            // sent separately by getByteData.
                            contact_image.setImageResource(R.drawable.ic_action_user);

                        } else if (type.get(k).equals("text")) {

                            txl = new TextView(Add_Contact_From_Phone.this);
                            txl.setText(label.get(k) + ": ");
                            txl.setTextSize(14);
                            txl.setTextColor(Color.parseColor("#62727b"));
                            txl.setPadding(0, 0, 10, 0);

                            LinearLayout.LayoutParams lp_txl1 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
                            //set label margins
                            lp_txl1.setMargins(8,8,8,8);

                            txl.setLayoutParams(lp_txl1);

                            Lineaer_Lay_Container.addView(txl);


                            edt = new EditText(Add_Contact_From_Phone.this);
                            edtTxts.add(edt);
                            edtTxtsids.add(Key.get(k));

                            // The numeric field_id becomes the view id, so "33" gives id 33. A
                            // non-numeric id throws NumberFormatException, which ends the loop in
                            // the catch below and leaves the fields built so far on screen.
                            edt.setId(Integer.parseInt(field_id.get(k)));

                            // The match is exact and case-sensitive, so only a label of "Phone"
                            // gets the phone keypad.
                            if (label.get(k).equals("Phone")) {
                                edt.setInputType(InputType.TYPE_CLASS_PHONE);
                            } else {
                                edt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                            }

                            edt.setTextColor(Color.BLACK);
                            edt.setBackgroundResource(R.drawable.edt_txt_shape);
                            LinearLayout.LayoutParams lp_edt1 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

                            //set edt name margins
                            lp_edt1.setMargins(8,8,8,8);



                            edt.setLayoutParams(lp_edt1);

                            Lineaer_Lay_Container.addView(edt);

                        } else if (type.get(k).equals("textarea")) {


                            txl = new TextView(Add_Contact_From_Phone.this);
                            txl.setText(label.get(k) + ": ");
                            txl.setTextSize(14);
                            txl.setTextColor(Color.parseColor("#62727b"));
                            txl.setPadding(0, 0, 10, 0);

                            LinearLayout.LayoutParams lp_txl5 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);

                            txl.setLayoutParams(lp_txl5);

                            Lineaer_Lay_Container.addView(txl);



                            edt = new EditText(Add_Contact_From_Phone.this);
                            edtTxts.add(edt);
                            edtTxtsids.add(Key.get(k));

                            edt.setTextColor(Color.BLACK);
                            edt.setBackgroundResource(R.drawable.edt_txt_shape);
                            edt.setPadding(8,0,8,0);

                            // LayoutParams sizes are in pixels, so the 320-pixel box looks smaller
                            // on denser screens.
                            LinearLayout.LayoutParams lp_edt5 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    320, 1.0f);
                            //set edt address margins
                            lp_edt5.setMargins(8,8,8,8);
                            edt.setLayoutParams(lp_edt5);
                            Lineaer_Lay_Container.addView(edt);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        requestQueue.add(stringRequest);


    }


    /**
     * Takes a View so it fits the click-handler signature. It posts the standard keys, one entry
     * per generated EditText and the current photo.
     */
    public void Save_Contact_Details(View view){

        // This local dialog shadows the field of the same name. Being non-cancelable, it stays
        // until one of the two listeners below dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Saving Details...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        RequestQueue rQue = AppController.getInstance().getRequestQueue();

        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, "https://admin.backend.example/api.php", new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                String resultResponse = new String(response.data);

                try {
                    // Any successful network response counts as added, whatever the body says, and
                    // the activity closes.
                    progressDialog.dismiss();

                    Toast.makeText(Add_Contact_From_Phone.this, "Contact Added", Toast.LENGTH_SHORT).show();
                    Add_Contact_From_Phone.this.finish();
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Add_Contact_From_Phone.this, "Something went wrong !\n Please try again later !", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("api", "add_contact");
                params.put("appid", AppController.app_id);
                params.put("phone1", AppController.phoneNumber1);
                params.put("menu_id", Menu_Id);
                params.put("category_id", category_id);

                // Keys come from the server's "name" values. Because a HashMap keeps one value per
                // key, two fields with the same name send only the later one's text.
                for (int j = 0; j < edtTxts.size(); j++) {
                    params.put(edtTxtsids.get(j), edtTxts.get(j).getText().toString());
                }

                return params;
            }

            @Override
            protected Map<String, VolleyMultipartRequest.DataPart> getByteData() {
                Map<String, VolleyMultipartRequest.DataPart> params = new HashMap<>();
                // The image always goes under "image_33" and is built from the ImageView's current
                // drawable, which may be the placeholder, a gallery pick or the compressed camera
                // shot.
                params.put("image_33", new VolleyMultipartRequest.DataPart("file_avatar.jpg", AppHelper.getFileDataFromDrawable(getBaseContext(), contact_image.getDrawable()), "multipart/form-data"));
                return params;
            }


        };

        // Goes through the app's shared queue, the one rQue above holds.
        AppController.getInstance().addToRequestQueue(multipartRequest);
    }


    public void GetImageFromPhone(View view) {

        // The chosen image comes back to onActivityResult under FROM_FILE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, FROM_FILE);

    }

    public void OpenCamera(View v) {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                // createTempFile reserves a unique name, and the file is deleted at once so only
                // the path remains for the camera to write to. Any failure, such as missing
                // storage, shows a toast and returns before the camera starts.
                photo = createTemporaryFile("cntact_img_", ".jpg");
                photo.delete();
            } catch (Exception e) {
                Log.v("Error", "Can't create file to take picture!");
                Toast.makeText(Add_Contact_From_Phone.this, "Please check SD card! Image shot is impossible!", Toast.LENGTH_SHORT).show();
                return;
            }


        mImageUri = FileProvider.getUriForFile(Add_Contact_From_Phone.this, "com.raldetra.entekattakkada.provider", photo);
        // Points at the same path as photo, so customCompressImage can read the shot after the
        // camera writes it.
        actualImage = new File(String.valueOf(photo));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);

        startActivityForResult(intent, CAMERA_REQUEST_CODE_PERMISSION);
    }

    String Contact_img_path;

    File compressedImage_Location = null;

    Bitmap btmp = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {


        if (requestCode == CAMERA_REQUEST_CODE_PERMISSION && resultCode == RESULT_OK){

            // Compression must finish before compressedImage is read. If it threw, compressedImage
            // keeps its earlier value, which is null on the first shot.
            customCompressImage();
            compressedImage_Location = compressedImage;

            Contact_img_path = String.valueOf(compressedImage_Location);

            btmp = BitmapFactory.decodeFile(String.valueOf(compressedImage_Location));

            contact_image.setImageBitmap(btmp);


        }else if(requestCode == FROM_FILE && resultCode == RESULT_OK){

            // A gallery pick is shown straight from its URI, without copying or compression.
            Uri selectedImage = data.getData();

            contact_image.setImageURI(selectedImage);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * Compresses the camera shot into a folder named after the app on external storage and limits
     * it to 640 by 480 at quality 75 in WEBP. It then deletes the original shot.
     */
    private void customCompressImage() {

        final File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + getString(R.string.app_name) + "/");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        if (actualImage == null) {
            Toast.makeText(this, "actual image null", Toast.LENGTH_SHORT).show();
        } else {
            try {
                compressedImage = new Compressor(this)
                        .setMaxWidth(640)
                        .setMaxHeight(480)
                        .setQuality(75)
                        .setCompressFormat(Bitmap.CompressFormat.WEBP)
                        .setDestinationDirectoryPath(String.valueOf(dir))
                        .compressToFile(actualImage);


            } catch (IOException e) {
                e.printStackTrace();
            }
            // The original shot is deleted whether or not compression succeeded.
            new File(String.valueOf(photo)).delete();
        }

    }

    // No need to handle exception here,
    // the caller will provide a try/catch ....

    private File createTemporaryFile(String part, String ext) throws Exception {
        // The leading dot makes the folder hidden. If mkdirs fails, createTempFile throws
        // IOException to the caller.
        File tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp/");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        return File.createTempFile(part, ext, tempDir);
    }


    /**
     * Also fires a permission request when not granted, so calling it from onCreate can prompt
     * twice alongside the request in onCreate.
     */
    public boolean isStoragePermissionGranted() {
        // Runtime permissions exist only from API 23 (M). Both entries must be granted for this to
        // return true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Index 0 is CAMERA and index 1 is WRITE_EXTERNAL_STORAGE, so the order of
            // permissionsRequired matters here.
            if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, permissionsRequired[1]) == PackageManager.PERMISSION_GRANTED) {
                Log.v("pemission", "Permission is granted");
                return true;
            } else {
                ActivityCompat.requestPermissions(this, permissionsRequired, STORAGE_REQUEST_CODE_PERMISSION);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * CAMERA for the shot and WRITE_EXTERNAL_STORAGE for the folders the photo is written to.
     */
    String[] permissionsRequired = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Explains why the permissions are needed. CONTINUE checks again, which prompts again if they
     * are still missing, and OK ends the app.
     */
    public void isStoragePermissionDenied() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permissions Required");
        builder.setMessage("This app needs storage permissions.");

        builder.setPositiveButton("CONTINUE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                isStoragePermissionGranted();

            }
        });

        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // System.exit stops the whole process rather than finishing only this activity.
                System.exit(0);
            }
        });

        builder.show();


    }


}

/*
 * Background task that either uploads one message or fetches the message list, as chosen by the
 * option given to the constructor. An upload posts postParams, set beforehand through setParams,
 * and succeeds when the JSON reply's status is ok. A download only queues a Volley GET. Its
 * response parses the result array into the shared static list, replaces the stored messages in
 * the local database and calls the listener. That listener must first be set through
 * initServiceFinishListener.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageOps extends AsyncTask<Integer,Integer,Boolean>{
    Context context;
    public static final int MESSAGE_UPLOAD = 0;
    public static final int MESSAGE_DOWNLOAD = 1;
    int option;
    String postParams;
    /**
     * Shared by all instances. Each download whose status is ok replaces it, a reply that does not
     * parse sets it to null, and any other status leaves it as it was.
     */
    public static ArrayList<MessageModel> list;

    String msgUpload = "https://admin.appbuilder.example/api.php" +
            "?api=send_message";

    String msgGet = "https://admin.appbuilder.example/api.php?api=get_messages_2";

    String UUID;
    AppUtils utils;
    OnServiceFinishListener listener;

    /**
     * The UUID is read once here and sent with every request this instance makes.
     */
    public MessageOps(Context context, int option){
        this.context = context;
        this.option = option;
        utils = new AppUtils(context);
        UUID = utils.getUUID();
    }

    public void setParams(String param){
        this.postParams = param;
    }

    public String getParams(){
        return this.postParams;
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        // A download always returns false, because getMessages only queues the request and its
        // outcome arrives later through the listener. Any option other than MESSAGE_DOWNLOAD is
        // treated as an upload.
        Boolean result = false;
        switch (option) {
            case MESSAGE_DOWNLOAD:
                getMessages();
                break;
            default:
                result = putMessage();
        }
        return result;
    }

    private boolean putMessage() {
        boolean success = false;
        // The query string carries the app ID, the first phone number and the UUID, while the
        // message fields travel in the POST body.
        msgUpload = msgUpload + "&appid=" + AppController.app_id + "&phone1="+ AppController.phoneNumber1 +"&uuid=" + UUID;
        try{
            HttpURLConnection conn;
            OutputStream os;
            URL url = new URL(msgUpload);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Accept","HTTP");
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            // postParams must already be a form-urlencoded body. Any exception here is caught and
            // the method returns false.
            writer.write(postParams);
            writer.flush();
            writer.close();
            os.close();
            conn.connect();
            BufferedInputStream bos = new BufferedInputStream(  conn.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(bos));
            StringBuilder sb = new StringBuilder();
            String line;
            // The reply lines are joined without separators and must form one JSON object with a
            // status field; only ok, in any case, counts as success.
            while((line = reader.readLine())!= null){
                sb.append(line);
            }
            String jsonString = sb.toString();
            JSONObject json = new JSONObject(jsonString);
            String status = json.getString("status");
            if(status.equalsIgnoreCase("ok")){
                success = true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return success;
    }

    private void getMessages() {
        // The request also carries both phone numbers and the last update time held in
        // AppController.
        msgGet = msgGet + "&appid=" + AppController.app_id + "&phone1=" + AppController.phoneNumber1 + "&phone2=" + AppController.phoneNumber2 + "&time=" + AppController.last_update_time + "&uuid=" + UUID;

        // Volley delivers both callbacks on the main thread, which lets the Toast and the listener
        // run there. getMessages itself returns as soon as the request is queued.
        StringRequest strReq = new StringRequest(Request.Method.GET,
                msgGet, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.getString("status");
                    if(status.equalsIgnoreCase("ok")){
                        JSONArray jsonArray = json.getJSONArray("result");
                        MessageModel model;
                        list = new ArrayList<>();
                        for(int i = 0; i < jsonArray.length(); i++){
                            JSONObject msg_json = jsonArray.getJSONObject(i);
                            // Each entry needs every listed key as a string, and escaped single
                            // quotes in the heading and description are unescaped. A missing key
                            // throws JSONException, which is handled below.
                            model = new MessageModel(
                                    Integer.parseInt(msg_json.getString("id")), msg_json.getString("heading").replace("\\'","'"),
                                    msg_json.getString("description").replace("\\'","'"),msg_json.getString("date"),msg_json.getString("image"),
                                    msg_json.getString("thumbnail"),msg_json.getString("video_url"),
                                    msg_json.getString("file"),msg_json.getString("audio"),
                                    msg_json.getString("important"),msg_json.getString("author"));
                            list.add(model);
                        }
                        // The stored messages are cleared and refilled only after the whole array
                        // has parsed, so a partly parsed reply never reaches the database.
                        MySQLiteHelper helper = new MySQLiteHelper(context, PrefetchData.DB_PATH);
                        helper.openDownloadedDatabase(helper);
                        helper.clearMessages();
                        helper.insertMessages(list);
                        helper.close();
                    } else{
                        // Any status other than ok must carry a remark, which is shown to the
                        // user.
                        String remark = json.getString("remark");
                        Toast.makeText(context, remark, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A result that does not parse whole is not published.
                    list = null;
                }
                // initServiceFinishListener must run before execute, or listener is null here. The
                // listener runs before Messages.messages is updated. Before the first successful
                // download, or after a result that does not parse, list is null and the listener's
                // list stays.
                listener.onServiceFinish();
                if (list != null) {
                    Messages.messages = list;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Nzm", "Error: " + error.getMessage());
                // On a network or server error the listener is still called, and the list and the
                // database stay as they were.
                listener.onServiceFinish();
            }
        });
        AppController.getInstance().addToRequestQueue(strReq, "tag_string_req");
    }

    /**
     * The context given to the constructor must be a Messages activity, or this cast throws
     * ClassCastException.
     */
    public void initServiceFinishListener(){
        listener = (Messages) context;
    }
}

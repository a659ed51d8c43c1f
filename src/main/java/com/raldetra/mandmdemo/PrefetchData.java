/*
 * Runs one content check as an AsyncTask. onPreExecute shows the loading text. doInBackground asks
 * the server for content details and either only records whether newer content exists or downloads
 * the database file. onProgressUpdate turns byte counts into Flash's progress bar and KB text.
 * onPostExecute broadcasts the outcome. The task reads AppController's static request values and
 * writes last_update_time, AppUtils flags and several SharedPreferences files, so other screens
 * see the new state.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the app's content database from the server (Flash starts it), showing the download in
 * Flash's progress views, stores the prefs the other screens read, and tells Flash the outcome by
 * its DISPLAY_MESSAGE broadcast.
 */
public class PrefetchData extends AsyncTask<Void, Integer, String> {

    /** Folder of the downloaded content database; Flash sets it from R.string.package_name. */
    public static String DB_PATH = "/data/data/com.raldetra.entekattakkada/databases/";
    /** File name of the downloaded content database inside DB_PATH. */
    public static String DB_NAME = "content.db";

    String contentUrl = "https://admin.appportal.example/api.php?api=get_content";

    Context context;
    /**
     * updateType is null for an ordinary start; when set, the database is always downloaded and
     * menuID and page_title travel back with the updatedType result.
     */
    String updateType, menuID, density, page_title;
    TextView infoText, downloadText, downloadSubText;
    ProgressBar loadingprogressBar, flash_progress;
    LinearLayout progressLayout;
    AppUtils utils;

    public PrefetchData(Context context, String updateType, String menuID, String density, String page_title, TextView infoText, ProgressBar loadingprogressBar, ProgressBar flash_progress, LinearLayout progressLayout, TextView downloadText, TextView downloadSubText) {
        this.context = context;
        this.updateType = updateType;
        this.menuID = menuID;
        this.density = density;
        this.page_title = page_title;
        this.infoText = infoText;
        this.loadingprogressBar = loadingprogressBar;
        this.flash_progress = flash_progress;
        this.progressLayout = progressLayout;
        this.downloadText = downloadText;
        this.downloadSubText = downloadSubText;
        utils = new AppUtils(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        infoText.setText("Loading data from server");
        loadingprogressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Asks the server for its content and downloads the database when there is none yet (or Flash
     * never opened it: DB_downloadStatus), when the user chose "Sync Now" (updatenow) or for a
     * pushed update. Otherwise newer content only sets
     * the update flag, which makes the dashboards offer the sync. Returns the broadcast extra that
     * tells Flash the outcome.
     */
    @Override
    protected String doInBackground(Void... voids) {
        try {
            // time carries the stored update time; the JSON answer gives status, updatetime and
            // the database URL, plus optional background, background_thumbnail and
            // add_contact_privilege.
            String url = contentUrl + "&appid=" + AppController.app_id + "&phone1=" + AppController.phoneNumber1 + "&phone2=" + AppController.phoneNumber2
                    + "&time=" + AppController.last_update_time + "&uuid=" + utils.getUUID() + "&gcm_key=" + AppController.gcm_key + "&density=" + density;
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            // A 401 is reported as Unauthorized and any other code but 200 as ErrorResponse,
            // before the body is read.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                return "Unauthorized";
            } else if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "ErrorResponse";
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line breaks, which JSON tolerates since they can only be whitespace
            // between tokens.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            JSONObject json = new JSONObject(sb.toString());
            String status = json.getString("status");
            if (status.equalsIgnoreCase("no_items")) {
                return "message";
            } else if (!status.equalsIgnoreCase("ok")) {
                return "ErrorResponse";
            }
            String updatetime = json.getString("updatetime");
            File db = new File(DB_PATH + DB_NAME);
            // Only a check, no download, when all four hold: the file exists, Flash has opened it,
            // no Sync Now is pending and this is not a pushed update. The flag compares the times
            // as strings, which orders them correctly only when both share one fixed-width format;
            // for example "10" sorts below "9".
            if (db.exists() && utils.getDB_downloadStatus().equals("1") && !utils.getUpdateNow().equals("1") && updateType == null) {
                utils.setUpdate(updatetime.compareTo(AppController.last_update_time) > 0 ? "1" : "0");
                return "loadingfinish";
            }
            // A failed download returns before any pref or time is changed, so the next start
            // tries again with the old time.
            if (!download(json.getString("database"), db)) {
                return "downloadFail";
            }
            SharedPreferences bg = context.getSharedPreferences("background", Context.MODE_PRIVATE);
            String background = json.optString("background", "background");
            // Both sides default to "background", so a response without one matches a never-set
            // pref and does not mark the background for a new blur.
            if (!background.equals(bg.getString("background", "background"))) {
                // A new background is blurred again by the dashboards.
                context.getSharedPreferences("indigo", Context.MODE_PRIVATE).edit().putString("blurred_bg", "blurred_bg").commit();
            }
            bg.edit().putString("background", background).commit();
            context.getSharedPreferences("background_thumbnail", Context.MODE_PRIVATE).edit()
                    .putString("background_thumbnail", json.optString("background_thumbnail", "background_thumbnail")).commit();
            utils.Set_add_contact_privilege(json.optString("add_contact_privilege", "false"));
            // The new time is saved only after the file is in place; AppController's copy is
            // updated too so later requests send it.
            context.getSharedPreferences("indigo", Context.MODE_PRIVATE).edit().putString("updatetime", updatetime).commit();
            AppController.last_update_time = updatetime;
            // Both flags are cleared because the stored content is now the server's latest.
            utils.setUpdate("0");
            utils.setUpdateNow("0");
            // A pushed update answers updatedType so onPostExecute adds its type, menu id and
            // title to the broadcast.
            return updateType != null ? "updatedType" : "loadingfinish";
        } catch (JSONException e) {
            e.printStackTrace();
            return "JsonException";
        } catch (IOException e) {
            e.printStackTrace();
            // Timeouts and a missing connection are both IOExceptions, so both report noNetwork.
            return "noNetwork";
        } catch (OutOfMemoryError e) {
            // The whole response is held and parsed in memory; running out is reported as a result
            // instead of ending the task.
            return "OutofMemoryErrorResponse";
        }
    }

    /**
     * Downloads the content database beside the old one and puts it in its place only when it is
     * complete, so a failed download keeps the stored content.
     */
    private boolean download(String url, File db) {
        // The .part file sits in the same folder as the database, so the final step is a rename
        // there.
        File part = new File(db.getPath() + ".part");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // getContentLength is -1 when the server sends no length; onProgressUpdate then shows
            // only the KB received.
            int length = conn.getContentLength();
            // Creates the databases folder when it does not exist yet, as on a first install.
            db.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            int total = 0, count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                total += count;
                // Each chunk posts (bytes so far, total length) to onProgressUpdate on the main
                // thread.
                publishProgress(total, length);
            }
            out.close();
            in.close();
            // deleteDatabase also removes the old file's journal, -wal and -shm companions; the
            // rename's result becomes the return value, so a failed rename also reports
            // downloadFail.
            SQLiteDatabase.deleteDatabase(db);
            return part.renameTo(db);
        } catch (IOException e) {
            e.printStackTrace();
            // Every I/O step that can throw comes before deleteDatabase, so here only the
            // half-written .part is removed and the stored database is untouched.
            part.delete();
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        loadingprogressBar.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        flash_progress.setMax(100);
        // For example, 512000 of 2048000 bytes gives 512000 * 100 / 2048000 = 25; without a length
        // the bar stays at 0.
        flash_progress.setProgress(values[1] > 0 ? values[0] * 100 / values[1] : 0);
        downloadText.setText("Downloading content");
        // Integer division by 1024: 512000 of 2048000 bytes shows "500 KB of 2000 KB".
        downloadSubText.setText(values[0] / 1024 + " KB" + (values[1] > 0 ? " of " + values[1] / 1024 + " KB" : ""));
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        progressLayout.setVisibility(View.GONE);
        // A server status of no_items shows a text instead and sends no broadcast.
        if (result.equals("message")) {
            AppController.displayMessage(context, context.getResources().getString(R.string.no_items_msg));
            return;
        }
        // The action is built from the app's package name plus .DISPLAY_MESSAGE. The result string
        // is both the extra's key and its value, so the receiver finds the outcome by testing for
        // a key such as downloadFail.
        Intent intent = new Intent(context.getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
        intent.putExtra(result, result);
        if (result.equals("updatedType")) {
            intent.putExtra("updatedType", updateType);
            intent.putExtra("menu_id", menuID);
            intent.putExtra("title", page_title);
        }
        context.sendBroadcast(intent);
    }
}

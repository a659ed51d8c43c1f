package com.raldetra.mandmdemo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The app's two SQLite databases.
 * <ul>
 * <li>{@code new MySQLiteHelper(context, versionCode)}: the app's own default database (table
 * appgeneral: the one registration row). Its version is the app's versionCode; an upgrade keeps the
 * registration.</li>
 * <li>{@code new MySQLiteHelper(context, PrefetchData.DB_PATH)}: the downloaded content database at
 * dbPath + PrefetchData.DB_NAME, whose tables are those of assets/content_schema.sql.</li>
 * </ul>
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

    static final String DEFAULT_DB_NAME = "appgeneral.db";
    static final String CONTENT_SCHEMA = "content_schema.sql";
    private static final String CREATE_APPGENERAL =
            "CREATE TABLE IF NOT EXISTS appgeneral (phone TEXT, regcode TEXT, status TEXT)";

    private final Context context;
    private final boolean downloaded;

    /** The app's own default database. */
    public MySQLiteHelper(Context context, int versionCode) {
        super(context, DEFAULT_DB_NAME, null, Math.max(versionCode, 1));
        this.context = context;
        this.downloaded = false;
    }

    /** The downloaded content database in the folder dbPath. */
    public MySQLiteHelper(Context context, String dbPath) {
        super(context, dbPath + PrefetchData.DB_NAME, null, 1);
        this.context = context;
        this.downloaded = true;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (downloaded) {
            runScript(db, readAsset(context, CONTENT_SCHEMA));
        } else {
            db.execSQL(CREATE_APPGENERAL);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table is created only when missing, so the registration and the content stay.
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /** The text of an asset file (UTF-8). */
    static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs each statement of a script: its "--" comment lines dropped, split on the semicolons. */
    static void runScript(SQLiteDatabase db, String script) {
        for (String statement : script.replaceAll("(?m)^\\s*--.*$", "").split(";")) {
            if (statement.trim().length() > 0) {
                db.execSQL(statement);
            }
        }
    }

    /* ***************************** Default database ***************************** */

    public void openDefaultDatabase() {
        getWritableDatabase();
    }

    public void closeDefaultDatabase() {
        close();
    }

    private String getRegValue(String column) {
        Cursor cursor = getReadableDatabase().query("appgeneral", new String[]{column}, null, null, null, null, null);
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return value;
    }

    /** The registration status: null (none), "SENT" or "SUCCESS". */
    public String getRegStatus() {
        return getRegValue("status");
    }

    public String getRegisteredMobileNo() {
        return getRegValue("phone");
    }

    public String getRegCode() {
        return getRegValue("regcode");
    }

    /** Stores the registration, replacing the one row there is. */
    public void insertRegDetails(String phone, String regCode, String status) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("appgeneral", null, null);
            ContentValues values = new ContentValues();
            values.put("phone", phone);
            values.put("regcode", regCode);
            values.put("status", status);
            db.insert("appgeneral", null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Forgets the registration. */
    public void clearAppgeneral() {
        getWritableDatabase().delete("appgeneral", null, null);
    }

    /* ***************************** Downloaded database ***************************** */

    public SQLiteDatabase openDownloadedDatabase(MySQLiteHelper helper) {
        return helper.getWritableDatabase();
    }

    private Cursor query(String sql, Object... args) {
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = String.valueOf(args[i]);
        }
        return getWritableDatabase().rawQuery(sql, strings);
    }

    private String queryString(String sql, Object... args) {
        Cursor cursor = query(sql, args);
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return value;
    }

    /** The value of the setting named name (e.g. "dashboard": the dashboard type), or null. */
    public String getDashboardItems(String name) {
        return queryString("SELECT value FROM settings WHERE name = ?", name);
    }

    public void clearSettings() {
        getWritableDatabase().delete("settings", null, null);
    }

    public void insertSettings(String id, String name, String value) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("name", name);
        values.put("value", value);
        getWritableDatabase().insert("settings", null, values);
    }

    /** Columns image and sort, in sort order. */
    public Cursor getBanners() {
        return query("SELECT * FROM banners ORDER BY CAST(sort AS INTEGER), _id");
    }

    /** Column group_id. */
    public Cursor getSelected_groups() {
        return query("SELECT group_id FROM selected_groups");
    }

    /** Column menu_id. */
    public Cursor getEditable_family_menu() {
        return query("SELECT menu_id FROM editable_family_menu");
    }

    private ArrayList<MenuModel> getMenus(String sql, Object... args) {
        ArrayList<MenuModel> menus = new ArrayList<MenuModel>();
        Cursor cursor = query(sql, args);
        while (cursor.moveToNext()) {
            MenuModel model = new MenuModel();
            model.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            model.setText(cursor.getString(cursor.getColumnIndex("text")));
            model.setParent_id(cursor.getInt(cursor.getColumnIndex("parentid")));
            model.setTarget(cursor.getString(cursor.getColumnIndex("target")));
            menus.add(model);
        }
        cursor.close();
        return menus;
    }

    /** The menu entry with this id, or null. */
    public MenuModel getMenuModelForId(String id) {
        ArrayList<MenuModel> menus = getMenus("SELECT * FROM Menu WHERE _id = ?", id);
        return menus.isEmpty() ? null : menus.get(0);
    }

    /** The entries under the menu id, in sort order. */
    public ArrayList<MenuModel> getButtons(int id) {
        return getMenus("SELECT * FROM Menu WHERE parentid = ? ORDER BY sortorder, _id", id);
    }

    /** The level that holds the menu id (its siblings); empty when id is no menu entry. */
    public ArrayList<MenuModel> goBack(int id) {
        return getMenus("SELECT * FROM Menu WHERE parentid = (SELECT parentid FROM Menu WHERE _id = ?)"
                + " ORDER BY sortorder, _id", id);
    }

    /** The text of the menu entry id, or null. */
    public String getParentName(int id) {
        return queryString("SELECT text FROM Menu WHERE _id = ?", id);
    }

    /** Column url of a "url"/"web_view" entry. */
    public Cursor getLink(int menuId) {
        return query("SELECT url FROM Link WHERE menu_id = ?", menuId);
    }

    /** Column url of an "html" entry. */
    public Cursor getWebview(int menuId) {
        return query("SELECT url FROM Webview WHERE menu_id = ?", menuId);
    }

    /** The page of an "html" entry, or null. */
    public String getText(int menuId) {
        return queryString("SELECT url FROM Webview WHERE menu_id = ?", menuId);
    }

    /** Columns property, value and tail of the entry, in their order. */
    public Cursor getEntityContents(int menuId) {
        return query("SELECT * FROM Entities WHERE menu_id = ? ORDER BY _id", menuId);
    }

    /** Columns page_count, file_name and collection_name of a magazine entry. */
    public Cursor getMagazineContents(int menuId) {
        return query("SELECT * FROM magazine WHERE menu_id = ?", menuId);
    }

    /** Replaces the about/disclaimer details. */
    public void insertAboutDisclaimer(ArrayList<AboutDisclaimer_Model> list) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("about_disclaimer", null, null);
        for (AboutDisclaimer_Model model : list) {
            ContentValues values = new ContentValues();
            values.put("name", model.get_name());
            values.put("phone", model.get_phone());
            values.put("email", model.get_email());
            values.put("address", model.get_address());
            values.put("domain", model.get_domain());
            values.put("logo", model.get_logo());
            values.put("disclaimer_link", model.get_disclaimer_link());
            db.insert("about_disclaimer", null, values);
        }
    }

    /** Column disclaimer_link (and the other about details). */
    public Cursor getDisclaimer() {
        return query("SELECT * FROM about_disclaimer");
    }

    private ArrayList<MessageModel> getMessages(String where) {
        ArrayList<MessageModel> messages = new ArrayList<MessageModel>();
        Cursor c = query("SELECT * FROM Message" + where + " ORDER BY _id DESC");
        while (c.moveToNext()) {
            messages.add(new MessageModel(c.getInt(c.getColumnIndex("_id")),
                    c.getString(c.getColumnIndex("heading")), c.getString(c.getColumnIndex("description")),
                    c.getString(c.getColumnIndex("date")), c.getString(c.getColumnIndex("image")),
                    c.getString(c.getColumnIndex("thumbnail")), c.getString(c.getColumnIndex("video_url")),
                    c.getString(c.getColumnIndex("file")), c.getString(c.getColumnIndex("audio")),
                    c.getString(c.getColumnIndex("important")), c.getString(c.getColumnIndex("author"))));
        }
        c.close();
        return messages;
    }

    /** All messages, newest first. */
    public ArrayList<MessageModel> getMessages() {
        return getMessages("");
    }

    /** The important messages (important = "1"), newest first. */
    public ArrayList<MessageModel> getImpMessages() {
        return getMessages(" WHERE important = '1'");
    }

    public void clearMessages() {
        getWritableDatabase().delete("Message", null, null);
    }

    public void insertMessages(ArrayList<MessageModel> list) {
        SQLiteDatabase db = getWritableDatabase();
        for (MessageModel message : list) {
            ContentValues values = new ContentValues();
            values.put("_id", message.getId());
            values.put("heading", message.getHead());
            values.put("description", message.getDesc());
            values.put("date", message.getDate());
            values.put("image", message.getImage_url());
            values.put("thumbnail", message.getThumb());
            values.put("video_url", message.getYoutube_url());
            values.put("file", message.getFile());
            values.put("audio", message.getAudio());
            values.put("important", message.getImportant());
            values.put("author", message.getAuthor());
            db.insertWithOnConflict("Message", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** Runs SQL the server sends (the rows of an added contact). */
    public void RunQuery(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    /** Records the menu id of a contact the user added. */
    public void InsertDeletionContact(String menuId) {
        ContentValues values = new ContentValues();
        values.put("menu_id", menuId);
        getWritableDatabase().insert("deletion_contacts", null, values);
    }
}

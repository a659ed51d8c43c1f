package com.raldetra.mandmdemo;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;

/*
    This is the Content Provider class which is used for adding the search query into database
    and storing them.
 */


public class Menus_ContentProvider  extends ContentProvider
{
    /**
     * CONTENT_URI and every UriMatcher entry below are built from this authority, so changing it
     * changes every URI this provider answers.
     */
    static final String AUTHORITY = "com.raldetra.entekattakkada.menus_provider";
    static final String id = "_id";
    static final String text = "text";
    static final String parentid = "parentid";
    static final String target = "target";
    static final String sortorder = "sortorder";
    static final int uriCode = 1;

    /**
     * The file name depends on AppController.app_string, so each value of it opens a separate
     * database file.
     */
    static final String DATABASE_NAME = AppController.app_string+"MenuList";
    static final String TABLE_NAME = "Menus_Search";
    static final String URL = "content://" + AUTHORITY + "/MenuList";
    static final Uri CONTENT_URI = Uri.parse(URL);
    /**
     * Raising this makes DatabaseHelper.onUpgrade drop the table and recreate it empty.
     */
    static final int DATABASE_VERSION = 1;
    DatabaseHelper dbHelper;

    // Below contains the table structure for passing it to onCreate query
    static final String CREATE_DB_TABLE =
            "CREATE TABLE IF NOT EXISTS " +  TABLE_NAME
                    + " ( _id INTEGER PRIMARY KEY , "
                    +  text + " TEXT,"
                    + parentid + " INTEGER, "
                    + sortorder + " INTEGER, "
                    + target + " TEXT);";

    // Projection map for the search suggestion columns
    private static HashMap<String, String> menu_hashmap;

    static final UriMatcher uriMatcher;
    private static final int SUGGESTIONS_MENU = 1;
    private static final int SEARCH_MENU = 2;
    private static final int GET_MENU = 3;
    static
    {
        // Any URI not added below matches as NO_MATCH (-1).
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY, SUGGESTIONS_MENU);
        uriMatcher.addURI(AUTHORITY, "MenuList", SEARCH_MENU);
        uriMatcher.addURI(AUTHORITY, "MenuList/#", GET_MENU);
    }

    private SQLiteDatabase db;
    @Override
    public String getType(Uri uri) {
        // No MIME type is reported: every call throws, including for URIs the matcher accepts.
        throw new IllegalArgumentException("Unsupported URI: " + uri);
    }

    // This method adds the values into database based on the content values passed to it
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Cursor cursor = db.query(TABLE_NAME,null,null,null,null,null,null);
        int size = cursor.getCount();
        cursor.close();
        if (size > 0){
            db.delete(TABLE_NAME, id + " = ?", new String[]{values.getAsString(id)});
        }
        long rowID = db.insert(
                TABLE_NAME, "", values);
        // SQLiteDatabase.insert returns -1 on failure, so a negative id becomes an SQLException.
        if (rowID < 0)
            throw new SQLException(
                    "Failed to add a record into " + uri);
        Uri _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
        // Cursors registered through setNotificationUri on this URI are told to reload.
        getContext().getContentResolver().notifyChange(_uri, null);
        return _uri;
    }

    // This methods assigns database to @DatabaseHelper
    @Override
    public boolean onCreate() {
        Context context = getContext();
        dbHelper = new DatabaseHelper(context);
        // The first writable open creates the file and runs DatabaseHelper.onCreate. insert,
        // update and getMenus use this handle.
        db = dbHelper.getWritableDatabase();
        if (db != null) {
            return true;
        }
        return false;
    }

    /*
        To query the database records and return  the results as Cursor objects.

        @projection - The project Fields
        @selection - The selection Fields
        @selectionArgs - Selected objects
        @sortOrder - The order by field
     */

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        sqLiteQueryBuilder.setTables(TABLE_NAME);
        Cursor cursor = null;
        switch (uriMatcher.match(uri)) {
            // The suggestion path and the MenuList path run the same text search.
            case SUGGESTIONS_MENU:
                cursor = getMenus(selection, selectionArgs);
                break;
            case SEARCH_MENU:
                cursor =  getMenus(selection,selectionArgs);
                break;
            case GET_MENU:
                // For GET_MENU the last segment is the numeric row id.
                cursor = getMenu(uri.getLastPathSegment());
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int count = 0;
        // Only the suggestion URI can be updated. Any other URI throws before a notification is
        // sent.
        switch (uriMatcher.match(uri)){
            case SUGGESTIONS_MENU:
                count = db.update(TABLE_NAME, values,
                        selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException(
                        "Unknown URI " + uri);
        }
        getContext().getContentResolver().
                notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        return count;
    }
    // The SQLiteOpenHelper class creates and upgrades the menu table
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context){
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            menu_hashmap = new HashMap<>();
            // Renames the table columns to the column names the search suggestion framework reads.
            menu_hashmap.put(SearchManager.SUGGEST_COLUMN_TEXT_1,
                    text + " as " + SearchManager.SUGGEST_COLUMN_TEXT_1);
            menu_hashmap.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID,
                    "_id"+ " as " + SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
            menu_hashmap.put("_id",
                    "_id"+ " as " + "_id");
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            // IF NOT EXISTS makes this a no-op when the table is already present.
            db.execSQL(CREATE_DB_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade keeps no rows. The table is rebuilt empty.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }
    /**
     * The search text is selectionArgs[0] when given (as SearchManager passes it), else query;
     * either is wrapped in %, and the rows come back under the suggestion column names.
     */
    public Cursor getMenus(String query, String[] selectionArgs) {
        if (selectionArgs != null) {
            selectionArgs[0] = "%" + selectionArgs[0] + "%";
        } else {
            selectionArgs = new String[]{"%" + query + "%"};
        }
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setProjectionMap(menu_hashmap);
        qb.setTables(TABLE_NAME);
        // The text is bound as an argument, so a % or _ inside it still acts as a wildcard. "rice"
        // becomes LIKE '%rice%' and matches any text containing it.
        return qb.query(db, null, text + " LIKE ?", selectionArgs, null, null, null);
    }

    /**
     * Fills the search table with the given menu entries and, below each sub-menu, its entries,
     * so that the search finds any entry of the tree.
     */
    public static void addMenus(Context context, ArrayList<MenuModel> menus) {
        MySQLiteHelper db = new MySQLiteHelper(context, PrefetchData.DB_PATH);
        db.openDownloadedDatabase(db);
        addMenus(context, db, menus);
        db.close();
    }

    private static void addMenus(Context context, MySQLiteHelper db, ArrayList<MenuModel> menus) {
        for (MenuModel menu : menus) {
            ContentValues values = new ContentValues();
            values.put(id, String.valueOf(menu.getId()));
            values.put(text, menu.getText());
            values.put(parentid, menu.getParent_id());
            values.put(target, menu.getTarget());
            context.getContentResolver().insert(CONTENT_URI, values);
            if ((AppController.app_string + "menu").equals(menu.getTarget())) {
                addMenus(context, db, db.getButtons(menu.getId()));
            }
        }
    }

    /**
     * Looks up at most one row (limit "1") whose _id equals the given string.
     */
    public Cursor getMenu(String query) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("Menus_Search");
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] columns = new String[] {query, text, parentid ,target, sortorder};
        return qb.query(db, columns, id + " = ?", new String[] {query},
                null, null, null, "1");
    }
}

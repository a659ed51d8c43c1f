package com.raldetra.mandmdemo;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a content database for a test (under Robolectric) where the app reads the downloaded one:
 * PrefetchData.DB_PATH + PrefetchData.DB_NAME, with the tables of src/main/assets/content_schema.sql
 * and the rows the test gives. Each row names its table, then column/value pairs:
 * <pre>
 * new TestContent()
 *         .row("settings", "_id", "0", "name", "dashboard", "value", "grid_two")
 *         .row("Dashboard", "_id", 1, "name", "Family", "target", "menu", "sort_order", 1)
 *         .row("Menu", "_id", 11, "text", "Parish", "parentid", 1, "target", "menu", "sortorder", 1)
 *         .write();
 * </pre>
 * {@link #write()} replaces any database there was and returns its file.
 */
public class TestContent {

    private final List<String> tables = new ArrayList<>();
    private final List<ContentValues> rows = new ArrayList<>();

    /** Adds a row to table: columnsAndValues alternate a column name and its value (null, Integer or text). */
    public TestContent row(String table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            String column = (String) columnsAndValues[i];
            Object value = columnsAndValues[i + 1];
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof Integer) {
                values.put(column, (Integer) value);
            } else {
                values.put(column, String.valueOf(value));
            }
        }
        tables.add(table);
        rows.add(values);
        return this;
    }

    /** Writes the database afresh at PrefetchData.DB_PATH + DB_NAME. */
    public File write() throws IOException {
        File file = new File(PrefetchData.DB_PATH + PrefetchData.DB_NAME);
        file.getParentFile().mkdirs();
        for (String suffix : new String[]{"", "-journal", "-wal", "-shm"}) {
            new File(file.getPath() + suffix).delete();
        }
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        MySQLiteHelper.runScript(db, new String(Files.readAllBytes(
                Paths.get("src/main/assets", MySQLiteHelper.CONTENT_SCHEMA)), StandardCharsets.UTF_8));
        for (int i = 0; i < rows.size(); i++) {
            db.insertOrThrow(tables.get(i), null, rows.get(i));
        }
        db.close();
        return file;
    }
}

/*
 * Checks the database helper under Robolectric against two stores: the content database that
 * TestContent writes before each test and openDownloadedDatabase opens, and a registration
 * database that openDefaultDatabase opens at a given version. setUp builds a small menu tree so
 * the navigation test can walk down and back up it. The other tests insert settings, messages or
 * raw SQL through the helper and read them back through its getters. Every test relies on setUp
 * running first, because write() deletes the earlier database file and its journals before
 * creating the tables again.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MySQLiteHelperTest {

    private Context context;
    private MySQLiteHelper db;

    @Before
    public void setUp() throws Exception {
        // Robolectric's application context keeps both helpers' database files inside the test
        // sandbox.
        context = RuntimeEnvironment.getApplication();
        // Dashboard entry 1 opens menu level {11, 12}; 11 holds {22, 21} by sortorder.
        new TestContent()
                .row("Menu", "_id", 11, "text", "Parish", "parentid", 1, "target", "menu", "sortorder", 1)
                .row("Menu", "_id", 12, "text", "Groups", "parentid", 1, "target", "menu", "sortorder", 2)
                .row("Menu", "_id", 21, "text", "Choir", "parentid", 11, "target", "html", "sortorder", 2)
                .row("Menu", "_id", 22, "text", "Youth", "parentid", 11, "target", "html", "sortorder", 1)
                .write();
        // The helper is built only after write(), so it opens the file the rows were just written
        // to.
        db = new MySQLiteHelper(context, PrefetchData.DB_PATH);
        db.openDownloadedDatabase(db);
    }

    /**
     * Joins the menu texts with single spaces and trims the trailing one, so a whole level's order
     * can be compared as one string: [Youth, Choir] gives "Youth Choir", and an empty list gives
     * "".
     */
    private static String texts(ArrayList<MenuModel> menus) {
        StringBuilder s = new StringBuilder();
        for (MenuModel m : menus) {
            s.append(m.getText()).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void registrationRowIsReplacedAndKeptOnUpgrade() {
        // Version 1 of the registration database; the second helper below reopens it at version 2.
        MySQLiteHelper reg = new MySQLiteHelper(context, 1);
        reg.openDefaultDatabase();
        assertNull(reg.getRegStatus());
        reg.insertRegDetails("0000000000", "123456", "SENT");
        // A second insert with a different number still leaves one row, so insertRegDetails
        // replaces the registration instead of adding to it.
        reg.insertRegDetails("9876543210", "123456", "SUCCESS");
        Cursor rows = reg.getReadableDatabase().rawQuery("SELECT * FROM appgeneral", null);
        assertEquals(1, rows.getCount());
        reg.closeDefaultDatabase();

        // Reopening at version 2 on the same context runs the upgrade, and the version 1 row must
        // survive it with the second insert's values.
        MySQLiteHelper upgraded = new MySQLiteHelper(context, 2);
        upgraded.openDefaultDatabase();
        assertEquals("SUCCESS", upgraded.getRegStatus());
        assertEquals("9876543210", upgraded.getRegisteredMobileNo());
        assertEquals("123456", upgraded.getRegCode());
        // After clearAppgeneral the status lookup goes back to null, as it was before any insert.
        upgraded.clearAppgeneral();
        assertNull(upgraded.getRegStatus());
        upgraded.closeDefaultDatabase();
    }

    @Test
    public void menuTreeWalksDownAndUp() {
        // Children of Parish come back ordered by sortorder, not by _id: Youth (id 22, sortorder
        // 1) comes before Choir (id 21, sortorder 2).
        ArrayList<MenuModel> level = db.getButtons(11);
        assertEquals("Youth Choir", texts(level));
        // Back from inside Parish: the level holding Parish, titled by its parent (none: the
        // dashboard entry is no menu).
        ArrayList<MenuModel> up = db.goBack(level.get(0).getParent_id());
        assertEquals("Parish Groups", texts(up));
        assertNull(db.getParentName(up.get(0).getParent_id()));
        assertEquals("Parish", db.getParentName(11));
        // Back from the top level leaves the screen.
        assertTrue(db.goBack(up.get(0).getParent_id()).isEmpty());
        // getMenuModelForId takes the id as text; an id with no row, such as 99, yields null.
        assertEquals("html", db.getMenuModelForId("21").getTarget());
        assertNull(db.getMenuModelForId("99"));
    }

    @Test
    public void settingsReadBackWhatWasInserted() {
        // With no settings row yet, the lookup yields null rather than a default.
        assertNull(db.getDashboardItems("dashboard"));
        db.insertSettings("0", "dashboard", "grid_two");
        assertEquals("grid_two", db.getDashboardItems("dashboard"));
        // Clearing first means the second lookup can only find the newly inserted value.
        db.clearSettings();
        db.insertSettings("0", "dashboard", "grid_two_banner");
        assertEquals("grid_two_banner", db.getDashboardItems("dashboard"));
    }

    /**
     * Builds a message whose heading is derived from the id ("Head 3" for 3) and whose important
     * flag is the given text; the other fields are fixed or empty.
     */
    private static MessageModel message(int id, String important) {
        return new MessageModel(id, "Head " + id, "Text", "2026-12-18", "", "", "", "", "", important, "Admin");
    }

    @Test
    public void impMessagesAreOnlyTheImportantOnes() {
        db.insertMessages(new ArrayList<>(Arrays.asList(message(1, "1"), message(2, "0"), message(3, "1"))));
        assertEquals(3, db.getMessages().size());
        // Of the flags "1", "0", "1" only ids 1 and 3 qualify, and they come back highest id
        // first: Head 3, then Head 1.
        ArrayList<MessageModel> important = db.getImpMessages();
        assertEquals(2, important.size());
        assertEquals("Head 3", important.get(0).getHead());
        assertEquals("Head 1", important.get(1).getHead());
        db.clearMessages();
        assertTrue(db.getMessages().isEmpty());
    }

    @Test
    public void runQueryAddsWhatItsSqlSays() {
        // RunQuery executes the SQL as given; Priest has sortorder 3, so it joins the Parish level
        // after Youth and Choir.
        db.RunQuery("INSERT INTO Menu (_id, text, parentid, target, sortorder) VALUES (23, 'Priest', 11, 'special_profile', 3)");
        db.RunQuery("INSERT INTO Entities (menu_id, property, value, tail) VALUES (23, 'phone', '0484 000000', '')");
        assertEquals("Youth Choir Priest", texts(db.getButtons(11)));
        // getEntityContents returns a cursor over menu 23's Entities rows; moveToFirst succeeding
        // shows that the inserted row is there.
        Cursor entity = db.getEntityContents(23);
        assertTrue(entity.moveToFirst());
        assertEquals("0484 000000", entity.getString(entity.getColumnIndex("value")));
    }
}

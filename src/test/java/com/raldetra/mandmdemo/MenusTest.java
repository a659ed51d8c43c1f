/*
 * Exercises the Menus screen over a local menu tree that TestContent writes before each test: ids
 * 10 and 20 under root 1, and 11 under 10. openMenus opens it as a dashboard entry does and keeps
 * the controller, so tests can pause, resume or send new intents. Tests walk the tree, query the
 * search suggestion provider and fill the add-contact form and family menu dialogs. They then
 * check the JSON posted into server.state and the rows written to the downloaded database.
 */
package com.raldetra.mandmdemo;

import static com.raldetra.mandmdemo.TestSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.raldetra.mandmdemo.contact_edit_public.Add_Contact_From_Phone;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The menu tree, its search, adding a contact from the phone and the family menus (issues 7 and 28). */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    /**
     * Served content: one contact category with id 4, three contact fields (the image field named
     * image_33), one priest with profile id P7, used by the family test, and a Menu row.
     */
    @Rule
    public StandIn server = new StandIn("{\"appid\": \"demo\","
            + " \"contact_categories\": [{\"category_id\": \"4\", \"category_name\": \"Parishioner\"}],"
            + " \"contact_fields\": [{\"field_id\": \"31\", \"label\": \"Name\", \"type\": \"text\", \"name\": \"name\"},"
            + "  {\"field_id\": \"32\", \"label\": \"Phone\", \"type\": \"text\", \"name\": \"phone\"},"
            + "  {\"field_id\": \"33\", \"label\": \"Photo\", \"type\": \"image\", \"name\": \"image_33\"}],"
            + " \"priests\": [{\"profile_id\": \"P7\", \"name\": \"Fr. Thomas\", \"phone\": \"0471 555 123\"}],"
            + " \"tables\": {\"Menu\": [{\"_id\": 20, \"text\": \"Vicar\", \"parentid\": 1}]}}");

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<Menus> controller;

    @Before
    public void content() throws Exception {
        // Static AppController state, cleared so no editable family menu or search mode from an
        // earlier test carries in.
        AppController.editable_family_menu.clear();
        AppController.normal_search = 0;
        // Root 1 holds "Parish council" (a submenu, sortorder 1) and "Vicar" (a profile, sortorder
        // 2), which fixes the row order the tests expect.
        new TestContent()
                .row("Menu", "_id", 10, "text", "Parish council", "parentid", 1, "target", "menu", "sortorder", 1)
                .row("Menu", "_id", 11, "text", "Secretary", "parentid", 10, "target", "special_profile", "sortorder", 1)
                .row("Menu", "_id", 20, "text", "Vicar", "parentid", 1, "target", "special_profile", "sortorder", 2)
                .write();
    }

    /** Opens Menus as a dashboard entry of target "menu" (id 1) opens it. */
    private Menus openMenus() {
        // With target "menu" and id 1 this starts Menus; that started intent is taken off the
        // application queue to build it.
        new Dashboard_CommonThings().Menu_Content_Handling("menu", "1", app, "Family");
        controller = Robolectric.buildActivity(Menus.class, shadowOf(app).getNextStartedActivity()).setup();
        return controller.get();
    }

    private static ListView list(Menus menus) {
        return menus.findViewById(R.id.menulist);
    }

    /**
     * Row texts in adapter order, for example "[Parish council, Vicar]" at the root.
     */
    private static String rows(Menus menus) {
        ArrayList<String> texts = new ArrayList<>();
        for (int i = 0; i < list(menus).getAdapter().getCount(); i++) {
            texts.add(((MenuModel) list(menus).getAdapter().getItem(i)).getText());
        }
        return texts.toString();
    }

    private static void tap(Menus menus, int position) {
        // Idles the main looper first, so pending list updates are applied before a row is clicked
        // by position.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list(menus)).performItemClick(position);
    }


    @Test
    public void subMenuOpensInPlaceAndBackWalksUpTheTree() {
        Menus menus = openMenus();
        assertEquals("[Parish council, Vicar]", rows(menus));
        // A menu-target row replaces the list with its children and puts its text in the action
        // bar, without starting an activity.
        tap(menus, 0);
        assertEquals("[Secretary]", rows(menus));
        assertEquals("Parish council", menus.getSupportActionBar().getTitle());
        assertNull(shadowOf(menus).getNextStartedActivity());
        // Back first returns to the parent list; only a second back at the root finishes the
        // activity.
        menus.onBackPressed();
        assertEquals("[Parish council, Vicar]", rows(menus));
        assertTrue(!menus.isFinishing());
        menus.onBackPressed();
        assertTrue(menus.isFinishing());
    }

    @Test
    public void anEntryOfAnotherTargetOpensItsScreenButNotDuringOverScroll() {
        Menus menus = openMenus();
        // While clickAvailable is false, as during overscroll, item clicks do nothing.
        menus.clickAvailable = false;
        tap(menus, 1);
        assertNull(shadowOf(app).getNextStartedActivity());
        menus.clickAvailable = true;
        tap(menus, 1);
        Intent opened = shadowOf(app).getNextStartedActivity();
        // A special_profile row opens SpecialProfile with its _id, here 20, as the id extra.
        assertEquals(SpecialProfile.class.getName(), opened.getComponent().getClassName());
        assertEquals("20", opened.getStringExtra("id"));
    }

    @Test
    public void searchSuggestsAnEntryByPartOfItsTextAndOpensIt() {
        openMenus();
        // Queries the provider's suggestion path. "creta" matches only "Secretary", so one row
        // shows the match is on part of the text.
        Cursor found = app.getContentResolver().query(Uri.parse("content://com.raldetra.entekattakkada.menus_provider/"
                + SearchManager.SUGGEST_URI_PATH_QUERY), null, "text LIKE ?", new String[]{"creta"}, null);
        assertTrue(found.moveToFirst());
        assertEquals(1, found.getCount());
        assertEquals("Secretary", found.getString(found.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        String id = found.getString(found.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID));
        // Sends the suggestion's id back as a VIEW intent on MenuList/<id>, as a picked suggestion
        // would; row 11 opens SpecialProfile with id 11.
        controller.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("content://com.raldetra.entekattakkada.menus_provider/MenuList/" + id)));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SpecialProfile.class.getName(), opened.getComponent().getClassName());
        assertEquals("11", opened.getStringExtra("id"));
    }

    /**
     * Native graphics mode runs bitmap decoding on real image data, so the stored photo's width
     * can be read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aContactSavedFromTheFormReachesTheServerWithItsFieldsAndPhoto() throws Exception {
        // With the privilege set, the add-contact button opens the category dialog.
        new AppUtils(app).Set_add_contact_privilege("true");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Menus menus = openMenus();
        menus.findViewById(R.id.add_cntact_frm_phone).performClick();
        // The dialog gets its button only once the categories have arrived, so the test waits for
        // it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.contact_categories_btn) != null);
        Dialog categories = ShadowDialog.getLatestDialog();
        // The only served category is preselected; its button starts the form for that category.
        assertEquals("Parishioner", ((Spinner) categories.findViewById(R.id.list_contact_categories_spinner)).getSelectedItem());
        categories.findViewById(R.id.contact_categories_btn).performClick();

        Add_Contact_From_Phone form = Robolectric.buildActivity(Add_Contact_From_Phone.class,
                shadowOf(menus).getNextStartedActivity()).setup().get();
        // The photo is written to storage, so the form asks for it beside the camera.
        assertTrue(Arrays.asList(shadowOf(form).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        LinearLayout fields = form.findViewById(R.id.Lineaer_Lay_Container);
        // The form builds its fields after loading them; once there are four children, the text
        // inputs are children 1 and 3, which take name and phone.
        waitFor(() -> fields.getChildCount() == 4);
        ((EditText) fields.getChildAt(1)).setText("Mary Joseph");
        ((EditText) fields.getChildAt(3)).setText("0471 222 333");
        ArrayList<View> gallery = new ArrayList<>();
        // The gallery button is found by its text rather than by an id.
        form.getWindow().getDecorView().findViewsWithText(gallery, form.getString(R.string.menus_gallery), View.FIND_VIEWS_WITH_TEXT);
        gallery.get(0).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picture is 160 by 90; a width of 160 in the stored copy later shows it was not
        // resized.
        File picked = new File(app.getCacheDir(), "picked.png"); // 160 x 90
        Files.copy(new File("stubs/files/banner1.png").toPath(), picked.toPath());
        // Returning the file as the GET_CONTENT result sets the photo before saving.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        form.findViewById(R.id.save_contact_btn).performClick();
        waitFor(form::isFinishing);

        // contacts.json holds the posted contacts as an array. The first has values under their
        // field names, category 4 from the dialog, menu 1 where the form was opened, and under
        // image_33 the file name of the photo kept in contacts/.
        JSONObject saved = new JSONArray(new String(Files.readAllBytes(new File(server.state, "contacts.json").toPath()),
                StandardCharsets.UTF_8)).getJSONObject(0);
        assertEquals("Mary Joseph", saved.getString("name"));
        assertEquals("0471 222 333", saved.getString("phone"));
        assertEquals("4", saved.getString("category_id"));
        assertEquals("1", saved.getString("menu_id"));
        File kept = new File(server.state, "contacts/" + saved.getString("image_33"));
        assertEquals(160, BitmapFactory.decodeFile(kept.getPath()).getWidth());
    }

    @Test
    public void withNoContactCategoriesTheDialogsButtonOpensNoForm() throws Exception {
        // Content with no contact_categories: the dialog's button then closes it and starts no
        // form.
        server.content("{\"appid\": \"demo\"}");
        new AppUtils(app).Set_add_contact_privilege("true");
        Menus menus = openMenus();
        menus.findViewById(R.id.add_cntact_frm_phone).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.contact_categories_btn) != null);
        Dialog categories = ShadowDialog.getLatestDialog();
        categories.findViewById(R.id.contact_categories_btn).performClick();
        assertFalse(categories.isShowing());
        assertNull(shadowOf(menus).getNextStartedActivity());
    }

    /** The family menu's add button, its instructions, then a choice: 0 a family member, 1 a priest. */
    private void addChoice(Menus menus, int choice) {
        // The add button first shows instructions; closing them shows the type list, whose row at
        // the given position is clicked.
        menus.findViewById(R.id.addpeople).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.close_btn).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.type_listview)).performItemClick(choice);
    }

    @Test
    public void aMemberAndThenAPriestAddedToTheFamilyMenuAreBothListed() throws Exception {
        // Marks menu 1 as editable, which shows the addpeople button checked below.
        AppController.editable_family_menu.add("1");
        new AppUtils(app).Set_add_contact_privilege("true");
        Menus menus = openMenus();
        assertEquals(View.VISIBLE, menus.findViewById(R.id.addpeople).getVisibility());
        addChoice(menus, 0);
        Addpeople member = Robolectric.buildActivity(Addpeople.class, shadowOf(menus).getNextStartedActivity()).setup().get();
        ((EditText) member.findViewById(R.id.people_name)).setText("Mariam Kuriakose");
        ((EditText) member.findViewById(R.id.people_relation)).setText("Daughter");
        member.findViewById(R.id.people_save_btn).performClick();
        assertTrue(member.isFinishing());
        // Pausing and resuming reloads the list, which now has the new member first, ahead of the
        // stored rows.
        controller.pause().resume();
        assertEquals("[Mariam Kuriakose, Parish council, Vicar]", rows(menus));

        addChoice(menus, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.priest_id)).setText("P7");
        // Submitting with only the priest id filled is refused until a relation is chosen.
        dialog.findViewById(R.id.submt_btn).performClick();
        assertEquals("Please select relation", ShadowToast.getTextOfLatestToast());

        ((Spinner) dialog.findViewById(R.id.spinner_related_to)).setSelection(2);
        ((Spinner) dialog.findViewById(R.id.spinner_relation)).setSelection(2);
        // With both spinners on their third entry the priest is added and Menus finishes;
        // reopening it lists the priest after the member.
        dialog.findViewById(R.id.submt_btn).performClick();
        waitFor(menus::isFinishing);
        assertEquals("Added Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("[Mariam Kuriakose, Fr. Thomas, Parish council, Vicar]", rows(openMenus()));

        // Reads the second button under menu 1, the priest, from the downloaded database; its
        // entity rows hold the served name and phone and the relation from the spinner.
        MySQLiteHelper db = new MySQLiteHelper(app, PrefetchData.DB_PATH);
        db.openDownloadedDatabase(db);
        MenuModel priest = db.getButtons(1).get(1);
        assertEquals("special_profile", priest.getTarget());
        Cursor entities = db.getEntityContents(priest.getId());
        String rows = "";
        // Joins the rows as "property=value " pairs in cursor order, so the expected string also
        // fixes their order.
        while (entities.moveToNext()) {
            rows += entities.getString(entities.getColumnIndex("property")) + "="
                    + entities.getString(entities.getColumnIndex("value")) + " ";
        }
        db.close();
        assertEquals("name=Fr. Thomas phone=0471 555 123 relation=Brother ", rows);
    }
}

/*
 * Opens the contact, special-profile, article-group and group-profile screens through
 * TestSteps.open with a target and a menu id, after content() writes Entities and Menu rows keyed
 * by those ids before every test. Contacts read ids 20, 22 and 50, special profiles 21 and 23, the
 * article group 30, and group profiles 40 and 45, so each test picks its data only by the id it
 * passes. Started activities are read back through next, which pops the shadow's queue, so each
 * call sees only what was started since the previous call. The two tests that use StandIn call
 * after inside finally, so it runs even when an assertion fails.
 */
package com.raldetra.mandmdemo;

import static com.raldetra.mandmdemo.TestSteps.open;
import static com.raldetra.mandmdemo.TestSteps.shown;
import static com.raldetra.mandmdemo.TestSteps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Cache;
import com.raldetra.mandmdemo.Group_Profile.Group_Profile;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Contacts, special profile (and its edit), article group and group profile, opened from their targets (issues 9, 18 and 26). */
@RunWith(RobolectricTestRunner.class)
public class ContactsProfilesTest {

    /**
     * Application context, set anew in content() and passed to AppUtils for the stored phone and
     * privilege.
     */
    private Application app;

    @Before
    public void content() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Both fields are static and outlive a single test, so resetting them keeps one test's
        // target from leaking into the next.
        AppController.target_family = "";
        Menus.Target = "";
        // The tests expect id 20's first contact to carry the relation, phone and image rows that
        // follow its names row, and the second contact, which has only a name, to carry none. Id
        // 21 and id 23 hold the same phone digits written in two formats. Menus 30, 40 and 45 are
        // parents whose children hold the article text and the profile cards, and child 47 has no
        // image.
        new TestContent()
                .row("Entities", "menu_id", 20, "property", "names", "value", "Anna")
                .row("Entities", "menu_id", 20, "property", "relations", "value", "Mother")
                .row("Entities", "menu_id", 20, "property", "phones", "value", "555123")
                .row("Entities", "menu_id", 20, "property", "images", "value", "https://img.example/anna.png")
                .row("Entities", "menu_id", 20, "property", "names", "value", "Ben")
                .row("Entities", "menu_id", 22, "property", "names", "value", "Anna")
                .row("Entities", "menu_id", 22, "property", "images", "value", "https://admin.example/files/banner1.png")
                .row("Entities", "menu_id", 22, "property", "names", "value", "Ben")
                .row("Entities", "menu_id", 22, "property", "images", "value", "https://admin.example/files/banner2.png")
                .row("Entities", "menu_id", 21, "property", "Role", "value", "Vicar")
                .row("Entities", "menu_id", 21, "property", "Phone", "value", "9876543210")
                .row("Entities", "menu_id", 23, "property", "Role", "value", "Sexton")
                .row("Entities", "menu_id", 23, "property", "Phone", "value", "+91 98765-43210")
                .row("Menu", "_id", 31, "text", "First", "parentid", 30, "target", "html")
                .row("Menu", "_id", 32, "text", "Second", "parentid", 30, "target", "html")
                .row("Entities", "menu_id", 31, "property", "text", "value", "<b>Hello</b> parish")
                .row("Menu", "_id", 41, "text", "Trustee", "parentid", 40, "target", "html")
                .row("Entities", "menu_id", 41, "property", "heading", "value", "Mary")
                .row("Entities", "menu_id", 41, "property", "phone", "value", "4441")
                .row("Entities", "menu_id", 41, "property", "email", "value", "mary@parish.example")
                .row("Menu", "_id", 46, "text", "Trustee", "parentid", 45, "target", "html")
                .row("Entities", "menu_id", 46, "property", "heading", "value", "Mary")
                .row("Entities", "menu_id", 46, "property", "image", "value", "https://admin.example/files/banner1.png")
                .row("Menu", "_id", 47, "text", "Secretary", "parentid", 45, "target", "html")
                .row("Entities", "menu_id", 47, "property", "heading", "value", "John")
                .write();
    }


    /**
     * Pops the next intent this activity started, or returns null when it started nothing since
     * the last call.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void contactsPairRowsDialAndOpenTheCachedPhotoWhichARecycledRowDrops() throws Exception {
        String photo = "https://img.example/anna.png";
        // A PNG from the test stubs goes into Volley's request cache under the photo URL, so the
        // row can show it without any network.
        Cache.Entry cached = new Cache.Entry();
        cached.data = Files.readAllBytes(Paths.get("stubs/files/icon.png"));
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        // The queue's own thread reads the disk cache in when it starts; reading it in first keeps
        // that from racing the entry put here.
        cache.initialize();
        cache.put(photo, cached);
        Contacts contacts = open("contacts", "20", Contacts.class);
        ListView list = contacts.findViewById(R.id.menulist);
        // Five Entities rows for id 20 give two list rows, one for each names value.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Anna", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("Mother", ((TextView) row.findViewById(R.id.tail)).getText().toString());
        // The action icon dials the stored phone as a tel: URI, and the photo opens FullImage with
        // the photo URL first in its urls extra.
        row.findViewById(R.id.action_icon).performClick();
        Intent dial = next(contacts);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555123", dial.getDataString());
        row.findViewById(R.id.profileImage).performClick();
        Intent full = next(contacts);
        assertEquals(FullImage.class.getName(), full.getComponent().getClassName());
        assertEquals(photo, full.getStringArrayExtra("urls")[0]);
        // The second contact has no phone, so its row hides the action icon.
        View second = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, second.findViewById(R.id.action_icon).getVisibility());
        // Ben, without a photo, in Anna's row shows the placeholder and opens nothing.
        ImageView recycled = list.getAdapter().getView(1, row, list).findViewById(R.id.profileImage);
        assertEquals(R.drawable.ic_action_user, shown(recycled));
        recycled.performClick();
        assertNull(next(contacts));
    }

    /** The first pixel of the row's photo (the stand-in's pictures are one colour each). */
    private static int photoColour(View row) {
        Drawable photo = ((ImageView) row.findViewById(R.id.profileImage)).getDrawable();
        // Any drawable that is not a BitmapDrawable counts as 0, which matches neither expected
        // colour, so a caller's wait keeps polling.
        return photo instanceof BitmapDrawable ? ((BitmapDrawable) photo).getBitmap().getPixel(0, 0) : 0;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachContactShowsItsOwnPhotoAndOnceCachedShowsItAgain() throws Exception {
        int red = 0xffc0504d, green = 0xff9bbb59; // stubs/files/banner1.png and banner2.png
        StandIn server = new StandIn();
        server.before();
        try {
            // Id 22 gives each of its two contacts its own image URL. Both rows are built fresh,
            // so each row binds its own image request.
            ListView list = open("contacts", "22", Contacts.class).findViewById(R.id.menulist);
            View anna = list.getAdapter().getView(0, null, list);
            View ben = list.getAdapter().getView(1, null, list);
            // Volley's image loader hands its answers on in batches, a tenth of a second apart.
            waitFor(() -> photoColour(anna) == red && photoColour(ben) == green);
            // On a second opening the first row must show the red photo as soon as it is built,
            // with no wait, because the image is cached by then.
            ListView again = open("contacts", "22", Contacts.class).findViewById(R.id.menulist);
            assertEquals(red, photoColour(again.getAdapter().getView(0, null, again)));
        } finally {
            server.after();
        }
    }

    @Test
    public void contactsWithNoRowsFinishWithTheMessage() {
        // Menu id 50 has no rows, so the screen finishes itself and shows the toast.
        Contacts contacts = open("contacts", "50", Contacts.class);
        assertTrue(contacts.isFinishing());
        assertEquals("No items found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOwnerEditsASpecialProfileAndThenSeesTheNewValue() {
        // The stored owner phone contains profile 21's Phone digits, so the edit menu item starts
        // EditableContact and the list shows both properties.
        asTheProfileOwner();
        SpecialProfile profile = open("special_profile", "21", SpecialProfile.class);
        assertEquals(2, ((ListView) profile.findViewById(android.R.id.list)).getAdapter().getCount());
        shadowOf(profile).clickMenuItem(R.id.edit);
        Intent edit = next(profile);
        assertEquals(EditableContact.class.getName(), edit.getComponent().getClassName());

        // The editor is built from the exact intent the profile started, so it gets the extras the
        // profile passed.
        EditableContact editor = Robolectric.buildActivity(EditableContact.class, edit).setup().get();
        // Child 1 of edit_container is the Role field, filled in with the stored value.
        EditText role = (EditText) ((LinearLayout) editor.findViewById(R.id.edit_container)).getChildAt(1);
        assertEquals("Vicar", role.getText().toString());
        role.setText("Parish priest");
        editor.findViewById(R.id.save_btn).performClick();
        assertTrue(editor.isFinishing());

        // Saving finishes the editor and starts a SpecialProfile. Replaying that intent shows item
        // 0 with the new value.
        SpecialProfile shown = Robolectric.buildActivity(SpecialProfile.class, next(editor)).setup().get();
        ListView list = shown.findViewById(android.R.id.list);
        assertEquals("Parish priest", list.getAdapter().getItem(0));
    }

    @Test
    public void theOwnerIsKnownByTheProfilePhonesDigitsAndAShortStoredNumberIsNoOwner() {
        AppUtils utils = asTheProfileOwner();
        // Profile 23 writes its phone with a plus sign, a space and a hyphen, and its edit item
        // still opens the editor, so only the digits are compared.
        SpecialProfile spaced = open("special_profile", "23", SpecialProfile.class);
        shadowOf(spaced).clickMenuItem(R.id.edit);
        assertEquals(EditableContact.class.getName(), next(spaced).getComponent().getClassName());

        // With a five-digit stored number, profile 21 still lists both properties but its edit
        // item starts nothing.
        utils.setPhoneNumber("12345");
        SpecialProfile other = open("special_profile", "21", SpecialProfile.class);
        assertEquals(2, ((ListView) other.findViewById(android.R.id.list)).getAdapter().getCount());
        shadowOf(other).clickMenuItem(R.id.edit);
        assertNull(next(other));
    }

    @Test
    public void articleTabsCarryTheChildrensTitlesAndShowTheArticle() {
        // Menu 30 has two html children, so there are two pages, and the tab titles come from the
        // children's text. Upper-casing each title makes the check independent of the letter case
        // the tab strip shows.
        Article_Group group = open("article_group", "30", Article_Group.class);
        ViewPager pager = group.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        ViewGroup strip = (ViewGroup) ((ViewGroup) group.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("FIRST", ((TextView) strip.getChildAt(0)).getText().toString().toUpperCase());
        assertEquals("SECOND", ((TextView) strip.getChildAt(1)).getText().toString().toUpperCase());
        // The first child's text property is HTML, and the article shows it with the bold tag
        // rendered away, leaving plain text.
        LinearLayout article = group.findViewById(R.id.article_container);
        assertEquals("Hello parish", ((TextView) article.getChildAt(0)).getText().toString());
    }

    @Test
    public void groupProfileCardsCallAndMail() {
        // Menu 40 has one child, 41, so there is one card. Its heading fills the person text and
        // the child's menu text fills the label.
        Group_Profile profiles = open("group_profile", "40", Group_Profile.class);
        RecyclerView recycler = profiles.findViewById(R.id.group_profile_recycler);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        assertEquals(1, adapter.getItemCount());
        // The holder is created and bound directly, so the card can be inspected without a layout
        // pass.
        RecyclerView.ViewHolder card = adapter.createViewHolder(recycler, 0);
        adapter.bindViewHolder(card, 0);
        assertEquals("Mary", ((TextView) card.itemView.findViewById(R.id.grp_person_txt)).getText().toString());
        assertEquals("Trustee", ((TextView) card.itemView.findViewById(R.id.grp_label_txt)).getText().toString());
        // The phone text dials tel: plus the phone value. The email text starts ACTION_SEND with
        // the rfc822 type and the address as the only EXTRA_EMAIL entry.
        card.itemView.findViewById(R.id.grp_phone_txt).performClick();
        assertEquals("tel:4441", next(profiles).getDataString());
        card.itemView.findViewById(R.id.grp_email_txt).performClick();
        Intent mail = next(profiles);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"mary@parish.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void aRecycledGroupCardWithoutAPhotoShowsTheSampleAvatar() throws Exception {
        StandIn server = new StandIn();
        server.before();
        try {
            // Menu 45 has two children: card 0 has an image URL and card 1 has none.
            RecyclerView recycler = open("group_profile", "45", Group_Profile.class).findViewById(R.id.group_profile_recycler);
            RecyclerView.Adapter adapter = recycler.getAdapter();
            // One holder is bound twice, first to position 0 and then to 1, to check that the
            // second bind replaces the photo the first bind loaded.
            RecyclerView.ViewHolder card = adapter.createViewHolder(recycler, 0);
            ImageView photo = card.itemView.findViewById(R.id.grp_prof_img);
            adapter.bindViewHolder(card, 0);
            waitFor(() -> shown(photo) != R.drawable.user_sample_avatar); // Mary's photo is in
            adapter.bindViewHolder(card, 1);
            assertEquals(R.drawable.user_sample_avatar, shown(photo));
        } finally {
            server.after();
        }
    }

    /** The phone of the example profiles' owner is stored, without the add-contact privilege. */
    private AppUtils asTheProfileOwner() {
        // The add-contact privilege is stored as the string false, so the owner match alone
        // decides whether the edit item opens anything.
        AppUtils utils = new AppUtils(app);
        utils.setPhoneNumber("+919876543210");
        utils.Set_add_contact_privilege("false");
        return utils;
    }
}

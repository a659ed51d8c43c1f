/*
 * Runs the Messages screens against content served by the StandIn rule: seven messages, two of
 * them important, the last with audio and video links. setUp grants permissions, sets
 * groups_first_time to 0 and stores one important message, so that Messages goes straight to its
 * list. Tests open Messages, wait for the downloaded list and read it through headings(). next()
 * takes a started activity of a given class off the application queue and builds it, so a flow can
 * cross the group list, the new-message form and registration. pushAndTap sends a push broadcast,
 * runs the service it starts and opens Flash from the notification that service posts.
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
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raldetra.entekattakkada.GCMIntentService;
import com.raldetra.mandmdemo.Message.Message_SinglePage;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Messages (issues 10, 11, 18, 22 and 29) against the stand-in: 7 messages, 3 and 6 important, 7 with audio and video. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestStrings.class)
public class MessagesTest {

    /**
     * Audio link of message 7; the audio test gives the shadow player media info for it so it can
     * play.
     */
    static final String AUDIO = "https://admin.example/files/talk.mp3";
    /**
     * Messages 1 to 7 are headed "Message n", and 3 and 6 are important. Two groups feed the group
     * list, and Menu row 9 serves the menu push test.
     */
    static final String CONTENT = "{\"appid\": \"demo\", \"updatetime\": \"1\", \"groups\": ["
            + "{\"id\": \"1\", \"name\": \"Choir\"}, {\"id\": \"2\", \"name\": \"Youth\"}], \"tables\": {\"Message\": ["
            + "{\"_id\": 1, \"heading\": \"Message 1\"}, {\"_id\": 2, \"heading\": \"Message 2\"},"
            + "{\"_id\": 3, \"heading\": \"Message 3\", \"important\": \"1\"}, {\"_id\": 4, \"heading\": \"Message 4\"},"
            + "{\"_id\": 5, \"heading\": \"Message 5\"}, {\"_id\": 6, \"heading\": \"Message 6\", \"important\": \"1\"},"
            + "{\"_id\": 7, \"heading\": \"Message 7\", \"audio\": \"" + AUDIO + "\","
            + " \"video_url\": \"https://www.youtube.com/watch?v=abc123\"}],"
            + " \"Menu\": [{\"_id\": 9, \"text\": \"Parish news\", \"parentid\": 0, \"target\": \"menu\", \"sortorder\": 1}]}}";

    @Rule
    public StandIn server = new StandIn(CONTENT);

    @Rule
    public TestStrings strings = new TestStrings();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Together these let Messages open its list; the group test sets groups_first_time to 1 to
        // get the group chooser instead.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        new AppUtils(app).setGroups_first_time("0");
        // One stored (important) message, so the category buttons show.
        new TestContent().row("Message", "_id", 1, "heading", "Stored", "important", "1").write();
    }

    /**
     * Headings of the wrapped adapter's rows joined by commas, with none after the last, for
     * example "Message 7,Message 6".
     */
    static String headings(Activity messages) {
        ListView list = messages.findViewById(R.id.msgs);
        // The list wraps the adapter for its footer.
        MessageAdapter adapter = (MessageAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            s.append(adapter.getItem(i).getHead()).append(i + 1 < adapter.getCount() ? "," : "");
        }
        return s.toString();
    }

    private Messages openMessages() throws InterruptedException {
        Messages messages = Robolectric.buildActivity(Messages.class).setup().get();
        // The download has landed once message 7, the newest, heads the list.
        waitFor(() -> headings(messages).startsWith("Message 7"));
        return messages;
    }

    /**
     * Drops started intents of other classes and waits while the queue is empty, until one of the
     * given class appears. The array lets the lambda keep the intent it found.
     */
    private <T extends Activity> T next(Class<T> type) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    @Test
    public void downloadStoresNewestFirstAndImportantFilters() throws Exception {
        Messages messages = openMessages();
        // Only five rows show at first, newest first, although all seven are stored.
        assertEquals("Message 7,Message 6,Message 5,Message 4,Message 3", headings(messages));
        MySQLiteHelper db = new MySQLiteHelper(app, PrefetchData.DB_PATH);
        db.openDownloadedDatabase(db);
        assertEquals(7, db.getMessages().size());
        db.close();

        // The important filter keeps 6 and 3; "all" brings back the first five.
        messages.findViewById(R.id.imp_msg).performClick();
        assertEquals("Message 6,Message 3", headings(messages));
        messages.findViewById(R.id.all_msg).performClick();
        assertEquals("Message 7,Message 6,Message 5,Message 4,Message 3", headings(messages));
    }

    @Test
    public void theFooterShowsFiveMore() throws Exception {
        Messages messages = openMessages();
        View footer = messages.findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, footer.getVisibility());
        ListView list = messages.findViewById(R.id.msgs);
        // Selecting the last row reaches the footer. After 400 ms the remaining three rows are
        // appended, and with none left the footer is hidden.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(headings(messages).endsWith("Message 3,Message 2,Message 1"));
        assertEquals(View.GONE, footer.getVisibility());
    }

    @Test
    public void aFailedDownloadLeavesTheStoredList() throws Exception {
        // A different appid makes the download fail with the not-authorised toast.
        server.content(CONTENT.replace("\"demo\"", "\"other\""));
        MessageOps.list = null; // as in a fresh process: no download has succeeded yet
        Messages messages = Robolectric.buildActivity(Messages.class).setup().get();
        waitFor(() -> "You are not authorised to view this content".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the stored row shows, and the important filter keeps it because it is marked
        // important.
        assertEquals("Stored", headings(messages));
        messages.findViewById(R.id.imp_msg).performClick();
        assertEquals("Stored", headings(messages));
    }

    @Test
    public void aGroupSelectionReachesTheStandInAndComesBackTicked() throws Exception {
        // Set to 1, Messages opens the group chooser before its list.
        new AppUtils(app).setGroups_first_time("1");
        Robolectric.buildActivity(Messages.class).setup();
        Message_GroupList groups = next(Message_GroupList.class);
        // One checkbox per served group, with the group id as view id, so view 2 is group 2.
        waitFor(() -> ((LinearLayout) groups.findViewById(R.id.filterrootlayout)).getChildCount() == 2);
        ((CheckBox) groups.findViewById(2)).setChecked(true);
        groups.findViewById(R.id.submitbutton).performClick();
        // Submitting returns to Messages, and the selection posted lands in selected_groups.json.
        next(Messages.class);
        assertTrue(new String(Files.readAllBytes(server.state.toPath().resolve("selected_groups.json")),
                StandardCharsets.UTF_8).contains("\"2\""));

        // A fresh group list loads the saved selection: 2 ticked, 1 not.
        Message_GroupList again = Robolectric.buildActivity(Message_GroupList.class).setup().get();
        waitFor(() -> again.findViewById(2) != null);
        assertTrue(((CheckBox) again.findViewById(2)).isChecked());
        assertFalse(((CheckBox) again.findViewById(1)).isChecked());
    }

    @Test
    public void aSingleMessageShowsItsTitle() throws Exception {
        // Opened with hash and id extras, as a notification would open it; the page shows message
        // 4's heading once it has loaded.
        Intent intent = new Intent(app, Message_SinglePage.class)
                .putExtra("message_hash", "5f1c2a9e0b7d4c3a").putExtra("message_id", "4");
        Message_SinglePage page = Robolectric.buildActivity(Message_SinglePage.class, intent).setup().get();
        waitFor(() -> "Message 4".equals(((TextView) page.findViewById(R.id.msg_title_txt)).getText().toString()));
    }

    @Test
    public void aNewMessageReachesTheStandInAndShowsInMessages() throws Exception {
        // The popup button opens the form; sending returns to Messages, and a fresh Messages lists
        // the new heading above message 7.
        openMessages().findViewById(R.id.popup).performClick();
        NewMessage form = next(NewMessage.class);
        ((TextView) form.findViewById(R.id.msg_heading)).setText("Choir practice");
        ((TextView) form.findViewById(R.id.msg_text)).setText("Friday at 7");
        form.findViewById(R.id.send_button).performClick();
        next(Messages.class);
        Messages messages = Robolectric.buildActivity(Messages.class).setup().get();
        waitFor(() -> headings(messages).startsWith("Choir practice,Message 7"));
    }

    @Test
    public void withNumberVerificationTheFirstNewMessageOpensOnlyTheRegistration() throws Exception {
        TestStrings.set(R.string.numverification, "true");
        Messages messages = openMessages();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // only what the tap opens counts
        }
        messages.findViewById(R.id.popup).performClick();
        // With number verification on, the tap starts RegisterActivity and nothing else, not the
        // form.
        assertEquals(RegisterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aMessagesAudioPlaysItsUrlAndItsVideoOpensThePlayer() throws Exception {
        // Media info of 60000 ms duration and no preparation delay lets the shadow player start at
        // once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Messages messages = openMessages();
        ListView list = messages.findViewById(R.id.msgs);
        // Builds row 0, message 7, straight from the adapter, so its buttons can be clicked
        // without a layout pass.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.audio_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView status = ShadowDialog.getLatestDialog().findViewById(R.id.audio_status);
        // After the looper runs, the audio dialog's status reads Playing.
        assertEquals("Playing", status.getText().toString());

        // The video area starts the YouTube app with the id taken from the watch?v= link, abc123.
        row.findViewById(R.id.youtube_container).performClick();
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals("com.google.android.youtube", player.getPackage());
        assertEquals("abc123", player.getStringExtra("video_id"));
    }

    @Test
    public void aVideoLinkWithoutAnIdIsNotFoundAndItsTapStillOpensThePlayer() throws Exception {
        // An embed link has no v parameter, so building the row shows "Video Not Found", and the
        // player intent carries no video_id.
        server.content(CONTENT.replace("watch?v=abc123", "embed/abc123"));
        Messages messages = openMessages();
        ListView list = messages.findViewById(R.id.msgs);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Video Not Found", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.youtube_container).performClick();
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals("com.google.android.youtube", player.getPackage());
        assertNull(player.getStringExtra("video_id"));
    }

    @Test
    public void anImageMessageHidesItsOwnSpinnerOnceItsImageHasLoaded() throws Exception {
        // Ends the rule's StandIn early and starts one with no content given, which serves the
        // stub content; finally ends it even if an assertion fails.
        server.after();
        StandIn stubs = new StandIn(); // stubs/content.json: "Christmas mass" with a picture, then "Welcome"
        stubs.before();
        try {
            Messages messages = Robolectric.buildActivity(Messages.class).setup().get();
            waitFor(() -> headings(messages).equals("Christmas mass,Welcome"));
            ListView list = messages.findViewById(R.id.msgs);
            View row = list.getChildAt(0);
            // The spinner is checked only once the image is in, since it is hidden at that point.
            waitFor(() -> ((ImageView) row.findViewById(R.id.msgimg)).getDrawable() != null);
            assertEquals(View.GONE, row.findViewById(R.id.img_progressbar).getVisibility());
        } finally {
            stubs.after();
        }
    }

    /** Pushes a message with these extras, taps its notification and returns the screens Flash opens. */
    private List<Intent> pushAndTap(String... extras) throws Exception {
        // A C2DM RECEIVE broadcast to this package. The extras come in key, value pairs, so an odd
        // count throws at extras[i + 1].
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
        for (int i = 0; i < extras.length; i += 2) {
            push.putExtra(extras[i], extras[i + 1]);
        }
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver starts GCMIntentService, which Robolectric only records, so the test
        // creates and runs it itself.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(GCMIntentService.class, service).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted; Flash is launched with the intent saved in its
        // content PendingIntent.
        waitFor(() -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Flash flash = Robolectric.buildActivity(Flash.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        // Flash finishes after starting its target; every intent started by then is collected.
        waitFor(flash::isFinishing);
        List<Intent> opened = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            opened.add(i);
        }
        return opened;
    }

    @Test
    public void aPushBuildsTheNotificationThatOpensItsMessage() throws Exception {
        // Flash opens Message_SinglePage for message 4 and nothing else.
        List<Intent> opened = pushAndTap("message_txt", "Message 4", "update_type", "message",
                "message_hash", "5f1c2a9e0b7d4c3a", "message_id", "4");
        assertEquals(1, opened.size());
        assertEquals(Message_SinglePage.class.getName(), opened.get(0).getComponent().getClassName());
        assertEquals("4", opened.get(0).getStringExtra("message_id"));
    }

    @Test
    public void aMenuPushOpensItsMenuWithItsTitle() throws Exception {
        // A menu push opens Menus with the id and title from the push.
        List<Intent> opened = pushAndTap("message_txt", "New in the parish", "update_type", "menu", "menu_id", "9", "title", "Parish news");
        assertEquals(1, opened.size());
        Intent menus = opened.get(0);
        assertEquals(Menus.class.getName(), menus.getComponent().getClassName());
        assertEquals("9", menus.getStringExtra("id"));
        assertEquals("Parish news", menus.getStringExtra("title"));
    }

    @Test
    public void aPushedItemOpensOnlyOnceItsContentIsInAndWithoutAnUpdateTypeTheDashboardDoes() throws Exception {
        // Without update_type, Flash opens the dashboard.
        List<Intent> opened = pushAndTap("message_txt", "Hello");
        assertEquals(1, opened.size());
        assertEquals(Dashboard_Grid_Two.class.getName(), opened.get(0).getComponent().getClassName());

        server.after(); // the content can't be had: Flash says so and opens nothing
        Intent push = new Intent(app, Flash.class).putExtra("message_txt", "Message 4").putExtra("update_type", "message")
                .putExtra("message_hash", "5f1c2a9e0b7d4c3a").putExtra("message_id", "4");
        // The extras match a message push, so the only difference from a working push is the
        // missing content.
        Robolectric.buildActivity(Flash.class, push).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

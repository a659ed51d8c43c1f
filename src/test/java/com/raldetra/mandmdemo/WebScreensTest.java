/*
 * Robolectric tests that write menu rows with TestContent, open a screen through TestSteps.open,
 * and then check what that screen loaded or did. The checks cover the web view's last URL, the
 * latest toast, the page label, and the intent the screen started. The StandIn rule is given the
 * JSON whose disclaimer_link the disclaimer tests wait for.
 */
package com.raldetra.mandmdemo;

import static com.raldetra.mandmdemo.TestSteps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The web page, magazine, disclaimer and gallery screens, each opened from its target (issues 8 and 28). */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /**
     * The same value goes into the rule's JSON and into the expected URL, so a match shows the
     * screen used the JSON's disclaimer_link.
     */
    static final String DISCLAIMER = "https://admin.example/files/disclaimer.html";

    @Rule
    public StandIn server = new StandIn("{\"appid\": \"demo\", \"about\": {\"name\": \"Demo\", \"phone\": \"1\","
            + " \"email\": \"a@b.example\", \"address\": \"Here\", \"domain\": \"b.example\", \"logo\": \"\","
            + " \"disclaimer_link\": \"" + DISCLAIMER + "\"}}");

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens target's screen through the dashboards' dispatcher, as a tap on its entry does. */
    private <T extends Activity> T open(String target, String id, Class<T> screen) throws Exception {
        // Menu id 5 is a link, 7 is a three-page magazine and 8 is a gallery whose images and
        // names rows alternate, so a.png pairs with A and b.png with B. Id 6 has no row.
        new TestContent()
                .row("Link", "menu_id", 5, "url", "https://admin.example/files/page.html")
                .row("magazine", "menu_id", 7, "page_count", 3, "file_name", "mag", "collection_name", "c1")
                .row("Entities", "menu_id", 8, "property", "images", "value", "https://admin.example/files/a.png")
                .row("Entities", "menu_id", 8, "property", "names", "value", "A")
                .row("Entities", "menu_id", 8, "property", "images", "value", "https://admin.example/files/b.png")
                .row("Entities", "menu_id", 8, "property", "names", "value", "B")
                .write();
        return TestSteps.open(target, id, screen);
    }

    @Test
    public void theWebPageLoadsItsAddressAndWithoutOneSaysSo() throws Exception {
        WebActivity page = open("url", "5", WebActivity.class);
        assertEquals("https://admin.example/files/page.html", shadowOf(page.webview).getLastLoadedUrl());
        // Menu id 6 has no row, so this screen gets no address; it shows a toast and finishes.
        WebActivity none = open("web_view", "6", WebActivity.class);
        assertEquals("No items found", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void theWebPageGoesOnWhenItsScreenComesBack() throws Exception {
        WebActivity page = open("url", "5", WebActivity.class);
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // Going through Instrumentation runs the activity's own onPause and onResume, and the
        // shadow then records whether each call reached the web view.
        host.callActivityOnPause(page);
        assertTrue(shadowOf(page.webview).wasOnPauseCalled());
        host.callActivityOnResume(page);
        assertTrue(shadowOf(page.webview).wasOnResumeCalled());
    }

    @Test
    public void theMagazineWrapsBetweenItsFirstAndLastPage() throws Exception {
        Magazine magazine = open("magazine", "7", Magazine.class);
        TextView page = magazine.findViewById(R.id.page_num);
        assertEquals("Page 1", page.getText().toString());
        // Back from page 1 wraps to page 3 of page_count 3, yet the file loaded is mag2.jpg, so
        // labels count from 1 and file names from 0.
        magazine.back.performClick();
        assertEquals("Page 3", page.getText().toString());
        assertTrue(shadowOf(magazine.webview).getLastLoadedUrl().endsWith("page=mag2.jpg&collection=c1"));
        // Forward from the last page wraps back to page 1.
        magazine.forward.performClick();
        assertEquals("Page 1", page.getText().toString());
    }

    @Test
    public void theDisclaimerIsFetchedFromTheServerWhenNotStored() throws Exception {
        Disclaimer_Click disclaimer = open("disclaimer", "0", Disclaimer_Click.class);
        // Polls up to 100 times with 100 ms sleeps, about 10 seconds, idling the main looper each
        // round so work posted there runs. A timeout shows up as a wrong URL in the assertion
        // below.
        for (int i = 0; i < 100 && !DISCLAIMER.equals(shadowOf(disclaimer.web).getLastLoadedUrl()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(DISCLAIMER, shadowOf(disclaimer.web).getLastLoadedUrl());
    }

    @Test
    public void offlineTheDisclaimerIsFetchedOnReturnFromTheNetworkSettings() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes the screen ask through a dialog, whose positive button
        // is pressed next. The network is restored before the result arrives so that the later
        // fetch can succeed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Disclaimer_Click disclaimer = open("disclaimer", "0", Disclaimer_Click.class);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Delivers a cancelled result for a settings intent, as pressing back from the settings
        // screen does; waitFor then expects the disclaimer to load.
        shadowOf(disclaimer).receiveResult(new Intent(Settings.ACTION_SETTINGS), Activity.RESULT_CANCELED, null);
        waitFor(() -> DISCLAIMER.equals(shadowOf(disclaimer.web).getLastLoadedUrl()));
    }

    @Test
    public void aGalleryTapOpensTheFullImageAtTheTappedPosition() throws Exception {
        Gallery gallery = open("gallery", "8", Gallery.class);
        GridView grid = gallery.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        // Taps position 1, the second cell; the started intent carries every caption in row order.
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertArrayEquals(new String[]{"A", "B"}, intent.getStringArrayExtra("caption"));
        // FullImage is built from that same intent, so its pager holds both images and opens at
        // the tapped position 1.
        FullImage full = Robolectric.buildActivity(FullImage.class, intent).setup().get();
        ViewPager pager = full.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}

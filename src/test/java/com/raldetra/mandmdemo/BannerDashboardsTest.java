/*
 * Drives each banner dashboard under Robolectric against content written through TestContent:
 * content(n) builds six Dashboard entries plus n banner rows, and open(type) resolves the screen
 * class through DashBoard_Select, builds it and idles the main looper. The tests then compare page
 * and dot counts, check the entry list and a tap that opens WebActivity, follow the selected dot
 * and the toolbar fade, confirm the banner timer is cancelled on destroy, and check the one-banner
 * and no-banner layouts. Each test writes its content before opening a screen, because open reads
 * whatever was written last.
 */
package com.raldetra.mandmdemo;

import static com.raldetra.mandmdemo.TestSteps.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The seven banner dashboards: banners in the pager with one dot each, entries below, taps (issues 6 and 27). */
@RunWith(RobolectricTestRunner.class)
public class BannerDashboardsTest {

    /**
     * Entry targets alternate by index: even i gets menu and odd i gets html, so entry 1 is an
     * html entry. Ids run 1 to 6 and sort_order equals i. With banners 0 the second loop adds no
     * banner row.
     */
    static TestContent content(int banners) {
        TestContent content = new TestContent();
        for (int i = 0; i < 6; i++) {
            content.row("Dashboard", "_id", i + 1, "name", "Entry " + i, "target", i % 2 == 0 ? "menu" : "html", "sort_order", i);
        }
        for (int i = 0; i < banners; i++) {
            content.row("banners", "image", "https://admin.example/files/banner" + i + ".png", "sort", "" + i);
        }
        return content;
    }

    /**
     * The unchecked cast covers the class picked by type. Idling the main looper after setup runs
     * the tasks posted during create and resume before the caller inspects views.
     */
    @SuppressWarnings("unchecked")
    static Activity open(String type) {
        Class<? extends Activity> screen = new DashBoard_Select().DashBoard_Activity(type);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void eachBannerScreenShowsBannersWithDotsAndOpensItsEntries() throws Exception {
        content(3).write();
        String[] types = {"grid_two_banner", "grid_three_banner", "grid_two_nomargin_banner",
                "grid_two_magazine_banner", "list_left_banner", "list_right_banner", "list_magazine_banner"};
        for (String type : types) {
            Activity activity = open(type);
            // Three banners must give three pager pages and three dot views inside image_count.
            assertEquals(type, 3, ((ViewPager) activity.findViewById(R.id.images_pager)).getAdapter().getCount());
            assertEquals(type, 3, ((ViewGroup) activity.findViewById(R.id.image_count)).getChildCount());
            // List screens keep their entries in expandablelistview, grid_three screens in
            // grid_three, and the other grids in grid_two.
            AbsListView entries = activity.findViewById(type.startsWith("list") ? R.id.expandablelistview
                    : type.startsWith("grid_three") ? R.id.grid_three : R.id.grid_two);
            assertEquals(type, 6, entries.getAdapter().getCount());
            // Position 1 is entry index 1, whose target is html under content's odd-index rule, so
            // the click must start WebActivity.
            entries.performItemClick(null, 1, 2);
            assertEquals(type, WebActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theSelectedDotFollowsThePageAndTheToolbarFadesInOnScroll() throws Exception {
        content(3).write();
        Dashboard_Grid_Two_Banner activity = (Dashboard_Grid_Two_Banner) open("grid_two_banner");
        // Page 0 starts selected. Moving to page 2 must turn the first dot unselected and the
        // third dot selected.
        assertEquals(R.drawable.selecteditem_dot, shown(activity.countimage[0]));
        activity.images_pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.nonselecteditem_dot, shown(activity.countimage[0]));
        assertEquals(R.drawable.selecteditem_dot, shown(activity.countimage[2]));
        // The toolbar background starts fully transparent, and scrolling the contents down 100
        // pixels must raise its alpha above zero.
        assertEquals(0, Color.alpha(((ColorDrawable) activity.toolbar.getBackground()).getColor()));
        activity.contents_scroll.scrollTo(0, 100);
        assertTrue(Color.alpha(((ColorDrawable) activity.toolbar.getBackground()).getColor()) > 0);
    }

    @Test
    public void theSlidingBannersStopWithTheirScreen() throws Exception {
        content(3).write();
        // Covers a banner list screen and the parish dashboard, both of which keep a private field
        // named timer that is read by reflection.
        for (String type : new String[]{"list_left_banner", "parish"}) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    new DashBoard_Select().DashBoard_Activity(type)).setup();
            Field field = screen.get().getClass().getDeclaredField("timer");
            field.setAccessible(true);
            Timer timer = (Timer) field.get(screen.get());
            // Taking the screen down through pause, stop and destroy must cancel that timer, and
            // schedule throwing IllegalStateException is the proof.
            screen.pause().stop().destroy();
            // A cancelled timer takes no more tasks.
            assertThrows(type, IllegalStateException.class, () -> timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0));
        }
    }

    @Test
    public void oneBannerShowsNoDotAndNoBannersHideThePager() throws Exception {
        // With a single banner its lone dot is hidden.
        content(1).write();
        Dashboard_List_Left_Banner one = (Dashboard_List_Left_Banner) open("list_left_banner");
        assertEquals(View.GONE, one.countimage[0].getVisibility());
        // The content is rewritten with no banners before the second screen opens, so that screen
        // hides the whole pager_layout while all six entries still load.
        content(0).write();
        Activity none = open("list_right_banner");
        assertEquals(View.GONE, none.findViewById(R.id.pager_layout).getVisibility());
        assertEquals(6, ((AbsListView) none.findViewById(R.id.expandablelistview)).getAdapter().getCount());
    }
}

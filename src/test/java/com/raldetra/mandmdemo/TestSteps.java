package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps the tests share: letting the app run until something holds, opening a target, and what an image shows. */
final class TestSteps {

    private TestSteps() {
    }

    /**
     * Lets time pass (the main looper's clock with the background work's) until done holds (10 s at
     * most); done is asked once a round, so it may take what it looks at (a started activity).
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean met = done.getAsBoolean();
        for (int i = 0; i < 200 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            met = done.getAsBoolean();
        }
        assertTrue(met);
    }

    /** The drawable resource the view shows (none for a loaded picture). */
    static int shown(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Opens target with id through the dashboards' dispatcher, as a tap on its entry does. */
    static <T extends Activity> T open(String target, String id, Class<T> screen) {
        new Dashboard_CommonThings().Menu_Content_Handling(target, id, RuntimeEnvironment.getApplication(), "Title");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}

/*
 * Robolectric tests of the application. One checks that the manifest's application is
 * AppController, with its static fields set at start. The other raises a crash through ACRA and
 * waits until StandIn's state folder holds the report as reports/1.json.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.acra.ACRA;
import org.acra.sender.SenderService;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {

    @Rule
    public StandIn server = new StandIn();

    @Test
    public void theManifestStartsAppControllerWithTheServersAppId() {
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        assertSame(app, AppController.getInstance());
        assertEquals(app.getString(R.string.appid), AppController.app_id);
        // last_update_time starts as the string "0".
        assertEquals("0", AppController.last_update_time);
    }

    @Test
    public void aCrashIsReportedToTheReportAddressWithTheCrashToast() throws Exception {
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        assertTrue(ACRA.isInitialised());
        // ACRA starts once per process; a test's application is a new process, so ACRA's static
        // hold on an earlier test's application is dropped and ACRA starts again as AppController
        // starts it.
        ReflectionHelpers.setStaticField(ACRA.class, "mApplication", null);
        ACRA.init(app);
        ACRA.getErrorReporter().handleException(new IllegalStateException("the app broke"));
        File report = new File(server.state, "reports/1.json");
        // Runs up to 200 rounds of 50 ms, about 10 seconds. Each round runs the main looper and
        // passes any started SenderService intent to a service built by hand, because Robolectric
        // only records started services.
        for (int i = 0; i < 200 && !report.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null && SenderService.class.getName().equals(started.getComponent().getClassName())) {
                // handleIntent runs the send on this test thread before the loop checks for the
                // file again.
                Robolectric.buildIntentService(SenderService.class, started).create().handleIntent();
            }
            Thread.sleep(50);
        }
        assertTrue(report.exists());
        String json = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
        assertTrue(json.contains("\"STACK_TRACE\"") && json.contains("the app broke"));
        // The latest toast must carry the toast_crash string, showing that the crash toast was set
        // up with ACRA.
        assertEquals(app.getString(R.string.toast_crash), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Drives the login and registration screens under Robolectric, with the app set to closed and to
 * require authentication. Each test overrides app strings through TestStrings, builds an activity,
 * clicks its buttons, then builds the next activity from the intent the previous one started.
 * started() takes that intent off the application's queue of started activities. Results are
 * checked through the views, AppUtils preferences, the registration status in the local database
 * and the JSON files left in server.state by the app's requests.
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
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.SignInHubActivity;
import com.raldetra.mandmdemo.Mnm_Login.AuthenticationActivity;
import com.raldetra.mandmdemo.Mnm_Login.Mnm_Custom_Login;
import com.raldetra.mandmdemo.Mnm_Login.Mnm_Google_Login_Signup;
import com.raldetra.mandmdemo.Mnm_Login.SyromalabarAdmiMsgActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A closed app: Flash sends the user to register or log in, as the strings say. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestStrings.class)
public class LoginTest {
    /**
     * Phone number listed in the served users array; the success paths use it, while any other
     * number is absent from that list.
     */
    static final String USER = "9876543210";
    @Rule
    public TestStrings strings = new TestStrings();

    /**
     * Served content: one registered user with the USER number, plus the admin_text block whose
     * name the admin message screen shows as "Name : ...".
     */
    @Rule
    public StandIn server = new StandIn("{\"appid\": \"demo\", \"updatetime\": \"1\", \"users\": [{\"phone\": \"" + USER + "\"}],"
            + " \"admin_text\": {\"text1\": \"Ask the parish office to add your number.\", \"text2\": \"Then log in with it.\","
            + " \"name\": \"Parish Office\", \"phone\": \"0480000000\", \"email\": \"office@example.com\"}}");
    Application app;

    @Before
    public void closedApp() {
        app = RuntimeEnvironment.getApplication();
        // Static state, set back to 0 so no value from an earlier test carries in.
        AppController.first_time = 0;
        // The app reads these strings at run time, so the TestStrings shadow declared in @Config
        // changes its configuration without other resources.
        TestStrings.set(R.string.authrequired, "true");
        TestStrings.set(R.string.openorclosed, "closed");
    }

    @Test
    public void registrationSendsACodeAndOnlyTheRightCodeRegistersAndDownloads() throws Exception {
        // Number verification makes registration send and check an SMS code.
        TestStrings.set(R.string.numverification, "true");
        // Flash is set up only so that it starts RegisterActivity; started() then finds that
        // intent.
        Robolectric.buildActivity(Flash.class).setup();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started(RegisterActivity.class)).setup().get();
        register.phone_number.setText(USER);
        register.findViewById(R.id.btn_send).performClick();
        // Confirms the number in the dialog that the send button opens; only after that is the
        // code sent and code_layout shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> register.code_layout.getVisibility() == View.VISIBLE);
        // The SMS body sent is written to sms.json. The regex keeps the digit run after "code is",
        // so "...code is 482913." becomes "482913".
        String sms = new String(Files.readAllBytes(new File(server.state, "sms.json").toPath()), StandardCharsets.UTF_8);
        String code = sms.replaceAll("(?s).*code is (\\d+).*", "$1");

        // Always a code that differs from the real one: if the real code is 123456, 654321 is
        // entered instead.
        register.otp_code.setText(code.equals("123456") ? "654321" : "123456");
        register.findViewById(R.id.btn_verify).performClick();
        // A wrong code starts no service, shows the retry text and leaves the status at SENT.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("Wrong code. Please try again", register.register_info.getText().toString());
        assertEquals("SENT", regStatus());

        register.otp_code.setText(code);
        register.findViewById(R.id.btn_verify).performClick();
        // The right code starts HttpService. onHandleIntent is called on the test thread so that
        // the status is SUCCESS before the assertion runs.
        Intent otp = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(HttpService.class, otp).create().get().onHandleIntent(otp);
        assertEquals("SUCCESS", regStatus());

        // With the user registered and storage granted, a second Flash launch registers the
        // device; the test waits for devices.json and checks that it holds the number.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(Flash.class, started(Flash.class)).setup();
        File devices = new File(server.state, "devices.json");
        waitFor(devices::exists);
        assertTrue(new String(Files.readAllBytes(devices.toPath()), StandardCharsets.UTF_8).contains(USER));
    }

    @Test
    public void customLoginAcceptsOnlyTheServersUserAndReturnsToFlash() throws Exception {
        TestStrings.set(R.string.customlogin, "true");
        Robolectric.buildActivity(Flash.class).setup();
        Activity login = Robolectric.buildActivity(Mnm_Custom_Login.class, started(Mnm_Custom_Login.class)).setup().get();
        // The signup button leads to the admin message screen, which fills admin_txt from the
        // served admin_text once it is loaded.
        login.findViewById(R.id.custom_signup_btn).performClick();
        Activity admin = Robolectric.buildActivity(SyromalabarAdmiMsgActivity.class, started(SyromalabarAdmiMsgActivity.class)).setup().get();
        TextView adminText = admin.findViewById(R.id.admin_txt);
        waitFor(() -> adminText.getText().toString().contains("Name : Parish Office"));
        admin.findViewById(R.id.admin_next_btn).performClick();

        Activity auth = Robolectric.buildActivity(AuthenticationActivity.class, started(AuthenticationActivity.class)).setup().get();
        // A number not in the users list leaves the screen open with the not-registered notice and
        // stores no custom login.
        logIn(auth, "1111111111");
        waitFor(() -> ((TextView) auth.findViewById(R.id.auth_info)).getText().toString().contains("not registered"));
        assertFalse(auth.isFinishing());
        assertEquals("", new AppUtils(app).getCustomLogin());

        // The listed number finishes the screen and stores "1" and the number; started() then
        // throws unless Flash was started.
        logIn(auth, USER);
        waitFor(auth::isFinishing);
        assertEquals("1", new AppUtils(app).getCustomLogin());
        assertEquals(USER, new AppUtils(app).getPhoneNumber());
        started(Flash.class);
    }

    @Test
    public void customLoginAskedForByMessagesReturnsToMessages() throws Exception {
        TestStrings.set(R.string.customlogin, "true");
        // Permissions and groups_first_time 0, as in MessagesTest, let Messages open its list;
        // TestContent writes the stored rows it shows.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        new AppUtils(app).setGroups_first_time("0");
        new TestContent().write();
        // With custom login on and no login stored, the popup button starts Mnm_Custom_Login
        // instead of a new message.
        Robolectric.buildActivity(Messages.class).setup().get().findViewById(R.id.popup).performClick();
        Activity login = Robolectric.buildActivity(Mnm_Custom_Login.class, started(Mnm_Custom_Login.class)).setup().get();
        login.findViewById(R.id.custom_login_btn).performClick();
        Activity auth = Robolectric.buildActivity(AuthenticationActivity.class, started(AuthenticationActivity.class)).setup().get();
        logIn(auth, USER);
        waitFor(auth::isFinishing);
        assertEquals("1", new AppUtils(app).getCustomLogin());
        // A login requested from Messages returns there rather than to Flash.
        started(Messages.class);
    }

    /**
     * Fills the phone field and taps login; the answer arrives asynchronously, so callers wait on
     * the screen afterwards.
     */
    static void logIn(Activity auth, String phone) {
        ((EditText) auth.findViewById(R.id.auth_phone)).setText(phone);
        auth.findViewById(R.id.auth_login).performClick();
    }

    @Test
    public void googleLoginSetsEmailVerificationAndReturnsToFlash() {
        TestStrings.set(R.string.emailverification, "true");
        Robolectric.buildActivity(Flash.class).setup();
        ActivityController<Mnm_Google_Login_Signup> google = Robolectric.buildActivity(Mnm_Google_Login_Signup.class, started(Mnm_Google_Login_Signup.class)).setup();
        google.get().findViewById(R.id.google_login_btn).performClick();
        // The Google button starts the sign-in hub for a result. The test builds that activity
        // itself and hands its result code and intent back, as the system would.
        ShadowActivity.IntentForResult signIn = shadowOf(google.get()).getNextStartedActivityForResult();
        Activity chooser = Robolectric.buildActivity(SignInHubActivity.class, signIn.intent).setup().get();
        shadowOf(google.get()).receiveResult(signIn.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // Runs the tasks that the result posted on the main looper, so the email verification flag
        // is stored before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", new AppUtils(app).getEmailVerification());
        started(Flash.class);
    }

    /** The next started activity of that class (others started before it are passed over). */
    Intent started(Class<?> screen) {
        // Consumes the queue: intents before the match are dropped, so a later call cannot find a
        // screen started before the one just found.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return i;
            }
        }
        // The queue ran out, since getNextStartedActivity returned null, with no intent for that
        // class.
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    /**
     * Reads the registration status from the local database, opening and closing it around the
     * read: "SENT" after a code goes out and "SUCCESS" after the right code.
     */
    String regStatus() {
        MySQLiteHelper db = new MySQLiteHelper(app, 1);
        db.openDefaultDatabase();
        String status = db.getRegStatus();
        db.closeDefaultDatabase();
        return status;
    }

}

/*
 * Drives the sign-in screen through Robolectric against a MockWebServer that each test starts at
 * the platform address and shuts down afterwards. A test queues the platform's reply text before
 * the tap that sends a request, since the server answers requests in queue order. Each test builds
 * a fresh AuthActivity, types into its fields and taps through TestSupport, which idles the main
 * looper so posted work runs. It then checks visibilities, toasts, the intents Robolectric
 * recorded and the Login preferences. Results that depend on a server reply are awaited with
 * TestSupport.waitFor instead of being read straight after the tap.
 */
package eu.obdenex.kintroom.activity;

import static eu.obdenex.kintroom.TestSupport.click;
import static eu.obdenex.kintroom.TestSupport.visibility;
import static eu.obdenex.kintroom.TestSupport.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import eu.obdenex.kintroom.MainActivity;
import eu.obdenex.kintroom.R;
import eu.obdenex.kintroom.TestSupport;
import eu.obdenex.kintroom.util.constants.URL;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {
    /**
     * One server per test, bound to the host and port of URL.KINTROOM_SERVER_URL, so the app's
     * requests reach it without any change to the app.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.platformServer();
    }

    @After
    public void tearDown() throws Exception {
        // Frees the address so that the next test's setUp can bind the same port again.
        server.shutdown();
    }

    private AuthActivity start() {
        // setup() takes the activity through create, start and resume, so its start-up work has
        // already run when this returns: the permission request, and the stored-login check that
        // can finish it at once.
        return Robolectric.buildActivity(AuthActivity.class).setup().get();
    }

    /**
     * Sets the text directly, as typed text would end up, without key events.
     */
    private static void type(AuthActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void startShowsTheLoginForm() {
        AuthActivity activity = start();

        // With no stored login, the login box is shown and the forgotten-password box is INVISIBLE
        // rather than GONE, so it keeps its place in the layout.
        assertEquals(View.VISIBLE, visibility(activity, R.id.greenBoxLogin));
        assertEquals(View.VISIBLE, visibility(activity, R.id.email));
        assertEquals(View.VISIBLE, visibility(activity, R.id.password));
        assertEquals(View.VISIBLE, visibility(activity, R.id.loginBtn));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.greenBoxForgotPassword));
    }

    @Test
    public void rightPasswordStoresTheLoginAndStartsMainActivity() throws Exception {
        TestSupport.grantPermissions();
        // Queued before the tap so that it is the reply to the login request; the test expects
        // this text to count as a successful login.
        server.enqueue(new MockResponse().setBody("Logged in patient"));
        AuthActivity activity = start();
        type(activity, R.id.email, "patient@kintroom.test");
        type(activity, R.id.password, "walk2024");
        click(activity, R.id.loginBtn);

        // Waits up to five seconds; if no request came, takeRequest gives null and the next line
        // fails with a NullPointerException.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/app/login.php", request.getPath());
        String body = request.getBody().readUtf8();
        // Only checks that both values appear somewhere in the body, not their field names or
        // encoding.
        assertTrue(body.contains("patient@kintroom.test") && body.contains("walk2024"));
        // The activity finishes only once the reply has been handled, so the looper is run until
        // then.
        TestSupport.waitFor(activity::isFinishing);
        // Read from Robolectric's record of started activities; MainActivity itself is not created
        // here.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The login is stored in the private Login preferences under the keys email and password,
        // which the stored-login test below fills by hand.
        SharedPreferences login = activity.getSharedPreferences("Login", Context.MODE_PRIVATE);
        assertEquals("patient@kintroom.test", login.getString("email", null));
        assertEquals("walk2024", login.getString("password", null));
    }

    @Test
    public void refusedLoginsToastWhy() throws Exception {
        // Only one reply is queued, because the first two taps must be rejected before any request
        // is sent, as the request count of zero below confirms.
        server.enqueue(new MockResponse().setBody("Wrong email or password"));
        AuthActivity activity = start();

        click(activity, R.id.loginBtn);
        // Empty fields are rejected without a server round trip, so the toast is there as soon as
        // the tap's posted work has run.
        assertEquals("Please fill in the fields", ShadowToast.getTextOfLatestToast());
        // The password is filled so that only the malformed email, with no @, can cause the
        // refusal.
        type(activity, R.id.email, "patient-at-kintroom");
        type(activity, R.id.password, "walk2024");
        click(activity, R.id.loginBtn);
        assertEquals("Invalid email", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());

        // Only the email changes; the password typed above stays in its field.
        type(activity, R.id.email, "patient@kintroom.test");
        click(activity, R.id.loginBtn);
        // The toast differs from the server's text, so the app shows its own message for a refused
        // login rather than the reply.
        TestSupport.waitFor(() -> "Incorrect email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A refused login neither leaves the screen nor writes anything to Login.
        assertFalse(activity.getSharedPreferences("Login", Context.MODE_PRIVATE).contains("email"));
    }

    @Test
    public void storedLoginGoesStraightToMainActivity() {
        // Fills the same preferences file and keys that a successful login writes, before the
        // activity exists.
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE).edit()
                .putString("email", "patient@kintroom.test").putString("password", "walk2024").commit();
        AuthActivity activity = start();

        // The stored login is used during creation: by the time setup() returns, the activity has
        // started MainActivity and is finishing, without any tap.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordPanelSendsTheEmail() throws Exception {
        // Two replies, used in order by the two sends below: the first text counts as success, the
        // second as failure.
        server.enqueue(new MockResponse().setBody("Email sent"));
        server.enqueue(new MockResponse().setBody("No account with that email"));
        AuthActivity activity = start();

        click(activity, R.id.forgottenPasswordBtn);
        assertEquals(View.VISIBLE, visibility(activity, R.id.greenBoxForgotPassword));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.greenBoxLogin));
        // An empty email is rejected before any request, so the first queued reply still waits for
        // the next send.
        click(activity, R.id.sendBtn);
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.forgotPasswordEmail, "patient@kintroom.test");
        click(activity, R.id.sendBtn);
        TestSupport.waitFor(() -> "Email sent".equals(ShadowToast.getTextOfLatestToast()));
        // No timeout is needed here, since the toast awaited above already proves that the request
        // arrived.
        assertEquals("/app/forgot_password.php", server.takeRequest().getPath());
        // Success closes the panel and shows the login box again; the failure below keeps the
        // panel open instead.
        assertEquals(View.VISIBLE, visibility(activity, R.id.greenBoxLogin));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.greenBoxForgotPassword));

        click(activity, R.id.forgottenPasswordBtn);
        type(activity, R.id.forgotPasswordEmail, "nobody@kintroom.test");
        click(activity, R.id.sendBtn);
        TestSupport.waitFor(() -> "Failed to send the email".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, visibility(activity, R.id.greenBoxForgotPassword));

        // Cancel closes the panel with no request and brings the login box back.
        click(activity, R.id.cancelBtn);
        assertEquals(View.VISIBLE, visibility(activity, R.id.greenBoxLogin));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.greenBoxForgotPassword));
    }

    @Test
    public void contactLinkOpensTheContactPageAndTermsOfUseToast() {
        AuthActivity activity = start();
        TextView noAccount = activity.findViewById(R.id.noAccountText);
        // The no-account sentence carries its links as ClickableSpans; links[0] is taken as the
        // contact link, so the order of the spans in the text matters.
        ClickableSpan[] links = ((Spanned) noAccount.getText()).getSpans(0, noAccount.length(), ClickableSpan.class);

        links[0].onClick(noAccount);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(URL.CONTACT_US_URL, browser.getDataString());

        // The terms-of-use view opens no page; it only shows this toast.
        click(activity, R.id.loginTermsOfUse);
        assertEquals("To be created", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedPermissionShowsTheMandatoryDialogWhichAsksAgain() {
        AuthActivity activity = start();
        // The activity asks for permissions while it starts; Robolectric records the request
        // without answering it, so the test answers it itself.
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        String[] asked = first.requestedPermissions;
        int[] refused = new int[asked.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // Answers the recorded request as the system would when the user refuses every permission,
        // under request code 101.
        activity.onRequestPermissionsResult(101, asked, refused);

        // The refusal shows an AlertDialog, read back as the latest dialog that Robolectric saw.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        yes(dialog);
        assertFalse(dialog.isShowing());
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        // Pressing yes dismisses the dialog and makes a fresh request, a different object from the
        // first, that again includes CAMERA.
        assertNotSame(first, again);
        assertTrue(Arrays.asList(again.requestedPermissions).contains(Manifest.permission.CAMERA));
    }
}

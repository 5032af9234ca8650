package eu.obdenex.kintroom.fragments;

import static eu.obdenex.kintroom.TestSupport.click;
import static eu.obdenex.kintroom.TestSupport.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import eu.obdenex.kintroom.MainActivity;
import eu.obdenex.kintroom.R;
import eu.obdenex.kintroom.TestSupport;
import eu.obdenex.kintroom.activity.AuthActivity;
import eu.obdenex.kintroom.util.constants.URL;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The video profile's jobs that talk to the platform: web view tabs, upload and logout. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlatformJobsTest.PostingWebView.class)
public class PlatformJobsTest {
    private MockWebServer server;
    private MainActivity activity;

    /** Robolectric's WebView, which also keeps what postUrl sends. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        String postedUrl;
        String postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = new String(postData, StandardCharsets.UTF_8);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestSupport.platformServer();
        TestSupport.grantPermissions();
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE).edit()
                .putString("email", "patient@kintroom.test").putString("password", "walk&2024").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static String field(String multipart, String name) {
        Matcher m = Pattern.compile("name=\"" + name + "\"[^\\n]*\\r\\n(?:[^\\r]+\\r\\n)*\\r\\n([^\\r]*)\\r\\n").matcher(multipart);
        assertTrue(name, m.find());
        return m.group(1);
    }

    @Test
    public void dashboardAndEvaluationTabsPostTheLoginToTheWebView() {
        View wrapper = activity.findViewById(R.id.webViewWrapperLayout);
        PostingWebView web = Shadow.extract(activity.findViewById(R.id.webView));

        click(activity, R.id.dashboardBtn);
        assertEquals(URL.LOGIN_WEB_VIEW_URL, web.postedUrl);
        assertEquals("email=patient%40kintroom.test&password=walk%262024&requested_page=dashboard", web.postedData);
        assertEquals(View.VISIBLE, wrapper.getVisibility());

        click(activity, R.id.videoNavBtn);
        assertEquals(View.INVISIBLE, wrapper.getVisibility());

        click(activity, R.id.evaluationBtn);
        assertTrue(web.postedData.endsWith("&requested_page=evaluation"));
        assertEquals(View.VISIBLE, wrapper.getVisibility());
    }

    @Test
    public void uploadSendsTheChosenVideoWithItsProfile() throws Exception {
        click(activity, R.id.uploadBtn);
        assertEquals("No Kintroom video selected", ShadowToast.getTextOfLatestToast());

        File video = new File(activity.getCacheDir(), "VID_12-01-2026_10-00-00_%&&%.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3, 4});
        click(activity, R.id.browseBtn);
        TestSupport.pickFile(activity, video);
        click(activity, R.id.speedValue1);
        click(activity, R.id.distanceValue1);
        click(activity, R.id.angleValue1);
        server.enqueue(new MockResponse().setBody("The video was uploaded successfully"));
        server.enqueue(new MockResponse().setBody("The video could not be uploaded"));

        click(activity, R.id.uploadBtn);
        yes((AlertDialog) ShadowDialog.getLatestDialog());
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/upload_video_app.php", request.getPath());
        String body = request.getBody().readString(StandardCharsets.ISO_8859_1);
        assertEquals("patient@kintroom.test", field(body, "email"));
        assertEquals("2", field(body, "speed"));
        assertEquals("3", field(body, "distance"));
        assertEquals("45", field(body, "angle"));
        assertEquals("true", field(body, "is_video_from_app"));
        assertEquals("\u0001\u0002\u0003\u0004", field(body, "video"));
        TestSupport.waitFor(() -> "Video uploaded".equals(ShadowToast.getTextOfLatestToast()));

        click(activity, R.id.uploadBtn);
        yes((AlertDialog) ShadowDialog.getLatestDialog());
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        TestSupport.waitFor(() -> "Failed to upload the video".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logoutClearsTheLoginLoadsTheLogoutPageAndOpensAuth() {
        WebView web = activity.findViewById(R.id.webView);
        click(activity, R.id.settingsView);
        click(activity, R.id.logoutBtn);

        assertFalse(activity.getSharedPreferences("Login", Context.MODE_PRIVATE).contains("email"));
        assertEquals(URL.LOGOUT_URL, shadowOf(web).getLastLoadedUrl());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing()); // back on the sign-in screen does not lead back in
    }
}

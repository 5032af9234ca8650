package eu.obdenex.kintroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Range;
import android.util.Size;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.File;
import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import eu.obdenex.kintroom.util.constants.URL;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Shared set-up of the tests and the start: the platform server, the user's permissions and taps,
 * waiting for the UI, and the stand-ins of the device (its camera, the system's file picker and
 * media provider), which Robolectric, the app's host here, does not bring.
 */
public final class TestSupport {
    /**
     * Only static helpers; no instance is made.
     */
    private TestSupport() {
    }

    /** Starts a MockWebServer at the address that the kintroom.server.url setting gives the app. */
    public static MockWebServer platformServer() throws Exception {
        // The server listens on the host and port of the app's own server URL, so the app's
        // requests reach it unchanged. Starting fails if another server still holds that port.
        java.net.URL base = new java.net.URL(URL.KINTROOM_SERVER_URL);
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName(base.getHost()), base.getPort());
        return server;
    }

    /** The user allows every permission that the app asks for. */
    public static void grantPermissions() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Granted on the application's shadow, so every activity built afterwards finds them held.
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAMERA);
    }

    /**
     * The camera device's stand-in: a back camera in Robolectric's CameraManager, and an AVC
     * encoder in its MediaCodecList, so that CameraX binds a preview and a VideoCapture (on the
     * phone-sized screen of robolectric.properties, since CameraX fits the preview to the display).
     */
    public static void installCamera() {
        // These keys describe a back camera with the basic capability, which is what CameraX needs
        // before it binds use cases.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadow.set(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE, CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE_REALTIME);
        shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[]{new Range<>(15, 30), new Range<>(30, 30)});
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[]{CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        StreamConfigurationMapBuilder streams = StreamConfigurationMapBuilder.newBuilder();
        for (int format : new int[]{34, 35, 33}) { // private, YUV and JPEG, as the map holds them
            // Every format gets the same four sizes, from 1920x1080 down to 640x480.
            for (Size size : new Size[]{new Size(1920, 1080), new Size(1280, 720), new Size(720, 480), new Size(640, 480)}) {
                streams.addOutputSize(format, size);
            }
        }
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streams.build());
        // Registered under id "0" on the CameraManager of the same application that the app uses.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class)).addCamera("0", characteristics);

        // The list entry of an AVC encoder at profile High, level 4. The codec itself is added at
        // the end.
        MediaFormat avc = new MediaFormat();
        avc.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
        level.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        level.level = MediaCodecInfo.CodecProfileLevel.AVCLevel4;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc).setIsEncoder(true)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{level}).build())
                .build());
        // The working codec: input and output buffers of 1 << 16 = 65536 bytes each, and an
        // encoding step that copies input to output unchanged.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(1 << 16, 1 << 16, (in, out) -> out.put(in)));
    }

    /**
     * Stands in for the system's file picker and media provider: answers the picker intent that the
     * activity started last with a content URI, whose MediaStore DATA column a provider serves.
     */
    public static void pickFile(Activity activity, File file) {
        // The URI built below names this provider's authority, so the provider is registered
        // before the result is delivered.
        Robolectric.setupContentProvider(MediaProvider.class, MediaProvider.AUTHORITY);
        // The activity must already have started the picker. Otherwise there is no intent to take
        // and answer.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("video/*", picker.getType());
        // appendPath encodes the slashes, so the whole file path stays one segment. For example,
        // /tmp/a.mp4 becomes the segment %2Ftmp%2Fa.mp4.
        Uri uri = new Uri.Builder().scheme("content").authority(MediaProvider.AUTHORITY).appendPath(file.getPath()).build();
        // RESULT_OK with the URI as data, which is how the picker reports a choice.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** The media provider's stand-in: the DATA column of a URI is the path that it carries, if that file exists. */
    public static class MediaProvider extends ContentProvider {
        static final String AUTHORITY = "eu.obdenex.kintroom.test.media";

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only DATA is served, whatever projection, selection or order is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            // The last segment decodes back to the full path. A file that does not exist gives an
            // empty cursor.
            if (new File(uri.getLastPathSegment()).exists()) cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Nothing to prepare, so the provider is ready as soon as it is created.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        /**
         * Writes change nothing: insert gives no URI, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The user taps the view; what the tap posts runs. */
    public static void click(Activity activity, int id) {
        // performClick runs the listener at once; idle() then runs what the listener posted.
        activity.findViewById(id).performClick();
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** The user presses the dialog's positive button (YES, SURE). */
    public static void yes(AlertDialog dialog) {
        // The click only posts some of its work, so idle() runs that work before the caller
        // checks.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static void idle() {
        // Runs the tasks that are due on the main looper now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is read from the wall clock, ten seconds from now.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // The looper runs before each check, so that a result posted from a background thread
            // is handled first.
            idle();
            if (condition.getAsBoolean()) return;
            // Fails the test once ten seconds have passed without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // A 20 ms pause between checks gives other threads, such as network calls, time to
            // work.
            Thread.sleep(20);
        }
    }
}

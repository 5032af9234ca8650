package eu.obdenex.kintroom.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import eu.obdenex.kintroom.MainActivity;
import eu.obdenex.kintroom.R;
import eu.obdenex.kintroom.TestSupport;

/** The video profile's and the settings screen's jobs that need no server. */
@RunWith(RobolectricTestRunner.class)
public class VideoProfileFragTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        TestSupport.grantPermissions();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private File video(String name, int size) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), new byte[size]);
        click(R.id.browseBtn);
        TestSupport.pickFile(activity, file);
        shadowOf(Looper.getMainLooper()).idle();
        return file;
    }

    @Test
    public void speedDistanceAndAngleStepAndClearPutsThemBack() {
        click(R.id.speedValue1);
        assertEquals("2 km/h", text(R.id.speedValue1));
        click(R.id.speedValue1);
        assertEquals("3 km/h", text(R.id.speedValue1));
        click(R.id.speedValue1);
        assertEquals("1 km/h", text(R.id.speedValue1));
        for (int metres = 3; metres <= 10; metres++) {
            click(R.id.distanceValue1);
            assertEquals(metres + "m", text(R.id.distanceValue1));
        }
        click(R.id.distanceValue1);
        assertEquals("2m", text(R.id.distanceValue1));
        click(R.id.angleValue1);
        assertEquals("45°", text(R.id.angleValue1));
        click(R.id.angleValue1);
        assertEquals("60°", text(R.id.angleValue1));
        click(R.id.angleValue1);
        assertEquals("30°", text(R.id.angleValue1));

        click(R.id.speedValue1);
        click(R.id.distanceValue1);
        click(R.id.angleValue1);
        click(R.id.clearBtn);
        assertEquals("1 km/h", text(R.id.speedValue1));
        assertEquals("2m", text(R.id.distanceValue1));
        assertEquals("30°", text(R.id.angleValue1));
    }

    @Test
    public void requirementsAndProfileButtonsSwapTheirLayouts() {
        click(R.id.videoRequirementsBtn);
        assertEquals(View.VISIBLE, visibility(R.id.videoRequirementsLayout));
        assertEquals(View.GONE, visibility(R.id.videoProfileLayout));
        click(R.id.videoProfileBtn);
        assertEquals(View.GONE, visibility(R.id.videoRequirementsLayout));
        assertEquals(View.VISIBLE, visibility(R.id.videoProfileLayout));
    }

    @Test
    public void browsingShowsAKintroomVideosDateAndSizeAndRefusesOthers() throws Exception {
        video("VID_12-01-2026_10-00-00_%&&%.mp4", 1_500_000);
        assertEquals("Date taken: 12/01/2026", text(R.id.videoDateTaken));
        assertEquals("Size: 1.50 MB", text(R.id.videoSize));
        assertEquals(View.VISIBLE, visibility(R.id.videoSize));

        video("holiday.mp4", 10);
        assertEquals("Choose a Kintroom video", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playOpensThePopupOnTheChosenVideo() throws Exception {
        click(R.id.selectedVideoPlayIcon);
        assertEquals("No video selected", ShadowToast.getTextOfLatestToast());

        File file = video("VID_12-01-2026_10-00-00_%&&%.mp4", 10);
        click(R.id.selectedVideoPlayIcon);
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        VideoView view = popup.findViewById(R.id.videoView);
        assertEquals(file.getAbsolutePath(), shadowOf(view).getVideoURIString());
        popup.findViewById(R.id.closePopup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
    }

    @Test
    public void settingsOpensFromTheProfileAndItsIconGoesBack() {
        click(R.id.settingsView);
        click(R.id.settingsTermsOfUse);
        assertEquals("To be created", ShadowToast.getTextOfLatestToast());
        click(R.id.settingsIconLayout);
        assertEquals(View.VISIBLE, visibility(R.id.videoProfileLayout));
        assertTrue(activity.findViewById(R.id.settingsLayout) == null);
    }

    @Test
    public void backGoesToTheProfileFromSettingsAndCreateVideoAndLeavesFromTheProfile() {
        click(R.id.settingsView);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.settingsLayout) == null);
        click(R.id.createBtn);
        assertTrue(activity.findViewById(R.id.startVideoWhitePoint) != null);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.startVideoWhitePoint) == null);
        assertEquals(View.VISIBLE, visibility(R.id.videoProfileLayout));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

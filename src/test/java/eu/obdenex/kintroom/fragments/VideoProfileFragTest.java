/*
 * Robolectric tests that drive a freshly built MainActivity by clicking its views and then check
 * the texts, visibilities, toasts and dialogs that result. Each test gets its own activity from
 * setUp, so no state carries over between tests. The video helper writes a real file into the
 * cache folder and hands it to the picker, and the browse and play tests depend on that. The
 * navigation tests check that the profile layout comes back after settings or the create screen is
 * left, including after the activity is recreated.
 */
package eu.obdenex.kintroom.fragments;

import static eu.obdenex.kintroom.TestSupport.click;
import static eu.obdenex.kintroom.TestSupport.idle;
import static eu.obdenex.kintroom.TestSupport.text;
import static eu.obdenex.kintroom.TestSupport.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
    /**
     * Kept beside the activity so that a test can call recreate(), which swaps in a new
     * MainActivity that must then be read from the controller again.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Runs before buildActivity, so whatever it prepares is already in place when the activity
        // is created.
        TestSupport.grantPermissions();
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be clicked straight away.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Writes a zero-filled file of the given size, opens the picker through the browse button and
     * returns the chosen file. idle() lets any work the pick posted run before the caller asserts.
     */
    private File video(String name, int size) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), new byte[size]);
        click(activity, R.id.browseBtn);
        TestSupport.pickFile(activity, file);
        idle();
        return file;
    }

    @Test
    public void speedDistanceAndAngleStepAndClearPutsThemBack() {
        // Speed cycles 1, 2, 3 and back to 1 km/h, so the starting value is 1 km/h.
        click(activity, R.id.speedValue1);
        assertEquals("2 km/h", text(activity, R.id.speedValue1));
        click(activity, R.id.speedValue1);
        assertEquals("3 km/h", text(activity, R.id.speedValue1));
        click(activity, R.id.speedValue1);
        assertEquals("1 km/h", text(activity, R.id.speedValue1));
        // Distance starts at 2m, so the first click gives 3m. Each click adds one metre up to 10m,
        // and the click after 10m wraps back to 2m.
        for (int metres = 3; metres <= 10; metres++) {
            click(activity, R.id.distanceValue1);
            assertEquals(metres + "m", text(activity, R.id.distanceValue1));
        }
        click(activity, R.id.distanceValue1);
        assertEquals("2m", text(activity, R.id.distanceValue1));
        // Angle cycles 30°, 45°, 60° and back to 30°.
        click(activity, R.id.angleValue1);
        assertEquals("45°", text(activity, R.id.angleValue1));
        click(activity, R.id.angleValue1);
        assertEquals("60°", text(activity, R.id.angleValue1));
        click(activity, R.id.angleValue1);
        assertEquals("30°", text(activity, R.id.angleValue1));

        // One click each moves all three values off their defaults (to 2 km/h, 3m and 45°), so the
        // checks after clear prove that it really resets them.
        click(activity, R.id.speedValue1);
        click(activity, R.id.distanceValue1);
        click(activity, R.id.angleValue1);
        click(activity, R.id.clearBtn);
        assertEquals("1 km/h", text(activity, R.id.speedValue1));
        assertEquals("2m", text(activity, R.id.distanceValue1));
        assertEquals("30°", text(activity, R.id.angleValue1));
    }

    @Test
    public void requirementsAndProfileButtonsSwapTheirLayouts() {
        // The two layouts are exclusive: each button shows its own layout and hides the other.
        click(activity, R.id.videoRequirementsBtn);
        assertEquals(View.VISIBLE, visibility(activity, R.id.videoRequirementsLayout));
        assertEquals(View.GONE, visibility(activity, R.id.videoProfileLayout));
        click(activity, R.id.videoProfileBtn);
        assertEquals(View.GONE, visibility(activity, R.id.videoRequirementsLayout));
        assertEquals(View.VISIBLE, visibility(activity, R.id.videoProfileLayout));
    }

    @Test
    public void browsingShowsAKintroomVideosDateAndSizeAndRefusesOthers() throws Exception {
        // The date shown is taken from the date part of the file name and written with slashes.
        // The size uses 1,000,000 bytes per MB, so 1,500,000 bytes gives 1.50 MB.
        video("VID_12-01-2026_10-00-00_%&&%.mp4", 1_500_000);
        assertEquals("Date taken: 12/01/2026", text(activity, R.id.videoDateTaken));
        assertEquals("Size: 1.50 MB", text(activity, R.id.videoSize));
        assertEquals(View.VISIBLE, visibility(activity, R.id.videoSize));

        // A name without that pattern is refused with a toast.
        video("holiday.mp4", 10);
        assertEquals("Choose a Kintroom video", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playOpensThePopupOnTheChosenVideo() throws Exception {
        click(activity, R.id.browseBtn);
        // The file is never written to disk, so nothing counts as selected and play only shows a
        // toast.
        TestSupport.pickFile(activity, new File(activity.getCacheDir(), "deleted.mp4")); // no row for it
        click(activity, R.id.selectedVideoPlayIcon);
        assertEquals("No video selected", ShadowToast.getTextOfLatestToast());

        File file = video("VID_12-01-2026_10-00-00_%&&%.mp4", 10);
        click(activity, R.id.selectedVideoPlayIcon);
        // The latest dialog is the popup that play opened. Its VideoView must be pointed at the
        // picked file's absolute path.
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        VideoView view = popup.findViewById(R.id.videoView);
        assertEquals(file.getAbsolutePath(), shadowOf(view).getVideoURIString());
        popup.findViewById(R.id.closePopup).performClick();
        // Lets the dismissal run before the popup's state is checked.
        idle();
        assertFalse(popup.isShowing());
    }

    @Test
    public void settingsOpensFromTheProfileAndItsIconGoesBack() {
        click(activity, R.id.settingsView);
        click(activity, R.id.settingsTermsOfUse);
        assertEquals("To be created", ShadowToast.getTextOfLatestToast());
        // Leaving settings removes its layout from the view tree, so findViewById returns null
        // rather than a hidden view.
        click(activity, R.id.settingsIconLayout);
        assertEquals(View.VISIBLE, visibility(activity, R.id.videoProfileLayout));
        assertTrue(activity.findViewById(R.id.settingsLayout) == null);
    }

    @Test
    public void recreatingTheActivityKeepsTheOpenScreenAndBackStillGoesToTheProfile() {
        click(activity, R.id.settingsView);
        // Once recreate() has run, the old reference belongs to a destroyed activity, so the field
        // is replaced with the new one.
        activity = controller.recreate().get();
        assertTrue(activity.findViewById(R.id.settingsLayout) != null);
        // Back still returns to the profile after recreation, which shows that the open screen and
        // the back behaviour both survive it.
        activity.onBackPressed();
        idle();
        assertTrue(activity.findViewById(R.id.settingsLayout) == null);
        assertEquals(View.VISIBLE, visibility(activity, R.id.videoProfileLayout));
    }

    @Test
    public void backGoesToTheProfileFromSettingsAndCreateVideoAndLeavesFromTheProfile() {
        click(activity, R.id.settingsView);
        activity.onBackPressed();
        idle();
        assertTrue(activity.findViewById(R.id.settingsLayout) == null);
        click(activity, R.id.createBtn);
        assertTrue(activity.findViewById(R.id.startVideoWhitePoint) != null);
        activity.onBackPressed();
        idle();
        assertTrue(activity.findViewById(R.id.startVideoWhitePoint) == null);
        assertEquals(View.VISIBLE, visibility(activity, R.id.videoProfileLayout));
        // At this point back has only closed inner screens. The next back, pressed from the
        // profile itself, is the one that finishes the activity.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

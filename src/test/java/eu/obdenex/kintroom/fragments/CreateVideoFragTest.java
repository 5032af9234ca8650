/*
 * Drives the create-video screen inside MainActivity. Each test builds a fresh MainActivity, sets
 * the countdown to three seconds and opens the screen with createBtn. It then taps through the
 * countdown, recording, delete, use and cancel paths and checks the views' visibility, their texts
 * and the circular progress bar. Tests that record install the camera and AVC encoder from
 * TestSupport first; the others run with no camera at all. Work that hangs on timers or CameraX is
 * awaited with TestSupport.waitFor, which runs the main looper for up to ten seconds.
 */
package eu.obdenex.kintroom.fragments;

import static eu.obdenex.kintroom.TestSupport.click;
import static eu.obdenex.kintroom.TestSupport.idle;
import static eu.obdenex.kintroom.TestSupport.text;
import static eu.obdenex.kintroom.TestSupport.visibility;
import static eu.obdenex.kintroom.TestSupport.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.camera.lifecycle.ProcessCameraProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import eu.obdenex.kintroom.MainActivity;
import eu.obdenex.kintroom.R;
import eu.obdenex.kintroom.TestSupport;

/** The create-video screen, opened from the video profile, on the camera's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CreateVideoFragTest {
    /**
     * Kept so that a test can drive the activity's lifecycle, as the last test does with pause,
     * stop, start and resume.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void open(boolean withCamera) throws Exception {
        // ProcessCameraProvider is process-wide and outlives one test's activity, so it is shut
        // down first, waiting up to five seconds, before this test installs its own camera or
        // none.
        ProcessCameraProvider.shutdown().get(5, TimeUnit.SECONDS); // CameraX of an earlier test
        TestSupport.grantPermissions();
        if (withCamera) TestSupport.installCamera();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Set after the activity starts but before the screen opens, so the screen reads three and
        // the counter runs 3, 2, 1.
        activity.getSharedPreferences("Settings", 0).edit().putInt("countdown", 3).commit();
        click(activity, R.id.createBtn);
    }

    /**
     * Starts the countdown and waits through it until the counter shows Recording, about three
     * seconds with the countdown set in open.
     */
    private void record() throws InterruptedException {
        click(activity, R.id.startVideoWhitePoint);
        TestSupport.waitFor(() -> text(activity, R.id.timeCounter).equals("Recording"));
    }

    /**
     * Returns the latest dialog after checking that it is showing and that its message is exactly
     * the given text.
     */
    private static AlertDialog dialogSaying(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    /**
     * The cancel, delete, failure and no-camera paths must all return to this same state.
     */
    private void assertStartState() {
        assertEquals(View.VISIBLE, visibility(activity, R.id.startVideoWhitePoint));
        assertEquals(View.VISIBLE, visibility(activity, R.id.timerIcon));
        assertEquals(View.GONE, visibility(activity, R.id.cancelVideo));
        assertEquals(View.GONE, visibility(activity, R.id.useVideoBtn));
        assertEquals(0, ((ProgressBar) activity.findViewById(R.id.circleProgressBar)).getProgress());
    }

    @Test
    public void chosenTimerIsKeptAndShownAlsoWhenTheScreenOpensAgain() throws Exception {
        open(false);
        click(activity, R.id.timerIcon);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        String[] seconds = new String[items.getCount()];
        for (int i = 0; i < seconds.length; i++) seconds[i] = items.getItemAtPosition(i).toString();
        assertEquals("3 10 15 20 30", String.join(" ", seconds));

        // Picks position 1 of the list read above, which is 10 seconds.
        items.performItemClick(null, 1, 1);
        idle();
        // The choice is stored in Settings under countdown and is also shown on the start button.
        assertEquals(10, activity.getSharedPreferences("Settings", 0).getInt("countdown", 0));
        assertEquals("10", text(activity, R.id.startVideoWhitePoint));
        // Leaving with back and opening the screen again reads the stored value, so the button
        // still says 10.
        activity.onBackPressed();
        idle();
        click(activity, R.id.createBtn);
        assertEquals("10", text(activity, R.id.startVideoWhitePoint));
    }

    @Test
    public void countdownCountsAndCancelBringsBackTheStartState() throws Exception {
        open(true);
        click(activity, R.id.startVideoWhitePoint);
        assertEquals(View.GONE, visibility(activity, R.id.startVideoWhitePoint));
        assertEquals(View.GONE, visibility(activity, R.id.timerIcon));
        assertEquals(View.VISIBLE, visibility(activity, R.id.cancelVideo));
        // The counter starts at the countdown value, 3, and moves to 2 one tick later.
        assertEquals("3", text(activity, R.id.timeCounter));
        TestSupport.waitFor(() -> text(activity, R.id.timeCounter).equals("2"));

        // Cancelling during the countdown needs no confirmation; it returns to the start state and
        // hides the counter.
        click(activity, R.id.cancelVideo);
        assertStartState();
        assertEquals(View.INVISIBLE, visibility(activity, R.id.timeCounter));
    }

    @Test
    public void withoutACameraTheEndOfTheCountdownBringsBackTheStartButton() throws Exception {
        open(false);
        click(activity, R.id.startVideoWhitePoint);
        // With no camera, the end of the countdown brings the start button back, and the counter
        // keeps showing 1, the countdown's last step.
        TestSupport.waitFor(() -> visibility(activity, R.id.startVideoWhitePoint) == View.VISIBLE);
        assertStartState();
        assertEquals("1", text(activity, R.id.timeCounter));
    }

    @Test
    public void aClipFolderThatCannotBeMadeBringsBackTheStartState() throws Exception {
        open(true);
        // Files.createSymbolicLink throws if Downloads already holds an entry named Kintroom, so
        // this test needs a storage folder without one.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // the Kintroom folder is to be made on storage where nothing can be written
        Files.createSymbolicLink(new File(downloads, "Kintroom").toPath(), Paths.get("/proc/kintroom"));
        click(activity, R.id.startVideoWhitePoint);
        // The failure is reported by this toast, and the screen returns to the start state.
        TestSupport.waitFor(() -> "Failed to create a file.\nCheck permissions.".equals(ShadowToast.getTextOfLatestToast()));
        assertStartState();
    }

    @Test
    public void recordingFillsTheBarAndDeleteAsksThenBringsBackTheStartState() throws Exception {
        open(true);
        record();
        // Recording runs until the counter says Video created, by which time the progress bar
        // stands at its maximum.
        TestSupport.waitFor(() -> text(activity, R.id.timeCounter).equals("Video created"));
        ProgressBar bar = activity.findViewById(R.id.circleProgressBar);
        assertEquals(bar.getMax(), bar.getProgress());
        assertEquals(View.VISIBLE, visibility(activity, R.id.createdVideoIcon));
        assertEquals(View.VISIBLE, visibility(activity, R.id.deleteIcon));
        assertEquals(View.VISIBLE, visibility(activity, R.id.useVideoBtn));
        assertEquals(View.GONE, visibility(activity, R.id.cancelVideo));

        click(activity, R.id.deleteIcon);
        // Delete asks first; only yes in that dialog brings back the start state and hides the
        // delete icon.
        yes(dialogSaying("Are you sure you want to delete this video"));
        assertStartState();
        assertEquals(View.GONE, visibility(activity, R.id.deleteIcon));
    }

    @Test
    public void useOpensTheProfileWithTheClipsDate() throws Exception {
        open(true);
        record();
        TestSupport.waitFor(() -> text(activity, R.id.timeCounter).equals("Video created"));

        click(activity, R.id.useVideoBtn);
        assertEquals(View.VISIBLE, visibility(activity, R.id.videoDateTaken));
        // The profile shows today's date in the US MM/dd/yyyy pattern, computed here the same way.
        String today = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());
        assertEquals("Date taken: " + today, text(activity, R.id.videoDateTaken));
    }

    @Test
    public void cancelWhileRecordingAsksAndLeavingStopsWithoutAsking() throws Exception {
        open(true);
        record();
        click(activity, R.id.cancelVideo);
        // Cancel during recording asks for confirmation, unlike cancel during the countdown.
        yes(dialogSaying("Are you sure you want to stop the video recording?"));
        assertStartState();

        record();
        Dialog before = ShadowDialog.getLatestDialog();
        controller.pause().stop();
        idle();
        // Pausing and stopping the activity while recording stops it without a new dialog: the
        // latest dialog is still the one from the first cancel, and it is closed.
        assertTrue(before == ShadowDialog.getLatestDialog());
        assertFalse(before.isShowing());
        controller.start().resume();
        idle();
        // Back in the foreground, the screen is in its start state, ready to record again.
        assertStartState();
    }
}

/*
 * Records a short clip from the back camera after a user-chosen countdown, then lets the user
 * delete it or pass its file path on to the video profile screen. onStart binds a preview and a
 * Recorder-backed VideoCapture through CameraX. The start button runs a countdown Timer whose end
 * calls startVideo, then a second Timer advances the circular progress bar until it reaches its
 * maximum and calls stopVideo. The flags isCountingDown, isRecordingVideo, isVideoRecorded and
 * isCancelVideoClicked are shared by the UI thread, the Timer threads and the recording listener,
 * and resetLayout reads them to choose whether a cancel stops the countdown, discards a recording,
 * or does nothing.
 */
package eu.obdenex.kintroom.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.FallbackStrategy;
import androidx.camera.video.FileOutputOptions;
import androidx.camera.video.Quality;
import androidx.camera.video.QualitySelector;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.VideoRecordEvent;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.common.util.concurrent.ListenableFuture;

import eu.obdenex.kintroom.MainActivity;
import eu.obdenex.kintroom.R;
import eu.obdenex.kintroom.util.constants.AlertMessages;
import eu.obdenex.kintroom.util.constants.Constants;
import eu.obdenex.kintroom.util.constants.Tags;
import eu.obdenex.kintroom.util.device.NotificationUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CreateVideoFrag extends Fragment {

    /**
     * Single thread given to the Recorder as its executor; it is created in onViewCreated and shut
     * down in onDestroy.
     */
    private ExecutorService cameraExecutor;
    private TextView timeCounter, startVideoBtn, cancelVideoBtn, createdVideoIcon, useVideoBtn;
    private PreviewView cameraPreviewView;
    private Camera mCamera;
    /**
     * timerCountdown ticks the countdown and timerProgressBar advances the bar; a java.util.Timer
     * cannot be scheduled again after cancel, so each start makes a new one.
     */
    private Timer timerCountdown, timerProgressBar;
    /**
     * isRecordingVideo is set when a recording starts and cleared by stopVideo or the Finalize
     * event; isVideoRecorded marks a finished clip that resetLayout must leave alone;
     * isCancelVideoClicked keeps a cancelled clip from being marked finished.
     */
    private boolean isRecordingVideo, isCountingDown, isVideoRecorded, isCancelVideoClicked;
    private FragmentActivity activity;
    /**
     * timerSeconds is the live countdown value, reloaded from preferences before each countdown;
     * progress counts progress-bar ticks, one about every second.
     */
    private int timerSeconds = 15, progress = 0;
    private ImageView timerIcon, deleteBtn;
    private SharedPreferences settingsPreferences;
    private VideoCapture<Recorder> videoCapture;
    private AlertDialog deleteVideoDialog, cancelVideoDialog;

    /**
     * The clip of the current or last recording; the delete and use buttons both act on this file.
     */
    private File mOutputFile;
    private ToneGenerator toneGenerator;
    private Recorder recorder;
    private Recording recording;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_create, container, false);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so the Timer threads can post back to the UI thread through runOnUiThread.
        activity = requireActivity();
        cameraPreviewView = view.findViewById(R.id.cameraView);
        timeCounter = view.findViewById(R.id.timeCounter);
        timerIcon = view.findViewById(R.id.timerIcon);
        deleteBtn = view.findViewById(R.id.deleteIcon);
        startVideoBtn = view.findViewById(R.id.startVideoWhitePoint);
        cancelVideoBtn = view.findViewById(R.id.cancelVideo);
        createdVideoIcon = view.findViewById(R.id.createdVideoIcon);
        progressBar = view.findViewById(R.id.circleProgressBar);
        useVideoBtn = view.findViewById(R.id.useVideoBtn);

        cameraExecutor = Executors.newSingleThreadExecutor();
        // One generator serves both the start beep and the end beep sent from the Finalize
        // listener.
        toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);

        settingsPreferences = activity.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // The countdown length persists in the Settings preferences under countdown, defaulting to
        // 15 seconds, and the start button shows it as its label.
        timerSeconds = settingsPreferences.getInt("countdown", 15);
        startVideoBtn.setText(String.valueOf(timerSeconds));
        // isVideoRecorded is cleared once a new countdown begins, so the new take can be cancelled
        // and reset like any other.
        startVideoBtn.setOnClickListener(v -> {
            startCountdown();
            isVideoRecorded = false;
        });

        cancelVideoBtn.setOnClickListener(v -> {
            System.out.println("CLICKED ON CANCEL THE VIDEO BUTTON");
            // false lets resetLayout ask for confirmation before it discards a recording that is
            // in progress.
            resetLayout(false);
        });

        timerIcon.setOnClickListener(v -> {

            // The only countdown lengths offered; the chosen label is parsed back to an int, so
            // each entry must stay a plain number.
            final String[] listItems = new String[]{"3", "10", "15", "20", "30"};
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Choose a timer(in seconds)");
            builder.setItems(listItems, (dialog, which) -> {
                // Turning the selected countdown to an integer
                int countdownInSeconds = Integer.parseInt(listItems[which]);
                // Saving the new settings
                settingsPreferences.edit().putInt("countdown", countdownInSeconds).apply();
                // Apply the changes
                timerSeconds = countdownInSeconds;
                startVideoBtn.setText(String.valueOf(countdownInSeconds));
                dialog.dismiss();
            });
            builder.show();
        });

        deleteBtn.setOnClickListener(v -> {
            // Confirming returns to the pre-recording layout and deletes the clip; if the delete
            // fails only a toast is shown and the layout is reset anyway.
            deleteVideoDialog = NotificationUtil.createAlert(
                    AlertMessages.DELETE_VIDEO_MESSAGE,
                    AlertMessages.YES, (dialog, which) -> {

                        // Resetting the layout
                        createdVideoIcon.setVisibility(View.GONE);
                        deleteBtn.setVisibility(View.GONE);
                        useVideoBtn.setVisibility(View.GONE);
                        timeCounter.setVisibility(View.GONE);
                        timerIcon.setVisibility(View.VISIBLE);
                        startVideoBtn.setVisibility(View.VISIBLE);
                        // Cleared so resetLayout and onStart treat the screen as empty again.
                        isVideoRecorded = false;

                        // Reset the progress bar
                        progress = 0;
                        progressBar.setProgress(0);

                        // Deleting the video out file
                        if (!mOutputFile.delete()) {
                            Toast.makeText(activity, "Failed to delete the video", Toast.LENGTH_SHORT).show();
                        }

                        dialog.dismiss();
                    }, AlertMessages.CANCEL, (dialog, which) -> {
                        dialog.dismiss();
                    }, activity, false);
            deleteVideoDialog.show();
        });

        useVideoBtn.setOnClickListener(v -> {
            // The cast assumes the host activity is MainActivity; the clip path travels in the
            // bundle under the key videoPath.
            MainActivity mainActivity = (MainActivity) v.getContext();
            Bundle videoBundle = new Bundle();
            videoBundle.putString("videoPath", mOutputFile.getAbsolutePath());

            mainActivity.replaceFragments(VideoProfileFrag.class, Tags.VIDEO_PROFILE_TAG, videoBundle);
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("ON STOP CALLED");

        // Open dialogs are dismissed so none of them stays up after the fragment stops.
        if (cancelVideoDialog != null) {
            cancelVideoDialog.dismiss();
        }

        if (deleteVideoDialog != null) {
            deleteVideoDialog.dismiss();
        }

        // We pass true since we don't want an AlertDialog to just go up
        // when the user navigates to other Frag/Act
        resetLayout(true);
    }

    @Override
    public void onStart() {
        // The camera is bound again on each start, because bindToLifecycle ties the use cases to
        // this fragment's lifecycle; a finished clip keeps its full progress bar, while anything
        // else starts from zero.
        super.onStart();
        System.out.println("ON START CALLED");
        // Starting the camera
        startCameraX();

        System.out.println("Checking to reset progress bar");
        // Reseting to ZERO the progressbar
        if (!isVideoRecorded) {
            if (progressBar != null) {
                System.out.println("Progr bar reset");
                progress = 0;
                progressBar.setProgress(0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressBar != null) {
            // Reset to zero the progress bar
            progress = 0;
            progressBar.setProgress(0);
        }

        // Releases the thread that the Recorder was given as its executor.
        cameraExecutor.shutdown();
    }

    /**
     * Hides the start and timer buttons, shows cancel, then counts timerSeconds down on a Timer
     * thread whose first tick comes 999 ms after scheduling and then every 999 ms. With 3 seconds
     * the display reads 3, then 2, then 1, and on the third tick timerSeconds reaches 0 and
     * startVideo runs on the UI thread.
     */
    private void startCountdown() {
        startVideoBtn.setVisibility(View.GONE);
        timerIcon.setVisibility(View.GONE);
        cancelVideoBtn.setVisibility(View.VISIBLE);
        isCountingDown = true;
        timerCountdown = new Timer();
        // We disable the ability to change the timer while one
        // is already on
        timerSeconds = settingsPreferences.getInt("countdown", 15);
        timeCounter.setText(String.valueOf(timerSeconds));
        timeCounter.setVisibility(View.VISIBLE);
        timerCountdown.schedule(new TimerTask() {
            @Override
            public void run() {
                // Decremented on the Timer thread; the UI only reads it inside posted runnables.
                timerSeconds--;
                if (timerSeconds <= 0) {
                    activity.runOnUiThread(() -> {
                        // We make sure we can start the video
                        if (videoCapture != null) {
                            startVideo();
                        }
                        // startVideo runs just before in the same runnable and sets
                        // isRecordingVideo only when it got a file and began recording; otherwise
                        // the start controls come back.
                        if (isRecordingVideo) {
                            timeCounter.setText(R.string.video_started_text);
                            startProgressBar();
                        } else {
                            startVideoBtn.setVisibility(View.VISIBLE);
                            timerIcon.setVisibility(View.VISIBLE);
                            cancelVideoBtn.setVisibility(View.GONE);
                        }
                    });
                    // cancel inside run stops any later tick, and the return keeps this run from
                    // posting a number.
                    isCountingDown = false;
                    timerCountdown.cancel();
                    return;
                }
                activity.runOnUiThread(() -> timeCounter.setText(String.valueOf(timerSeconds)));
            }
        }, 999, 999);
    }

    /**
     * Runs a Timer from now, every 999 ms, that sets the bar to progress and then increments it,
     * so the bar's max acts as the clip length in seconds. If the max is 15, the bar shows 0
     * through 14 over the first 15 ticks, and the 16th tick, about 15 s in, posts the end: the
     * result views, the bar set to 15, progress reset and stopVideo.
     */
    private void startProgressBar() {
        timerProgressBar = new Timer();

        // Read once, so the limit stays the max the bar had when this timer started.
        final int videoSeconds = progressBar.getMax();

        timerProgressBar.schedule(new TimerTask() {
            @Override
            public void run() {
                // progress is incremented on the Timer thread and reset on the UI thread, so a
                // cancel close to the limit can race with this check; the posted end then does nothing.
                if (progress >= videoSeconds) {
                    requireActivity().runOnUiThread(() -> {
                        if (isCancelVideoClicked) return;

                        // Set the relative views and stop recording
                        cancelVideoBtn.setVisibility(View.GONE);
                        createdVideoIcon.setVisibility(View.VISIBLE);
                        deleteBtn.setVisibility(View.VISIBLE);
                        useVideoBtn.setVisibility(View.VISIBLE);
                        timeCounter.setText(R.string.video_created_text);
                        progressBar.setProgress(progress);
                        progress = 0;
                        stopVideo();
                    });
                    // Cancelled on the Timer thread right after posting, so no later tick can post
                    // a second end.
                    timerProgressBar.cancel();
                    return;
                }
                // The bar gets the value before the increment, so the first tick shows 0.
                progressBar.setProgress(progress++);
            }
        }, 0, 999);
    }

    /**
     * Creates the output file, starts a recording on the bound VideoCapture's Recorder and sets
     * isRecordingVideo at once; callers must check that videoCapture is non-null first. Recording
     * events are delivered on the main thread.
     */
    @SuppressLint("MissingPermission")
    private void startVideo() {

        // A null here means no folder or file could be made; recording does not begin, and the
        // countdown's end brings back the start button.
        mOutputFile = getOutputFilePathForVideo();
        if (mOutputFile == null) {
            Toast.makeText(activity, "Failed to create a file.\nCheck permissions.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Creating file options
        FileOutputOptions outputOptions = new FileOutputOptions.Builder(mOutputFile).build();
        // Status listener
        Consumer<VideoRecordEvent> captureListener = new Consumer<VideoRecordEvent>() {
            @Override
            public void accept(VideoRecordEvent videoRecordEvent) {
                if (videoRecordEvent instanceof VideoRecordEvent.Start) {
                    System.out.println("STARTED VIDEOOOOOO");
                } else if (videoRecordEvent instanceof VideoRecordEvent.Finalize) {
                    // Display the error if any!
                    System.out.println("WE DONE RECORDING -> Any errors? - " + ((VideoRecordEvent.Finalize) videoRecordEvent).hasError());
                    isRecordingVideo = false;
                    // We only change this if the used didn't clicked the cancel button
                    if (!isCancelVideoClicked)
                        isVideoRecorded = true;
                    toneGenerator.startTone(ToneGenerator.TONE_CDMA_INTERCEPT, 100);
                }
            }
        };

        // We make the sound and start recording; a cancel of an earlier clip no longer applies
        isCancelVideoClicked = false;
        toneGenerator.startTone(ToneGenerator.TONE_DTMF_7, 100);
        recording = videoCapture.getOutput()
                .prepareRecording(activity, outputOptions)
                .start(ContextCompat.getMainExecutor(activity), captureListener);

        // Set right away, so the countdown runnable, which checks it as soon as startVideo
        // returns, starts the progress bar.
        isRecordingVideo = true;
    }

    @SuppressLint("MissingPermission")
    private void captureVideo() {

    }

    /**
     * Asks the recording to stop; Finalize arrives later through the listener, so the flag is also
     * cleared here, letting resetLayout and the cancel dialog see the stop at once.
     */
    private void stopVideo() {
        System.out.println("VIDEO STOP CALLED");
        if (recording != null) {
            recording.stop();
        }
        isRecordingVideo = false;
    }

    /**
     * Chooses what a cancel means from the flags, checked in this order: a finished clip is left
     * as it is; a recording in progress is stopped and its file deleted, at once when
     * withoutAlertDialog is true or after the user confirms otherwise; a running countdown is
     * cancelled. When none of these holds nothing happens, and each branch that acts restores the
     * start and timer buttons.
     */
    private void resetLayout(boolean withoutAlertDialog) {
        System.out.println("Attempting to reset the layout");

        if (isVideoRecorded) {
            System.out.println("The video is recorded so we reset nothing!");
            return;
        }

        if (isRecordingVideo) {
            System.out.println("A video is being recorded at the moment so we CAN stop it and reset the layout.");
            if (withoutAlertDialog) {
                // Set before stopVideo so the later Finalize event does not mark the deleted clip
                // as recorded.
                isCancelVideoClicked = true;
                System.out.println("SHOULD CALL STOP VIDEO");
                stopVideo();
                isVideoRecorded = false;
                if (mOutputFile != null) {
                    System.out.println("File deleted!");
                    mOutputFile.delete();
                }
                timerProgressBar.cancel();
                progress = 0;
                progressBar.setProgress(0);
                cancelVideoBtn.setVisibility(View.GONE);
                timeCounter.setVisibility(View.INVISIBLE);
                startVideoBtn.setVisibility(View.VISIBLE);
                timerIcon.setVisibility(View.VISIBLE);
                return;
            }

            cancelVideoDialog = NotificationUtil.createAlert(
                    AlertMessages.CANCEL_VIDEO_MESSAGE,
                    AlertMessages.YES,
                    (dialog, which) -> {
                        // Make sure we can do the following
                        if (!isRecordingVideo) {
                            System.out.println("VIDEO IS ALREADY RECORDED! WE CAN'T CONTINUE!");
                            dialog.dismiss();
                            return;
                        }
                        isCancelVideoClicked = true;
                        System.out.println("SHOULD CALL STOP VIDEO");
                        stopVideo();
                        // Revert to the default settings
                        isVideoRecorded = false;
                        // Delete the file as well
                        if (mOutputFile != null) {
                            System.out.println("File deleted!");
                            mOutputFile.delete();
                        }
                        timerProgressBar.cancel();
                        progress = 0;
                        progressBar.setProgress(0);
                        cancelVideoBtn.setVisibility(View.GONE);
                        timeCounter.setVisibility(View.INVISIBLE);
                        startVideoBtn.setVisibility(View.VISIBLE);
                        timerIcon.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    },
                    AlertMessages.CANCEL,
                    (dialog, which) -> dialog.dismiss(),
                    activity,
                    false);
            cancelVideoDialog.show();

        } else if (isCountingDown) {
            System.out.println("The timer is ticking and we should stop and reset it.");
            cancelVideoBtn.setVisibility(View.GONE);
            timeCounter.setVisibility(View.INVISIBLE);
            startVideoBtn.setVisibility(View.VISIBLE);
            timerIcon.setVisibility(View.VISIBLE);
            // Cancelling the countdown Timer stops any later tick, so the countdown's end does not
            // call startVideo.
            timerCountdown.cancel();
            isCountingDown = false;
        }
    }

    /**
     * Builds a path in the app folder under the public Downloads directory, creating that folder
     * when it is missing, and names the clip VID_ plus the formatted current time with the mp4
     * extension. Nothing is written here; only the File object is returned. It returns null, after
     * a toast, if the folder cannot be made or building the name throws.
     */
    private File getOutputFilePathForVideo() {
        final File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separatorChar + Constants.APP_FOLDER_NAME);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Toast.makeText(requireActivity(), "Failed to create the folder.", Toast.LENGTH_LONG).show();
                return null;
            }
        }
        // Video name and extension
        try {
            // Current time
            Date dateNow = new Date(System.currentTimeMillis());
            // Format time
            @SuppressLint("SimpleDateFormat") String formattedCurrentDate = new SimpleDateFormat("MM-dd-yyyy_HH-mm-ss_%&&%", Locale.US).format(dateNow);
            // Create the video name and do into a file
            String videoName = String.format(Locale.ENGLISH, "VID_%s.mp4", formattedCurrentDate);
            return new File(mediaStorageDir, videoName);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(requireActivity(), "Recording has failed.", Toast.LENGTH_SHORT).show();
        }

        return null;
    }

    /**
     * Gets the process camera provider asynchronously and, on the main thread, binds a preview on
     * cameraPreviewView and a VideoCapture to the back camera for this fragment's lifecycle.
     * Qualities are tried in the order SD, HD, FHD, and if none of them is supported, a quality
     * higher than SD is accepted as the fallback.
     */
    private void startCameraX() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(activity);
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(cameraPreviewView.getSurfaceProvider());
                // Select what video quality the user will get
                QualitySelector qualitySelector = QualitySelector.fromOrderedList(
                        new ArrayList<>(Arrays.asList(Quality.SD, Quality.HD, Quality.FHD)),
                        FallbackStrategy.higherQualityThan(Quality.SD));
                // Each call makes a new Recorder and VideoCapture and replaces the fields that
                // startVideo reads.
                recorder = new Recorder.Builder().setExecutor(cameraExecutor).setQualitySelector(qualitySelector).build();
                videoCapture = VideoCapture.withOutput(recorder);
                // Choose the desired camera
                CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
                // Unbind any previous use-cases
                cameraProvider.unbindAll();
                // Bind use-case
                mCamera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, videoCapture);
            } catch (Exception e) {
                Log.e("Camera failure", "Binding failed", e);
                // unbound, so the countdown's end brings back the start button
                videoCapture = null;
            }
        }, ContextCompat.getMainExecutor(activity));
    }
}

/*
 * A video-profile screen: a fragment that lets the user pick or receive a recorded video, set
 * speed, distance and angle values, preview the video and upload it with those values. The view is
 * wired in onViewCreated, where a videoPath argument or the content picker sets videoFile, and
 * showFileData checks the file name and fills in the date and size labels. Three flags, set along
 * these paths, decide whether Upload opens its confirmation dialog. Dashboard and evaluation tabs
 * instead post the stored login to a server page in a shared WebView. Upload results come back on
 * OkHttp's background thread and are shown through runOnUiThread.
 */
package eu.obdenex.kintroom.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import eu.obdenex.kintroom.MainActivity;
import eu.obdenex.kintroom.R;
import eu.obdenex.kintroom.util.constants.AlertMessages;
import eu.obdenex.kintroom.util.constants.Constants;
import eu.obdenex.kintroom.util.constants.ServerResponse;
import eu.obdenex.kintroom.util.constants.Tags;
import eu.obdenex.kintroom.util.constants.URL;
import eu.obdenex.kintroom.util.device.NotificationUtil;
import eu.obdenex.kintroom.util.device.Util;
import eu.obdenex.kintroom.web.ServerRequester;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class VideoProfileFrag extends Fragment {

    private LinearLayout videoLayout, videoRequirementsLayout;
    private FragmentActivity activity;
    private TextView videoBtn, dashboardBtn, evaluationBtn, browseBtn, createBtn,
            clearBtn, uploadBtn, videoProfileBtn, videoRequirementsBtn, videoDateTaken, videoSize;
    private VideoView videoView;
    private ImageView settingsBtn, videoPlayBtn;
    private AlertDialog popupDialog;
    private ImageView closePopupBtn;
    private RelativeLayout videoProfileLayout;
    private AlertDialog videoUploadDialog;
    private LinearLayout webViewWrapperLayout;
    private TextView activeMenuButton, speedValue, distanceValue, angleValue;
    /**
     * Static, so it outlives this fragment instance; it is re-bound to the current layout's
     * WebView on each initResources call.
     */
    public static WebView webView;
    private Util util;
    private ServerRequester serverRequester;
    private File videoFile;
    private String email, password;
    /**
     * isVideoSelected is set when the picker yields a readable path, isVideoCreated when a
     * videoPath argument arrives, and isVideoFromApp when the file name carries the app's suffix;
     * Upload shows its dialog only if the first or second is true.
     */
    private boolean isVideoSelected, isVideoCreated, isVideoFromApp;
    /**
     * Defaults match the reset values used by the cycle handlers and the Clear button: speed 1,
     * distance 2, angle 30.
     */
    private int speed = 1, distance = 2, angle = 30;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The activity, requester and Util must exist before any click handler runs, since every
        // handler below uses them.
        activity = requireActivity();
        serverRequester = new ServerRequester(activity);
        util = new Util(view.getContext());

        initResources(view);
        // The video tab is treated as the starting tab, so the first tab switch passes videoBtn to
        // util.updateLayout as the previous button.
        activeMenuButton = videoBtn;

        Bundle arguments = getArguments();

        if (arguments != null) {
            String videoPath = arguments.getString("videoPath", null);

            if (videoPath != null) {
                // A path handed in through the arguments counts as a created video, whether or not
                // showFileData later accepts its name.
                isVideoCreated = true;
                videoFile = new File(videoPath);
                System.out.println("Video path is " + videoPath);
                showFileData(videoFile);
            }
        }
        else {
            isVideoCreated = false;
        }

        // Email and password are read once here; a later login change is not seen until the view
        // is created again.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("Login", Context.MODE_PRIVATE);
        email = sharedPreferences.getString("email", null);
        password = sharedPreferences.getString("password", null);

        settingsBtn.setOnClickListener(v ->
                ((MainActivity) v.getContext())
                        .replaceFragments(SettingsFrag.class, Tags.SETTINGS_TAG));

        dashboardBtn.setOnClickListener(v -> {
            util.updateLayout(activeMenuButton, dashboardBtn, 1, webViewWrapperLayout);
            activeMenuButton = dashboardBtn;

            startWebView("dashboard");
            webViewWrapperLayout.setVisibility(View.VISIBLE);
        });

        videoBtn.setOnClickListener(v -> {
            util.updateLayout(activeMenuButton, videoBtn, 2, videoLayout);
            activeMenuButton = videoBtn;

            webViewWrapperLayout.setVisibility(View.INVISIBLE);
        });

        evaluationBtn.setOnClickListener(v -> {
            util.updateLayout(activeMenuButton, evaluationBtn, 3, webViewWrapperLayout);
            activeMenuButton = evaluationBtn;
            startWebView("evaluation");
            webViewWrapperLayout.setVisibility(View.VISIBLE);
        });

        createBtn.setOnClickListener(v ->
                ((MainActivity) v.getContext())
                        .replaceFragments(CreateVideoFrag.class, Tags.CREATE_VIDEO_TAG));

        browseBtn.setOnClickListener(v -> mGetContent.launch("video/*"));

        // Each tap parses the shown text, not the field, then steps it: "2 km/h" parses to 2 and
        // becomes 3 km/h, while a parsed 3 resets to the base text and speed 1.
        speedValue.setOnClickListener(v -> {
            speed = getSpeedValue(speedValue.getText());

            if (speed == 3) {
                speedValue.setText(R.string.base_speed);
                speed = 1;
            }
            else {
                speed += 1;
                speedValue.setText(String.format(Locale.ENGLISH, "%d km/h", speed));
            }

            System.out.println(speed);
        });

        // Same cycle for distance: a parsed 10 resets to 2 and the base text, any other value n
        // becomes n+1, e.g. "9m" shows "10m".
        distanceValue.setOnClickListener(v -> {
            distance = getDistanceValue(distanceValue.getText());

            if (distance == 10) {
                distanceValue.setText(R.string.base_distance);
                distance = 2;
            }
            else {
                distance += 1;
                distanceValue.setText(String.format(Locale.ENGLISH, "%dm", distance));
            }

            System.out.println(distance);
        });

        // Angle steps by 15: a parsed 30 becomes 45, 45 becomes 60, and a parsed 60 resets to 30
        // and the base text.
        angleValue.setOnClickListener(v -> {
            angle = getAngleValue(angleValue.getText());

            if (angle == 60) {
                angleValue.setText(R.string.base_angle);
                angle = 30;
            }
            else {
                angle += 15;
                angleValue.setText(String.format(Locale.ENGLISH, "%d\u00B0", angle));
            }

            System.out.println(angle);
        });

        videoPlayBtn.setOnClickListener(v -> {
            if (videoFile == null) {
                Toast.makeText(activity, "No video selected", Toast.LENGTH_SHORT).show();
                return;
            }

            createVideoPopupDialog();
        });

        videoRequirementsBtn.setOnClickListener(v -> {
            videoProfileLayout.setVisibility(View.GONE);
            videoRequirementsLayout.setVisibility(View.VISIBLE);
        });

        videoProfileBtn.setOnClickListener(v -> {
            videoProfileLayout.setVisibility(View.VISIBLE);
            videoRequirementsLayout.setVisibility(View.GONE);
        });

        // Resets both the labels and the fields, so the next tap on a label parses the base
        // strings.
        clearBtn.setOnClickListener(v -> {
            speedValue.setText(R.string.base_speed);
            distanceValue.setText(R.string.base_distance);
            angleValue.setText(R.string.base_angle);

            speed = 1;
            distance = 2;
            angle = 30;
        });

        uploadBtn.setOnClickListener(v -> {
            System.out.printf("Selected? - %s%n", isVideoSelected);
            System.out.printf("Created? - %s%n", isVideoCreated);
            System.out.printf("From app? - %s%n", isVideoFromApp);

            // The dialog is built on every tap, before the selection check, and only shown in the
            // else branch below; the lambda reads speed, distance, angle and videoFile when Yes is
            // pressed, not when the dialog is built.
            videoUploadDialog = NotificationUtil.createAlert(AlertMessages.IS_VIDEO_PROFILE_SET_BEFORE_UPLOAD_MESSAGE, AlertMessages.YES,
                    (dialog, which) -> {
                        if (email == null) {
                            Toast.makeText(activity, "Invalid email\nPlease re-log.",
                                    Toast.LENGTH_LONG).show();

                            return;
                        }

                        Callback callback = new Callback() {
                            @Override
                            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                                // OkHttp calls back on a background thread, so every toast is
                                // posted to the UI thread.
                                activity.runOnUiThread(() ->
                                        Toast.makeText(activity, "Please try again later",
                                                Toast.LENGTH_SHORT).show());
                            }

                            @Override
                            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                                ResponseBody responseBody = response.body();
                                // A missing body makes this throw NullPointerException before the
                                // message is read.
                                Objects.requireNonNull(responseBody);
                                String responseMessage = responseBody.string();

                                Log.e("Video upload response", responseMessage);

                                // Success is judged by the body ending with a known server string;
                                // any other text, including an error page, is reported as a failed
                                // upload.
                                if (responseMessage.endsWith(ServerResponse.SUCCESSFULLY_UPLOADED_VIDEO)) {
                                    activity.runOnUiThread(() ->
                                            Toast.makeText(activity, "Video uploaded",
                                                    Toast.LENGTH_LONG).show());
                                }
                                else {
                                    activity.runOnUiThread(() ->
                                            Toast.makeText(activity, "Failed to upload the video",
                                                    Toast.LENGTH_LONG).show());
                                }

                                // Closes the response once the body string has been consumed and
                                // the toast posted.
                                response.close();
                            }
                        };

                        serverRequester.uploadVideo(email, speed, distance, angle,
                                videoFile, isVideoFromApp, callback);

                        dialog.dismiss();
                    }, AlertMessages.NO, (dialog, which) -> dialog.dismiss(),
                    activity, false);

            // A file the name check rejected still passes this test if it came in as a created
            // video, because showFileData does not clear isVideoCreated.
            if (!isVideoCreated && !isVideoSelected) {
                Toast.makeText(activity, "No Kintroom video selected", Toast.LENGTH_LONG).show();
            }
            else {
                videoUploadDialog.show();
            }
        });
    }

    /**
     * Each call inflates a fresh popup and replaces the closePopupBtn and videoView fields with
     * the new instances.
     */
    private void createVideoPopupDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View popupView = getLayoutInflater().inflate(R.layout.video_view_popup, null);

        closePopupBtn = popupView.findViewById(R.id.closePopup);
        videoView = popupView.findViewById(R.id.videoView);

        builder.setView(popupView);
        popupDialog = builder.create();
        // The dialog is shown before the video is bound, so the VideoView is already attached when
        // playback starts.
        popupDialog.show();

        Uri uri = Uri.parse(videoFile.getAbsolutePath());

        MediaController mediaController = new MediaController(activity);
        mediaController.setAnchorView(videoView);

        videoView.setMediaController(mediaController);
        videoView.setVideoURI(uri);
        videoView.requestFocus();
        videoView.start();

        closePopupBtn.setOnClickListener(v -> popupDialog.dismiss());
    }

    @Override
    public void onStop() {
        super.onStop();

        // Dismissing here keeps the confirmation dialog from staying on screen once the fragment
        // is no longer visible.
        if (videoUploadDialog != null) {
            videoUploadDialog.dismiss();
        }
    }

    // Method to get the file path from a content URI; null when the provider has no path for it
    public String getFilePathFromUri(Context context, Uri uri) {
        Cursor cursor = null;

        try {
            String[] projection = { MediaStore.Images.Media.DATA };
            // The cursor is closed in the finally block on every path, including the early null
            // returns.
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) return null;
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

            // getColumnIndex returns -1 when the provider lacks the DATA column, which is mapped
            // to null here.
            return columnIndex < 0 ? null : cursor.getString(columnIndex);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void showFileData(File file) {
        String fileName = file.getName();

        // Only names ending with the app's special suffix are accepted; any other file gets a
        // toast and clears the selection and from-app flags, while videoFile keeps the rejected
        // file.
        if (fileName.endsWith(Constants.SPECIAL_VIDEO_NAME_SUFFIX)) {
            isVideoFromApp = true;

            // The second "_" segment holds the date with "-" separators: a name like "x_12-34_..."
            // shows "12/34".
            String[] fileSplit = fileName.split("_");

            // With fewer than two segments there is no date part, so the file is treated as not
            // from the app and the labels stay unchanged.
            if (fileSplit.length < 2) {
                isVideoFromApp = false;
                return;
            }

            String timestamp = fileSplit[1].replace("-", "/");

            videoDateTaken.setVisibility(View.VISIBLE);
            videoDateTaken.setText(String.format(Locale.US, "%s%s", getResources().getString(R.string.video_date_taken), timestamp));

            // Decimal megabytes: 2,500,000 bytes gives 2.5 and is shown as "2.50 MB".
            double fileSize = (double) file.length() / 1000000;

            videoSize.setVisibility(View.VISIBLE);
            videoSize.setText(String.format(Locale.US, "%s%.2f MB", getResources().getString(R.string.video_size), fileSize));
        }
        else {
            Toast.makeText(activity, "Choose a Kintroom video", Toast.LENGTH_LONG).show();

            isVideoFromApp = false;
            isVideoSelected = false;
        }
    }

    /**
     * Registered as a field initializer so the launcher exists before the fragment starts, which
     * registerForActivityResult requires.
     */
    private final ActivityResultLauncher<String> mGetContent = registerForActivityResult(
            new ActivityResultContracts.GetContent(), new ActivityResultCallback<Uri>() {
                @Override
                public void onActivityResult(Uri uri) {
                    if (uri == null) {
                        System.out.println("No video was selected!");
                        return;
                    }

                    String filePath = getFilePathFromUri(activity, uri);
                    System.out.println("The file path of the selected video - " + filePath);

                    // A URI the provider can't resolve to a path is ignored silently, leaving the
                    // previous video and flags unchanged.
                    if (filePath != null) {
                        videoFile = new File(filePath);
                        isVideoSelected = true;
                        // showFileData runs only after isVideoSelected is set, so a rejected name
                        // clears that flag again.
                        activity.runOnUiThread(() -> showFileData(videoFile));
                    }
                }
            });

    private void initResources(View view) {
        videoLayout = view.findViewById(R.id.videoLayout);
        webViewWrapperLayout = view.findViewById(R.id.webViewWrapperLayout);
        // The static webView field is overwritten with this layout's view.
        webView = view.findViewById(R.id.webView);
        videoProfileLayout = view.findViewById(R.id.videoProfileLayout);
        videoRequirementsLayout = view.findViewById(R.id.videoRequirementsLayout);
        videoBtn = view.findViewById(R.id.videoNavBtn);
        dashboardBtn = view.findViewById(R.id.dashboardBtn);
        evaluationBtn = view.findViewById(R.id.evaluationBtn);
        settingsBtn = view.findViewById(R.id.settingsView);
        browseBtn = view.findViewById(R.id.browseBtn);
        createBtn = view.findViewById(R.id.createBtn);
        clearBtn = view.findViewById(R.id.clearBtn);
        uploadBtn = view.findViewById(R.id.uploadBtn);
        videoPlayBtn = view.findViewById(R.id.selectedVideoPlayIcon);
        videoProfileBtn = view.findViewById(R.id.videoProfileBtn);
        videoRequirementsBtn = view.findViewById(R.id.videoRequirementsBtn);
        videoDateTaken = view.findViewById(R.id.videoDateTaken);
        videoSize = view.findViewById(R.id.videoSize);
        speedValue = view.findViewById(R.id.speedValue1);
        distanceValue = view.findViewById(R.id.distanceValue1);
        angleValue = view.findViewById(R.id.angleValue1);
    }

    /**
     * Sets a fresh client and enables JavaScript before every post, then sends the login as a form
     * body so the server opens the requested page directly.
     */
    private void startWebView(String requestedPage) {
        webView.setWebViewClient(new MyWebClient());
        webView.getSettings().setJavaScriptEnabled(true);

        // Email and password are form-encoded; requestedPage goes in unencoded and is only ever
        // "dashboard" or "evaluation" from the tab handlers.
        String postData = String.format("email=%s&password=%s&requested_page=%s",
                encodeFormValue(email), encodeFormValue(password), requestedPage);
        webView.postUrl(URL.LOGIN_WEB_VIEW_URL,
                postData.getBytes(StandardCharsets.UTF_8));
    }

    // Form-encodes a value so that characters like '&' or '+' survive the POST body
    private static String encodeFormValue(String value) {
        // A null value passes through, and String.format then writes it as the text "null".
        if (value == null) {
            return null;
        }

        try {
            // Spaces become '+' and reserved characters become %XX escapes, e.g. "a&b" becomes
            // "a%26b".
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this fallback to the raw value is not reached in
            // practice.
            return value;
        }
    }

    /**
     * Splitting on "" yields single characters, and the first two are joined: "45°" parses to 45;
     * this depends on the angle shown having two digits.
     */
    private int getAngleValue(CharSequence text) {
        return Integer.parseInt(text.toString().split("")[0] +
                text.toString().split("")[1]);
    }

    private int getDistanceValue(CharSequence text) {
        // Takes the text before the first "m": "10m" parses to 10.
        return Integer.parseInt(text.toString().split("m")[0]);
    }

    private int getSpeedValue(CharSequence text) {
        // Takes the text before " km/h": "3 km/h" parses to 3.
        return Integer.parseInt(text.toString().split(" km/h")[0]);
    }

    /**
     * Keeps navigation inside the WebView instead of handing links to another app.
     */
    private static class MyWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Every link is loaded in the same WebView, and returning true marks the load as
            // handled here.
            webView.loadUrl(url);
            return true;
        }
    }
}

/*
 * Shows the device camera's live preview in a TextureView that handles its own surface events.
 * When the surface becomes available, the view opens the camera once. It sets continuous-video
 * focus, a recording hint and the preview size given to the constructor, then attaches the surface
 * and starts the preview. When the surface is destroyed it stops the preview and releases the
 * camera. The camera field is shared by these callbacks and is null whenever no camera is held.
 */
package eu.obdenex.kintroom.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.TextureView;

import androidx.annotation.NonNull;

import eu.obdenex.kintroom.util.constants.Constants;

import java.io.IOException;
import java.util.List;

public final class CameraPreview extends TextureView implements TextureView.SurfaceTextureListener {

    private Context context;
    /**
     * Null before the first surface is available and after a release, so each callback checks it
     * before use.
     */
    public Camera camera;
    /**
     * Requested preview size, passed as it is to setPreviewSize when the camera is configured.
     */
    private int profileWidth;
    private int profileHeight;

    public CameraPreview(Context context, int profileWidth, int profileHeight) {
        super(context);
        this.context = context;
        // Registering itself as listener is what lets the surface callbacks below open, start and
        // release the camera.
        setSurfaceTextureListener(this);
        this.profileWidth = profileWidth;
        this.profileHeight = profileHeight;
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        // Opens and configures the camera only when none is held, so a repeated availability
        // reuses the configured camera; the width and height arguments are only printed.
        if (camera == null) {
            System.out.println("W: " + width);
            System.out.println("H: " + height);
            camera = Camera.open();
            Camera.Parameters params = camera.getParameters();
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            params.setRecordingHint(true);
            params.setPreviewSize(this.profileWidth, this.profileHeight);
            camera.setParameters(params);
            System.out.println("Final preview width & height: " + params.getPreviewSize().width + "x" + params.getPreviewSize().height);
        }
        // Orientation and preview texture are set on every call, including when the camera was
        // already open.
        camera.setDisplayOrientation(90);
        try {
            camera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (IOException e) {
            Log.e("Camera", "Camera initialization failed", e);
            camera.release();
            camera = null;
        }
    }

    /**
     * Keeps sizes within 0.2 of the target width-to-height ratio and picks the height closest to
     * the target. For a 1280x720 target, 640x480 (ratio 1.33, off by 0.44) is skipped, and
     * 1280x720 (difference 0) beats 1920x1080 (360). Strict less-than keeps the first of equally
     * close sizes. The result is also saved as width and height in the PREVIEW_PREF preferences.
     */
    private Camera.Size getOptimalSize(List<Camera.Size> sizes, int width, int height) {
        final double ASPECT_TOLERANCE = 0.2;
        double targetRatio = (double) width / height;
        if (sizes == null) return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE; // Start with max value

        // Get SharedPreferences object
        SharedPreferences sharedPref = context.getSharedPreferences("PREVIEW_PREF", Context.MODE_PRIVATE);

        // attempt to find a size that match aspect well
        int targetHeight = height;
        for (Camera.Size size : sizes) {
            Log.d("CameraActivity", "Checking size " + size.width + "w " + size.height + "h");
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }
        // If we cannot find the one that matches the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            // Fallback resets the best difference and compares heights alone.
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }

        // Store optimal dimensions in SharedPreferences
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("width", optimalSize.width);
        editor.putInt("height", optimalSize.height);
        editor.apply(); // Use apply() for asynchronous save

        return optimalSize;
    }

    /**
     * Considers only supported sizes whose ratio equals 4.0/3.0 exactly: 640x480 passes, 1920x1080
     * does not. It returns at once on the desired resolution; otherwise it keeps the size whose
     * width and height differences are both no larger than the best so far, so later ties replace
     * earlier ones. With no 4:3 size the parameters come back unchanged.
     */
    private Camera.Parameters getClosestResolution4x3(Camera.Parameters params)
    {
        // These start values bound the search: a size off by more than 10000 in either dimension
        // is never taken.
        int minDiffW = 10000;
        int minDiffH = 10000;
        Camera.Size closestOfAll = null;
        for(Camera.Size size : params.getSupportedPreviewSizes()) {
            int width = size.width;
            int height = size.height;
            if(width*1.0/height == 4.0/3.0) {   // 4x3
                if(width == Constants.DESIRED_VIDEO_RESOLUTION_WIDTH && height == Constants.DESIRED_VIDEO_RESOLUTION_HEIGHT) {
                    // Exact 1024x768 match, use it directly
                    System.out.println("Yes! We have 1024x768 resolution...");
                    params.setPreviewSize(width, height);
                    return params;
                }
                int diffW = Constants.DESIRED_VIDEO_RESOLUTION_WIDTH - width;
                int diffH = Constants.DESIRED_VIDEO_RESOLUTION_HEIGHT - height;
                if(Math.abs(diffW) <= minDiffW && Math.abs(diffH) <= minDiffH) {
                    closestOfAll = size;
                    minDiffW = Math.abs(diffW);
                    minDiffH = Math.abs(diffH);
                }
            }
        }
        if(closestOfAll != null)
            params.setPreviewSize(closestOfAll.width, closestOfAll.height);
        return params;
    }


    /**
     * Called when the surface size changes. It restarts the preview on the open camera, if any,
     * without setting the texture or parameters again.
     */
    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        // Handle changes
        System.out.println("Surface texture size changed");
        // Restart the camera preview
        if (camera != null) camera.startPreview();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        System.out.println("Destroying surface...R.I.P");
        // Release camera resources
        if (camera != null) {
            // The preview stops and the callback is cleared before release, and the field is
            // nulled so a later availability reopens the camera.
            camera.stopPreview(); // Stop the preview
            camera.setPreviewCallback(null); // Remove any preview callback
            camera.release(); // Release the camera resources
            camera = null; // Set camera to null to prevent accidental usage
        }
        // Returning true lets the TextureView release the SurfaceTexture itself once this callback
        // ends.
        return true;  // Surface texture has been released
    }

    /**
     * Runs for each new frame, so this prints once per frame.
     */
    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
        // Called whenever the surface is updated (e.g., after rendering)
        System.out.println("Texture updated");
    }
}

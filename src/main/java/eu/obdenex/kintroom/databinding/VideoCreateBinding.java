/*
 * Gives typed access to the eleven child views of the video creation layout, which has a
 * RelativeLayout root and includes a CameraX PreviewView. The inflate overloads inflate the layout
 * unattached, add it to the parent if asked, and pass the root to bind. bind looks up each view by
 * id in a fixed order and breaks out of the labelled block at the first one absent. It then throws
 * a NullPointerException carrying that view's resource name; only when all eleven are found does
 * it return a binding.
 */
package eu.obdenex.kintroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.obdenex.kintroom.R;

public final class VideoCreateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PreviewView cameraView;

  @NonNull
  public final TextView cancelVideo;

  @NonNull
  public final ProgressBar circleProgressBar;

  /**
   * A ConstraintLayout found by id beneath the root, held like any other child view rather than as
   * the root.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView createdVideoIcon;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final TextView redFrame;

  @NonNull
  public final TextView startVideoWhitePoint;

  @NonNull
  public final TextView timeCounter;

  @NonNull
  public final ImageView timerIcon;

  @NonNull
  public final TextView useVideoBtn;

  /**
   * Private; bind is its only caller and passes it only views it found, so every field is
   * non-null.
   */
  private VideoCreateBinding(@NonNull RelativeLayout rootView, @NonNull PreviewView cameraView,
      @NonNull TextView cancelVideo, @NonNull ProgressBar circleProgressBar,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView createdVideoIcon,
      @NonNull ImageView deleteIcon, @NonNull TextView redFrame,
      @NonNull TextView startVideoWhitePoint, @NonNull TextView timeCounter,
      @NonNull ImageView timerIcon, @NonNull TextView useVideoBtn) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.cancelVideo = cancelVideo;
    this.circleProgressBar = circleProgressBar;
    this.constraintLayout = constraintLayout;
    this.createdVideoIcon = createdVideoIcon;
    this.deleteIcon = deleteIcon;
    this.redFrame = redFrame;
    this.startVideoWhitePoint = startVideoWhitePoint;
    this.timeCounter = timeCounter;
    this.timerIcon = timerIcon;
    this.useVideoBtn = useVideoBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the layout root as the value given to bind;
    // attaching, when asked, happens by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.video_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoCreateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id records which lookup is running, so the code after the block can name the view that was
      // missing.
      id = R.id.cameraView;
      PreviewView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.cancelVideo;
      TextView cancelVideo = ViewBindings.findChildViewById(rootView, id);
      if (cancelVideo == null) {
        break missingId;
      }

      id = R.id.circleProgressBar;
      ProgressBar circleProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circleProgressBar == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.createdVideoIcon;
      TextView createdVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (createdVideoIcon == null) {
        break missingId;
      }

      id = R.id.deleteIcon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.redFrame;
      TextView redFrame = ViewBindings.findChildViewById(rootView, id);
      if (redFrame == null) {
        break missingId;
      }

      id = R.id.startVideoWhitePoint;
      TextView startVideoWhitePoint = ViewBindings.findChildViewById(rootView, id);
      if (startVideoWhitePoint == null) {
        break missingId;
      }

      id = R.id.timeCounter;
      TextView timeCounter = ViewBindings.findChildViewById(rootView, id);
      if (timeCounter == null) {
        break missingId;
      }

      id = R.id.timerIcon;
      ImageView timerIcon = ViewBindings.findChildViewById(rootView, id);
      if (timerIcon == null) {
        break missingId;
      }

      id = R.id.useVideoBtn;
      TextView useVideoBtn = ViewBindings.findChildViewById(rootView, id);
      if (useVideoBtn == null) {
        break missingId;
      }

      // Reached only after all lookups succeed; the cast requires the layout root to be a
      // RelativeLayout and otherwise throws ClassCastException.
      return new VideoCreateBinding((RelativeLayout) rootView, cameraView, cancelVideo,
          circleProgressBar, constraintLayout, createdVideoIcon, deleteIcon, redFrame,
          startVideoWhitePoint, timeCounter, timerIcon, useVideoBtn);
    }
    // Example: without a timerIcon view under the root, the message ends with id/timerIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

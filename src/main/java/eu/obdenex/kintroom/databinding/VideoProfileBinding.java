/*
 * Holds typed references to the views of the video_profile layout, so callers can reach them
 * without repeated lookups. Callers get an instance through inflate, which inflates
 * R.layout.video_profile and passes the root to bind. They can also call bind directly on a view
 * tree already inflated from that layout. bind looks up each required child by id in a fixed order
 * and either builds the binding from all of them or throws, naming the first id that is absent.
 * The root must be a ConstraintLayout; it is exposed through getRoot and also through the
 * mContainer field.
 */
package eu.obdenex.kintroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.obdenex.kintroom.R;

/**
 * Every field is final and set once by the private constructor, so an instance never changes which
 * views it points to.
 */
public final class VideoProfileBinding implements ViewBinding {
  /**
   * Root of the inflated layout; kept private so callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView angleText;

  @NonNull
  public final TextView angleValue1;

  @NonNull
  public final ImageView barefootIcon;

  @NonNull
  public final TextView browseBtn;

  @NonNull
  public final ImageView cameraAngleIcon;

  @NonNull
  public final ImageView cameraFrameIcon;

  @NonNull
  public final ImageView cameraStillIcon;

  @NonNull
  public final TextView clearBtn;

  @NonNull
  public final TextView createBtn;

  @NonNull
  public final TextView dashboardBtn;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final TextView distanceValue1;

  @NonNull
  public final TextView evaluationBtn;

  /**
   * Same object as rootView, not a separate child: bind assigns it by casting the root instead of
   * searching for it.
   */
  @NonNull
  public final ConstraintLayout mContainer;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final ImageView selectedVideoPlayIcon;

  @NonNull
  public final ImageView settingsView;

  @NonNull
  public final ImageView speedAndDurationIcon;

  @NonNull
  public final TextView speedText;

  @NonNull
  public final TextView speedValue1;

  @NonNull
  public final ImageView staticBackgroundIcon;

  @NonNull
  public final ImageView treadmillIcon;

  @NonNull
  public final TextView uploadBtn;

  @NonNull
  public final ImageView videoAppLogo;

  @NonNull
  public final TextView videoDateTaken;

  @NonNull
  public final LinearLayout videoLayout;

  @NonNull
  public final TextView videoNavBtn;

  @NonNull
  public final TextView videoProfileBtn;

  @NonNull
  public final RelativeLayout videoProfileLayout;

  @NonNull
  public final TextView videoRequirementsBtn;

  @NonNull
  public final LinearLayout videoRequirementsLayout;

  @NonNull
  public final TextView videoSize;

  @NonNull
  public final WebView webView;

  @NonNull
  public final LinearLayout webViewWrapperLayout;

  /**
   * Private, so bind is the only path that creates instances, and bind calls it only after every
   * lookup returned a view; each public field is therefore non-null for as long as the binding
   * exists.
   */
  private VideoProfileBinding(@NonNull ConstraintLayout rootView, @NonNull TextView angleText,
      @NonNull TextView angleValue1, @NonNull ImageView barefootIcon, @NonNull TextView browseBtn,
      @NonNull ImageView cameraAngleIcon, @NonNull ImageView cameraFrameIcon,
      @NonNull ImageView cameraStillIcon, @NonNull TextView clearBtn, @NonNull TextView createBtn,
      @NonNull TextView dashboardBtn, @NonNull TextView distanceText,
      @NonNull TextView distanceValue1, @NonNull TextView evaluationBtn,
      @NonNull ConstraintLayout mContainer, @NonNull LinearLayout menuLayout,
      @NonNull ImageView selectedVideoPlayIcon, @NonNull ImageView settingsView,
      @NonNull ImageView speedAndDurationIcon, @NonNull TextView speedText,
      @NonNull TextView speedValue1, @NonNull ImageView staticBackgroundIcon,
      @NonNull ImageView treadmillIcon, @NonNull TextView uploadBtn, @NonNull ImageView videoAppLogo,
      @NonNull TextView videoDateTaken, @NonNull LinearLayout videoLayout,
      @NonNull TextView videoNavBtn, @NonNull TextView videoProfileBtn,
      @NonNull RelativeLayout videoProfileLayout, @NonNull TextView videoRequirementsBtn,
      @NonNull LinearLayout videoRequirementsLayout, @NonNull TextView videoSize,
      @NonNull WebView webView, @NonNull LinearLayout webViewWrapperLayout) {
    this.rootView = rootView;
    this.angleText = angleText;
    this.angleValue1 = angleValue1;
    this.barefootIcon = barefootIcon;
    this.browseBtn = browseBtn;
    this.cameraAngleIcon = cameraAngleIcon;
    this.cameraFrameIcon = cameraFrameIcon;
    this.cameraStillIcon = cameraStillIcon;
    this.clearBtn = clearBtn;
    this.createBtn = createBtn;
    this.dashboardBtn = dashboardBtn;
    this.distanceText = distanceText;
    this.distanceValue1 = distanceValue1;
    this.evaluationBtn = evaluationBtn;
    this.mContainer = mContainer;
    this.menuLayout = menuLayout;
    this.selectedVideoPlayIcon = selectedVideoPlayIcon;
    this.settingsView = settingsView;
    this.speedAndDurationIcon = speedAndDurationIcon;
    this.speedText = speedText;
    this.speedValue1 = speedValue1;
    this.staticBackgroundIcon = staticBackgroundIcon;
    this.treadmillIcon = treadmillIcon;
    this.uploadBtn = uploadBtn;
    this.videoAppLogo = videoAppLogo;
    this.videoDateTaken = videoDateTaken;
    this.videoLayout = videoLayout;
    this.videoNavBtn = videoNavBtn;
    this.videoProfileBtn = videoProfileBtn;
    this.videoProfileLayout = videoProfileLayout;
    this.videoRequirementsBtn = videoRequirementsBtn;
    this.videoRequirementsLayout = videoRequirementsLayout;
    this.videoSize = videoSize;
    this.webView = webView;
    this.webViewWrapperLayout = webViewWrapperLayout;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers can use layout-specific
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes get no LayoutParams from a container
   * and the tree is left detached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static VideoProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, the addView
   * call below throws NullPointerException.
   */
  @NonNull
  public static VideoProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always using false lets the inflater build LayoutParams suited to
    // parent without attaching. Attachment then happens once, below, and bind always receives the
    // layout's own root instead of parent, which a true flag would have returned.
    View root = inflater.inflate(R.layout.video_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree inflated from video_profile. Throws NullPointerException if a required
   * child is absent, and ClassCastException if the root or a found child has a different class
   * than declared here.
   */
  @NonNull
  public static VideoProfileBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a failed lookup the code below the block
    // knows which view was absent.
    int id;
    // Any break out of this labeled block skips the return and falls through to the throw. Lookups
    // run top to bottom and stop at the first miss: if angleText and angleValue1 exist but
    // barefootIcon does not, id is left as R.id.barefootIcon and the later ids are never checked.
    missingId: {
      id = R.id.angleText;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and returns null when nothing has the id; its generic result is cast to TextView at this
      // assignment.
      TextView angleText = ViewBindings.findChildViewById(rootView, id);
      if (angleText == null) {
        break missingId;
      }

      id = R.id.angleValue1;
      TextView angleValue1 = ViewBindings.findChildViewById(rootView, id);
      if (angleValue1 == null) {
        break missingId;
      }

      id = R.id.barefootIcon;
      ImageView barefootIcon = ViewBindings.findChildViewById(rootView, id);
      if (barefootIcon == null) {
        break missingId;
      }

      id = R.id.browseBtn;
      TextView browseBtn = ViewBindings.findChildViewById(rootView, id);
      if (browseBtn == null) {
        break missingId;
      }

      id = R.id.cameraAngleIcon;
      ImageView cameraAngleIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraAngleIcon == null) {
        break missingId;
      }

      id = R.id.cameraFrameIcon;
      ImageView cameraFrameIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraFrameIcon == null) {
        break missingId;
      }

      id = R.id.cameraStillIcon;
      ImageView cameraStillIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraStillIcon == null) {
        break missingId;
      }

      id = R.id.clearBtn;
      TextView clearBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.createBtn;
      TextView createBtn = ViewBindings.findChildViewById(rootView, id);
      if (createBtn == null) {
        break missingId;
      }

      id = R.id.dashboardBtn;
      TextView dashboardBtn = ViewBindings.findChildViewById(rootView, id);
      if (dashboardBtn == null) {
        break missingId;
      }

      id = R.id.distanceText;
      TextView distanceText = ViewBindings.findChildViewById(rootView, id);
      if (distanceText == null) {
        break missingId;
      }

      id = R.id.distanceValue1;
      TextView distanceValue1 = ViewBindings.findChildViewById(rootView, id);
      if (distanceValue1 == null) {
        break missingId;
      }

      id = R.id.evaluationBtn;
      TextView evaluationBtn = ViewBindings.findChildViewById(rootView, id);
      if (evaluationBtn == null) {
        break missingId;
      }

      // The root is taken directly because the child search never matches the root; if the
      // layout's root is not a ConstraintLayout, this cast throws ClassCastException before the
      // remaining lookups run.
      ConstraintLayout mContainer = (ConstraintLayout) rootView;

      id = R.id.menuLayout;
      LinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.selectedVideoPlayIcon;
      ImageView selectedVideoPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedVideoPlayIcon == null) {
        break missingId;
      }

      id = R.id.settingsView;
      ImageView settingsView = ViewBindings.findChildViewById(rootView, id);
      if (settingsView == null) {
        break missingId;
      }

      id = R.id.speedAndDurationIcon;
      ImageView speedAndDurationIcon = ViewBindings.findChildViewById(rootView, id);
      if (speedAndDurationIcon == null) {
        break missingId;
      }

      id = R.id.speedText;
      TextView speedText = ViewBindings.findChildViewById(rootView, id);
      if (speedText == null) {
        break missingId;
      }

      id = R.id.speedValue1;
      TextView speedValue1 = ViewBindings.findChildViewById(rootView, id);
      if (speedValue1 == null) {
        break missingId;
      }

      id = R.id.staticBackgroundIcon;
      ImageView staticBackgroundIcon = ViewBindings.findChildViewById(rootView, id);
      if (staticBackgroundIcon == null) {
        break missingId;
      }

      id = R.id.treadmillIcon;
      ImageView treadmillIcon = ViewBindings.findChildViewById(rootView, id);
      if (treadmillIcon == null) {
        break missingId;
      }

      id = R.id.uploadBtn;
      TextView uploadBtn = ViewBindings.findChildViewById(rootView, id);
      if (uploadBtn == null) {
        break missingId;
      }

      id = R.id.videoAppLogo;
      ImageView videoAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (videoAppLogo == null) {
        break missingId;
      }

      id = R.id.videoDateTaken;
      TextView videoDateTaken = ViewBindings.findChildViewById(rootView, id);
      if (videoDateTaken == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      LinearLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.videoNavBtn;
      TextView videoNavBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoNavBtn == null) {
        break missingId;
      }

      id = R.id.videoProfileBtn;
      TextView videoProfileBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoProfileBtn == null) {
        break missingId;
      }

      id = R.id.videoProfileLayout;
      // If the view with this id is a different ViewGroup subclass, the assignment throws
      // ClassCastException instead of taking the missing-id path.
      RelativeLayout videoProfileLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoProfileLayout == null) {
        break missingId;
      }

      id = R.id.videoRequirementsBtn;
      TextView videoRequirementsBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoRequirementsBtn == null) {
        break missingId;
      }

      id = R.id.videoRequirementsLayout;
      LinearLayout videoRequirementsLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoRequirementsLayout == null) {
        break missingId;
      }

      id = R.id.videoSize;
      TextView videoSize = ViewBindings.findChildViewById(rootView, id);
      if (videoSize == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webViewWrapperLayout;
      LinearLayout webViewWrapperLayout = ViewBindings.findChildViewById(rootView, id);
      if (webViewWrapperLayout == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root is cast again here, and the same object
      // also fills mContainer.
      return new VideoProfileBinding((ConstraintLayout) rootView, angleText, angleValue1,
          barefootIcon, browseBtn, cameraAngleIcon, cameraFrameIcon, cameraStillIcon, clearBtn,
          createBtn, dashboardBtn, distanceText, distanceValue1, evaluationBtn, mContainer,
          menuLayout, selectedVideoPlayIcon, settingsView, speedAndDurationIcon, speedText,
          speedValue1, staticBackgroundIcon, treadmillIcon, uploadBtn, videoAppLogo, videoDateTaken,
          videoLayout, videoNavBtn, videoProfileBtn, videoProfileLayout, videoRequirementsBtn,
          videoRequirementsLayout, videoSize, webView, webViewWrapperLayout);
    }
    // id still holds the failed lookup's value; getResourceName turns it into the full resource
    // name, so the message identifies the view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

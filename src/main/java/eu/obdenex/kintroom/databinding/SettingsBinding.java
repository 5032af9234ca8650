/*
 * Gives typed access to the six child views of the settings layout under its ConstraintLayout
 * root. The inflate overloads inflate the layout unattached, add it to the parent only when asked,
 * and hand the root to bind. bind finds each child by id in a fixed order and builds the binding
 * only if all six exist. Otherwise it throws a NullPointerException naming the first missing id.
 */
package eu.obdenex.kintroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.obdenex.kintroom.R;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final TextView logoutBtn;

  @NonNull
  public final RelativeLayout settingsIconLayout;

  @NonNull
  public final RelativeLayout settingsLayout;

  @NonNull
  public final TextView settingsTermsOfUse;

  @NonNull
  public final ImageView videoAppLogo;

  /**
   * Private: instances come only from bind, after every lookup succeeded, so no field is null.
   */
  private SettingsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appVersion,
      @NonNull TextView logoutBtn, @NonNull RelativeLayout settingsIconLayout,
      @NonNull RelativeLayout settingsLayout, @NonNull TextView settingsTermsOfUse,
      @NonNull ImageView videoAppLogo) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.logoutBtn = logoutBtn;
    this.settingsIconLayout = settingsIconLayout;
    this.settingsLayout = settingsLayout;
    this.settingsTermsOfUse = settingsTermsOfUse;
    this.videoAppLogo = videoAppLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false here so the returned view is the layout root, not the parent; attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is updated before each lookup, so after a break it names the missing view; an absent
    // logoutBtn, for example, leaves id at R.id.logoutBtn.
    missingId: {
      id = R.id.appVersion;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.logoutBtn;
      TextView logoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoutBtn == null) {
        break missingId;
      }

      id = R.id.settingsIconLayout;
      RelativeLayout settingsIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsIconLayout == null) {
        break missingId;
      }

      id = R.id.settingsLayout;
      RelativeLayout settingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayout == null) {
        break missingId;
      }

      id = R.id.settingsTermsOfUse;
      TextView settingsTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (settingsTermsOfUse == null) {
        break missingId;
      }

      id = R.id.videoAppLogo;
      ImageView videoAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (videoAppLogo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the settings layout root is not a ConstraintLayout.
      return new SettingsBinding((ConstraintLayout) rootView, appVersion, logoutBtn,
          settingsIconLayout, settingsLayout, settingsTermsOfUse, videoAppLogo);
    }
    // Converts the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

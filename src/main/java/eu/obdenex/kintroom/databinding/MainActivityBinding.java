/*
 * Wraps the main activity layout, whose root is itself the one bound view. bind casts the root to
 * ConstraintLayout and stores it as both rootView and mainLayout, so both fields refer to the same
 * object. The inflate overloads inflate the layout unattached, add it to the parent only when
 * asked, and then call bind.
 */
package eu.obdenex.kintroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import eu.obdenex.kintroom.R;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout mainLayout;

  private MainActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mainLayout) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Checked explicitly because, with no child lookups, nothing else would fail on a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ConstraintLayout mainLayout = (ConstraintLayout) rootView;

    return new MainActivityBinding((ConstraintLayout) rootView, mainLayout);
  }
}

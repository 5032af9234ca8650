/*
 * Gives typed access to the nineteen child views of the login layout under its ConstraintLayout
 * root. Callers either inflate the layout through an inflate overload, each of which ends in bind,
 * or call bind on a view tree they already have. bind looks up every child by id in a fixed order
 * and builds the binding only when all are present. The first absent view stops the search and is
 * reported by its resource name in a NullPointerException.
 */
package eu.obdenex.kintroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.obdenex.kintroom.R;

public final class LoginBinding implements ViewBinding {
  /**
   * Root of the inflated login layout, returned by getRoot; every public field is a view found
   * beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundCloud;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final ImageView correctButton;

  @NonNull
  public final EditText email;

  @NonNull
  public final ImageView forgotPasswordCorrectButton;

  @NonNull
  public final EditText forgotPasswordEmail;

  @NonNull
  public final TextView forgottenPasswordBtn;

  @NonNull
  public final LinearLayout greenBoxForgotPassword;

  @NonNull
  public final LinearLayout greenBoxLogin;

  @NonNull
  public final ImageView incorrectButton;

  @NonNull
  public final ImageView loginAppLogo;

  @NonNull
  public final TextView loginBtn;

  @NonNull
  public final ImageView loginLittleHeart;

  @NonNull
  public final ImageView loginLittleSquare;

  @NonNull
  public final TextView loginTermsOfUse;

  @NonNull
  public final TextView noAccountText;

  @NonNull
  public final EditText password;

  @NonNull
  public final TextView sendBtn;

  @NonNull
  public final ImageView shadowGreenBox;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; all fields are
   * final and non-null.
   */
  private LoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backgroundCloud,
      @NonNull TextView cancelBtn, @NonNull ImageView correctButton, @NonNull EditText email,
      @NonNull ImageView forgotPasswordCorrectButton, @NonNull EditText forgotPasswordEmail,
      @NonNull TextView forgottenPasswordBtn, @NonNull LinearLayout greenBoxForgotPassword,
      @NonNull LinearLayout greenBoxLogin, @NonNull ImageView incorrectButton,
      @NonNull ImageView loginAppLogo, @NonNull TextView loginBtn,
      @NonNull ImageView loginLittleHeart, @NonNull ImageView loginLittleSquare,
      @NonNull TextView loginTermsOfUse, @NonNull TextView noAccountText,
      @NonNull EditText password, @NonNull TextView sendBtn, @NonNull ImageView shadowGreenBox) {
    this.rootView = rootView;
    this.backgroundCloud = backgroundCloud;
    this.cancelBtn = cancelBtn;
    this.correctButton = correctButton;
    this.email = email;
    this.forgotPasswordCorrectButton = forgotPasswordCorrectButton;
    this.forgotPasswordEmail = forgotPasswordEmail;
    this.forgottenPasswordBtn = forgottenPasswordBtn;
    this.greenBoxForgotPassword = greenBoxForgotPassword;
    this.greenBoxLogin = greenBoxLogin;
    this.incorrectButton = incorrectButton;
    this.loginAppLogo = loginAppLogo;
    this.loginBtn = loginBtn;
    this.loginLittleHeart = loginLittleHeart;
    this.loginLittleSquare = loginLittleSquare;
    this.loginTermsOfUse = loginTermsOfUse;
    this.noAccountText = noAccountText;
    this.password = password;
    this.sendBtn = sendBtn;
    this.shadowGreenBox = shadowGreenBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attach set to false even when a parent is given: the parent still supplies
    // layout params, and the root is added by hand below. This way bind always receives the layout
    // root rather than the parent, which an attaching inflate would return.
    View root = inflater.inflate(R.layout.login, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so after a break id holds the id of the view that was
    // not found under rootView.
    missingId: {
      id = R.id.backgroundCloud;
      ImageView backgroundCloud = ViewBindings.findChildViewById(rootView, id);
      if (backgroundCloud == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.correctButton;
      ImageView correctButton = ViewBindings.findChildViewById(rootView, id);
      if (correctButton == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.forgotPasswordCorrectButton;
      ImageView forgotPasswordCorrectButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordCorrectButton == null) {
        break missingId;
      }

      id = R.id.forgotPasswordEmail;
      EditText forgotPasswordEmail = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordEmail == null) {
        break missingId;
      }

      id = R.id.forgottenPasswordBtn;
      TextView forgottenPasswordBtn = ViewBindings.findChildViewById(rootView, id);
      if (forgottenPasswordBtn == null) {
        break missingId;
      }

      id = R.id.greenBoxForgotPassword;
      LinearLayout greenBoxForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (greenBoxForgotPassword == null) {
        break missingId;
      }

      id = R.id.greenBoxLogin;
      LinearLayout greenBoxLogin = ViewBindings.findChildViewById(rootView, id);
      if (greenBoxLogin == null) {
        break missingId;
      }

      id = R.id.incorrectButton;
      ImageView incorrectButton = ViewBindings.findChildViewById(rootView, id);
      if (incorrectButton == null) {
        break missingId;
      }

      id = R.id.loginAppLogo;
      ImageView loginAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (loginAppLogo == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      TextView loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.loginLittleHeart;
      ImageView loginLittleHeart = ViewBindings.findChildViewById(rootView, id);
      if (loginLittleHeart == null) {
        break missingId;
      }

      id = R.id.loginLittleSquare;
      ImageView loginLittleSquare = ViewBindings.findChildViewById(rootView, id);
      if (loginLittleSquare == null) {
        break missingId;
      }

      id = R.id.loginTermsOfUse;
      TextView loginTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (loginTermsOfUse == null) {
        break missingId;
      }

      id = R.id.noAccountText;
      TextView noAccountText = ViewBindings.findChildViewById(rootView, id);
      if (noAccountText == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.sendBtn;
      TextView sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.shadowGreenBox;
      ImageView shadowGreenBox = ViewBindings.findChildViewById(rootView, id);
      if (shadowGreenBox == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new LoginBinding((ConstraintLayout) rootView, backgroundCloud, cancelBtn,
          correctButton, email, forgotPasswordCorrectButton, forgotPasswordEmail,
          forgottenPasswordBtn, greenBoxForgotPassword, greenBoxLogin, incorrectButton,
          loginAppLogo, loginBtn, loginLittleHeart, loginLittleSquare, loginTermsOfUse,
          noAccountText, password, sendBtn, shadowGreenBox);
    }
    // getResourceName turns the numeric id into its package:type/name form. For example, a missing
    // email view gives a message ending in id/email.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

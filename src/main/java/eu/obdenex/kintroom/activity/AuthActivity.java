/*
 * Login screen that decides on launch whether to skip straight to the main screen using
 * credentials saved in the "Login" preferences, or else lets the user log in or ask for a password
 * reset email. onCreate reads the stored credentials and checks connectivity once, and the button
 * listeners it wires up reuse that same connectivity result. A login counts as successful only
 * when the response body exactly matches a known success string. The credentials are then saved
 * and MainActivity is started, but only when all custom permissions are granted; otherwise the
 * permission request is made again. Two layouts share the screen, and showLogin and
 * showForgottenPassword switch which one is visible.
 */
package eu.obdenex.kintroom.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import eu.obdenex.kintroom.MainActivity;
import eu.obdenex.kintroom.R;
import eu.obdenex.kintroom.util.constants.AlertMessages;
import eu.obdenex.kintroom.util.constants.Regex;
import eu.obdenex.kintroom.util.constants.ServerResponse;
import eu.obdenex.kintroom.util.constants.URL;
import eu.obdenex.kintroom.util.device.NotificationUtil;
import eu.obdenex.kintroom.util.device.PermissionManager;
import eu.obdenex.kintroom.web.ServerRequester;

import java.io.IOException;
import java.util.Objects;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AuthActivity extends AppCompatActivity {

    private ServerRequester requester;
    private PermissionManager permissionManager;

    // layouts
    private LinearLayout loginLayout;
    private LinearLayout forgottenPasswordLayout;

    // login layout views
    private EditText emailText;
    private EditText passwordText;
    private TextView forgottenPasswordBtn;
    private TextView loginBtn;
    private TextView noAccountText;
    private TextView termsOfUseBtn;

    // forgotten password layout views
    private EditText forgottenPasswordEmailText;
    private TextView cancelBtn;
    private TextView sendBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Permissions are requested before any early return, so even the offline alert path asks
        // for them, and permissionManager is always set before onRequestPermissionsResult can
        // forward to it.
        permissionManager = new PermissionManager(this);
        permissionManager.managePermissions();

        // check if email and password of the patient are already stored in SharedPreferences
        SharedPreferences preferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        String email = preferences.getString("email",null);
        String password = preferences.getString("password",null);
        // Both values must be present; if only one of them was saved, the user is treated as not
        // logged in.
        boolean stored = email != null && password != null;
        // Connectivity is checked only here, and the login and send listeners capture this value,
        // so they keep reporting no internet until onCreate runs again.
        boolean hasInternet = ServerRequester.isInternetAvailable();

        if(!stored && !hasInternet) {
            // alert the user if there are no stored credentials and no internet
            NotificationUtil.createAlert(AlertMessages.NO_INTERNET_ALERT_MESSAGE, AlertMessages.GOT_IT,
                    (dialogInterface, i) -> recreate(), this, false).show();
            // Returning before setContentView leaves only the alert on screen; its button calls
            // recreate(), which reruns onCreate and checks connectivity again.
            return;
        }

        // Stored credentials open MainActivity even without internet; offline, the alert is shown
        // first and only needs dismissing.
        if(stored) {
            if(!hasInternet) {
                // alert the user if there are stored credentials but no internet
                NotificationUtil.createAlert(AlertMessages.NO_INTERNET_OFFLINE_MODE_ALERT_MESSAGE, AlertMessages.GOT_IT, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                }, this, false).show();
            }
            // start the app if email and password exist and let the others handle themselves
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }

        setContentView(R.layout.login);

        requester = new ServerRequester(this);

        loginLayout = findViewById(R.id.greenBoxLogin);
        forgottenPasswordLayout = findViewById(R.id.greenBoxForgotPassword);
        forgottenPasswordBtn = findViewById(R.id.forgottenPasswordBtn);
        forgottenPasswordEmailText = findViewById(R.id.forgotPasswordEmail);
        loginBtn = findViewById(R.id.loginBtn);
        cancelBtn = findViewById(R.id.cancelBtn);
        sendBtn = findViewById(R.id.sendBtn);
        emailText = findViewById(R.id.email);
        passwordText = findViewById(R.id.password);
        noAccountText = findViewById(R.id.noAccountText);
        termsOfUseBtn = findViewById(R.id.loginTermsOfUse);

        // Checks run in order: the connectivity snapshot, then empty fields, then the email
        // pattern; the request is sent only if all three pass.
        loginBtn.setOnClickListener(view -> {
            if(!hasInternet) {
                NotificationUtil.createAlert(AlertMessages.NO_INTERNET_ALERT_MESSAGE, AlertMessages.GOT_IT, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                }, this, false).show();
                return;
            }

            String enteredEmail = emailText.getText().toString();
            String enteredPassword = passwordText.getText().toString();

            if(enteredEmail.isEmpty() || enteredPassword.isEmpty()) {
                Toast.makeText(this, "Please fill in the fields", Toast.LENGTH_LONG).show();
                return;
            }

            if(!isInputValid(Regex.EMAIL_REGEX, enteredEmail)) {
                Toast.makeText(this, "Invalid email", Toast.LENGTH_SHORT).show();
                return;
            }

            // OkHttp calls these methods on a background thread, which is why every Toast inside
            // them is posted with runOnUiThread.
            Callback callback = new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    runOnUiThread(() -> Toast.makeText(AuthActivity.this, "Please try again later.", Toast.LENGTH_LONG).show());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    ResponseBody responseBody = Objects.requireNonNull(response.body());
                    String bodyString = responseBody.string();
                    System.out.println("LOGIN RESPONSE BODY -> " + bodyString);

                    // Any body other than the exact success constant, including an error page or
                    // an empty string, is reported as wrong email or password.
                    if(!bodyString.equals(ServerResponse.SUCCESSFUL_PATIENT_LOGIN_RESPONSE)) {
                        runOnUiThread(() -> Toast.makeText(AuthActivity.this, "Incorrect email or password", Toast.LENGTH_LONG).show());
                        return;
                    }

                    // If a permission is still missing, nothing is saved and no screen changes;
                    // the user must grant it and press login again.
                    if (permissionManager.hasAllCustomPermissions()) {
                        System.out.println("Permissions managed! Logging in..");
                        // These saved values are the ones the stored-credentials check at the top
                        // of onCreate reads on the next launch; apply() writes them in the
                        // background.
                        preferences.edit().putString("email", enteredEmail).putString("password", enteredPassword).apply();
                        Intent intent = new Intent(AuthActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else permissionManager.managePermissions();
                }
            };

            requester.sendLoginRequest(enteredEmail, enteredPassword, callback);
        });

        termsOfUseBtn.setOnClickListener(view -> {
            // TODO finish terms of use popup
            Toast.makeText(this, "To be created", Toast.LENGTH_SHORT).show();
        });

        forgottenPasswordBtn.setOnClickListener(view -> showForgottenPassword());

        cancelBtn.setOnClickListener(view -> showLogin());

        sendBtn.setOnClickListener(view -> {
            if(!hasInternet) {
                NotificationUtil.createAlert(AlertMessages.NO_INTERNET_ALERT_MESSAGE, AlertMessages.GOT_IT, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                }, this, false).show();
                return;
            }

            String enteredEmail = forgottenPasswordEmailText.getText().toString();
            if(enteredEmail.isEmpty()) {
                Toast.makeText(this, "Please enter your email", Toast.LENGTH_SHORT).show();
                return;
            }

            if(!isInputValid(Regex.EMAIL_REGEX, enteredEmail)) {
                Toast.makeText(this, "Invalid email", Toast.LENGTH_SHORT).show();
                return;
            }

            // sendForgottenPasswordEmail blocks until it returns its boolean, so it runs on a new
            // thread, and both outcomes go back to the UI thread.
            new Thread(() -> {
                boolean success = requester.sendForgottenPasswordEmail(enteredEmail);
                if(success) {
                    runOnUiThread(() -> {
                        Toast.makeText(this, "Email sent", Toast.LENGTH_LONG).show();
                        // After a successful send the form switches back to the login layout;
                        // after a failure the forgotten password layout stays open so the user can
                        // retry.
                        showLogin();
                    });
                } else {
                    runOnUiThread(() -> {
                        Toast.makeText(this, "Failed to send the email", Toast.LENGTH_LONG).show();
                    });
                }
            }).start();
        });

        // create a span that opens up the contact page when the user clicks on it
        SpannableString spannableText = new SpannableString(noAccountText.getText());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // open up a web browser
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL.CONTACT_US_URL));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.primary)); // set span color to primary color
            }
        };

        // The span covers characters 45 to 56 of the noAccountText string, since the end index is
        // exclusive; if that text changes, these offsets must change with it, and text shorter
        // than 57 characters makes setSpan throw an IndexOutOfBoundsException.
        spannableText.setSpan(clickableSpan, 45, 57, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        noAccountText.setText(spannableText);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so
        // the contact link would not open.
        noAccountText.setMovementMethod(LinkMovementMethod.getInstance()); // needed so that spans work
    }

    // handling functions

    private void showLogin() {
        // shows login page and hides the forgotten password page
        loginLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the hidden layout's space, so the visible box stays in
        // the same place when the two are swapped.
        forgottenPasswordLayout.setVisibility(View.INVISIBLE);
    }

    private void showForgottenPassword() {
        // hides login page and shows the forgotten password page
        loginLayout.setVisibility(View.INVISIBLE);
        forgottenPasswordLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The pattern is compiled on every call, and matches() requires the whole input to fit it, not
     * just a part of it.
     */
    private boolean isInputValid(String pattern, String input) {
        return Pattern.compile(pattern).matcher(input).matches();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code is passed on; the permission names and grant results are not given
        // to the PermissionManager.
        permissionManager.onRequestPermissionsResult(requestCode);
    }
}

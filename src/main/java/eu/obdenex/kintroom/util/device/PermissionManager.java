/*
 * Keeps a list of runtime permissions for one activity and asks for those not yet granted,
 * repeating until the user grants them all. On API 23 and later, managePermissions requests any
 * missing ones under code 101 and returns false while any are missing. The activity must pass its
 * request code on to onRequestPermissionsResult. That method rechecks the last requested set and,
 * if any was refused, shows a non-cancelable dialog whose button calls managePermissions again.
 * permissionsToRequest is set only by managePermissions, so that call must come first.
 */
package eu.obdenex.kintroom.util.device;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import eu.obdenex.kintroom.util.constants.AlertMessages;

public class PermissionManager {
    private static final int ALL_PERMISSIONS_RESULT = 101;
    private ArrayList<String> permissionsToRequest;
    private final ArrayList<String> permissions = new ArrayList<>();
    private final ArrayList<String> permissionsRejected = new ArrayList<>();
    private final Activity activity;
    private AlertDialog alert;

    public PermissionManager(Activity activity, String... perms) {
        this.activity = activity;
        setPermissionsToRequest(perms);

    }

    /**
     * With no arguments the list defaults to storage write, storage read, network state and
     * camera. Any names passed in replace these defaults rather than adding to them.
     */
    private void setPermissionsToRequest(String... permissions) {
        if (permissions.length == 0) {
            this.permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            this.permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            this.permissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
            this.permissions.add(Manifest.permission.CAMERA);
        } else {
            this.permissions.addAll(Arrays.asList(permissions));
        }
    }

    public boolean managePermissions() {
        System.out.println("Should manage perms");
        boolean hasPermissions = true;
        permissionsToRequest = findUnaskedPermissions();

        // requestPermissions exists only from API 23. Below that, hasPermission reports everything
        // as held, so the list is already empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!permissionsToRequest.isEmpty()) {
                hasPermissions = false;
                System.out.println(permissionsToRequest);
                // The answer arrives later through the activity, so false here means the request
                // is pending, not that it was refused.
                activity.requestPermissions(permissionsToRequest.toArray(new String[0]), ALL_PERMISSIONS_RESULT);

            }
        }

        return hasPermissions;
    }

    private ArrayList<String> findUnaskedPermissions() {
        ArrayList<String> result = new ArrayList<>();

        for (String perm : permissions) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }

        return result;
    }

    private boolean hasPermission(String permission) {
        // API 22 and below grant permissions at install time, so every permission counts as held
        // there.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) return true;
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only code 101 is handled; any other code passes through the switch with no effect.
     */
    public void onRequestPermissionsResult(int requestCode) {
        System.out.println("Req code " + requestCode);
        switch (requestCode) {

            case ALL_PERMISSIONS_RESULT:

                // Cleared so that each answer reports only what is still refused now, not refusals
                // from earlier rounds.
                permissionsRejected.clear();
                for (String perm : permissionsToRequest) {
                    if (!hasPermission(perm)) {
                        System.out.println("Req perm " + perm);
                        permissionsRejected.add(perm);
                    }
                }

                if (!permissionsRejected.isEmpty()) {
                    showDialog();
                }
        }
    }

    private void dismissDialog() {
        if (alert != null)
            alert.dismiss();
    }

    private void showDialog() {
        alert = NotificationUtil.createAlert(AlertMessages.MANDATORY_PERMISSIONS_MESSAGE, AlertMessages.SURE, (dialog, which) -> {
            dismissDialog();
            // Asking again from the button makes refusal a loop: each refusal shows the dialog
            // again until every permission is granted.
            managePermissions();
        }, activity, false);
        alert.show();
    }

    /**
     * Checks any permission, not only the managed list, and always returns true below API 23.
     */
    public boolean hasCustomPermission(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * Returns false at the first managed permission not granted. Unlike managePermissions, it
     * never requests anything.
     */
    public boolean hasAllCustomPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            for (int i = 0; i < permissions.size(); i++) {
                if (activity.checkSelfPermission(permissions.get(i)) != PackageManager.PERMISSION_GRANTED)
                    return false;
            }
        }
        return true;
    }

}

/*
 * Dialog texts and button labels shared by the app's alerts. Line breaks inside a message are
 * written as \n. The permissions message is the text PermissionManager shows, with SURE as its
 * only button. The offline variant repeats the plain no-internet message and adds a second line.
 */
package eu.obdenex.kintroom.util.constants;

public class AlertMessages {
    public static final String IS_VIDEO_PROFILE_SET_BEFORE_UPLOAD_MESSAGE = "Please make sure that you have carefully selected the following video settings:\n- Speed\n- Distance\n- Angle\nDo you want to proceed with uploading?";
    public static final String DELETE_VIDEO_MESSAGE = "Are you sure you want to delete this video";
    public static final String CANCEL_VIDEO_MESSAGE = "Are you sure you want to stop the video recording?";
    public static final String MANDATORY_PERMISSIONS_MESSAGE = "Please understand that these permissions are mandatory for the application to work as expected.\n\nPlease allow them:\nSettings > Apps > Kintroom > Permissions";
    public static final String NO_INTERNET_ALERT_MESSAGE = "Please check your internet connection.";

    public static final String NO_INTERNET_OFFLINE_MODE_ALERT_MESSAGE = "Please check your internet connection.\nYou are running offline!";

    public static final String CANCEL = "CANCEL";
    public static final String NO = "NO";
    public static final String YES = "YES";
    public static final String ALRIGHT_THEN = "ALRIGHT THEN";
    public static final String SURE = "SURE";
    public static final String GOT_IT = "GOT IT";
}

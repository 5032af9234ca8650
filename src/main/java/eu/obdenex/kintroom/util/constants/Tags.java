/*
 * Fixed string tags named after the login, settings, video creation and video profile areas.
 */
package eu.obdenex.kintroom.util.constants;

public class Tags {
    public static final String LOGIN_TAG = "LOGIN_TAG";
    public static final String SETTINGS_TAG = "SETTINGS_TAG";
    public static final String CREATE_VIDEO_TAG = "CREATE_VIDEO_TAG";
    public static final String VIDEO_PROFILE_TAG = "VIDEO_PROFILE_TAG";
}

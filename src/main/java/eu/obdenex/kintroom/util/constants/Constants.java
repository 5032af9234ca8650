/*
 * Values shared across the app: the storage folder name, the 1024x768 target video size and a
 * video file-name suffix.
 */
package eu.obdenex.kintroom.util.constants;

public class Constants {
    public static final String APP_FOLDER_NAME = "Kintroom";
    public static final int DESIRED_VIDEO_RESOLUTION_WIDTH = 1024;
    public static final int DESIRED_VIDEO_RESOLUTION_HEIGHT = 768;
    public static final String SPECIAL_VIDEO_NAME_SUFFIX = "%&&%.mp4";
}

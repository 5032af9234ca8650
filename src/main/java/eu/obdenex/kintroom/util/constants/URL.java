package eu.obdenex.kintroom.util.constants;

public class URL {
    /**
     * Base address ending in a slash; every path below is appended directly to it. The system
     * property kintroom.server.url points the app at another server.
     */
    public static final String KINTROOM_SERVER_URL = System.getProperty("kintroom.server.url", "https://platform.videoclinic.example/");

    public static final String LOGOUT_URL = KINTROOM_SERVER_URL + "app/logout.php";
    public static final String LOGIN_WEB_VIEW_URL = KINTROOM_SERVER_URL + "app/login_web_view.php";
    public static final String DASHBOARD_WEB_URL = KINTROOM_SERVER_URL + "my_profile.php?app=1";

    public static final String LOGIN_URL = KINTROOM_SERVER_URL + "app/login.php";
    public static final String FORGOTTEN_PASSWORD_URL = KINTROOM_SERVER_URL + "app/forgot_password.php";
    public static final String UPLOAD_VIDEO_URL = KINTROOM_SERVER_URL + "upload_video_app.php";

    public static final String EVALUATION_WEB_URL = KINTROOM_SERVER_URL + "archive_diagnosis.php?app=1";

    /**
     * Not built from the base address, so it does not follow a server change.
     */
    public static final String CONTACT_US_URL = "https://videoclinic.example/contact-us";
}

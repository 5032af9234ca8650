/*
 * Strings compared with server reply bodies for login and upload results. The failed-login value
 * Logged in is a prefix of both success values.
 */
package eu.obdenex.kintroom.util.constants;

public class ServerResponse {
    public static final String SUCCESSFUL_PATIENT_LOGIN_RESPONSE = "Logged in patient";
    public static final String SUCCESSFUL_DOCTOR_LOGIN_RESPONSE = "Logged in doctor";
    public static final String UNSUCCESSFUL_LOGIN_PARTIAL_RESPONSE = "Logged in";

    public static final String SUCCESSFULLY_UPLOADED_VIDEO = "successfully";
}

/*
 * Sends the app's HTTP requests to the configured server through one OkHttp client per instance.
 * It also offers a DNS-based connectivity check and an MD5 hex helper. Login and video upload post
 * multipart forms and return at once, handing the outcome to the caller's Callback on an OkHttp
 * worker thread. The forgotten-password call blocks until the server replies.
 */
package eu.obdenex.kintroom.web;

import static eu.obdenex.kintroom.util.constants.URL.FORGOTTEN_PASSWORD_URL;
import static eu.obdenex.kintroom.util.constants.URL.LOGIN_URL;
import static eu.obdenex.kintroom.util.constants.URL.UPLOAD_VIDEO_URL;

import android.content.Context;

import java.io.File;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.util.Objects;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ServerRequester {
    private final Context context;
    private final OkHttpClient client = new OkHttpClient.Builder().build();

    public ServerRequester(Context context){
        this.context = context;
    }

    /**
     * exists is a one-element array because a lambda can only capture effectively final locals.
     * The lookup runs on a new thread, so no network I/O happens on the caller's thread. Still,
     * join blocks the caller until the name resolves or the lookup throws, and the result is true
     * when resolution completes without an exception.
     */
    public static boolean isInternetAvailable() {
        final boolean[] exists = {false};
        Runnable lookup = () -> {
            try {
                exists[0] = !InetAddress.getByName("google.com").equals("");
            } catch (Exception e) {
                exists[0] = false;
            }
        };
        Thread lookupThread = new Thread(lookup);
        lookupThread.start();

        try {
            // If interrupted, the method stops waiting and returns whatever the lookup has stored
            // so far, which is false unless it has already finished.
            lookupThread.join();
        } catch (InterruptedException e) {
            System.out.println(e.getMessage());
        }

        return exists[0];
    }

    public void sendLoginRequest(String email, String password, Callback callback) {
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("email", email)
                .addFormDataPart("password", password)
                .build();
        // The password goes out as a plain form field; transport protection depends entirely on
        // the scheme of LOGIN_URL.
        Request request = new Request.Builder().url(LOGIN_URL).method("POST", requestBody).build();
        client.newCall(request).enqueue(callback);
    }


    public boolean sendForgottenPasswordEmail(String email){
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("email", email).build();
        Request request = new Request.Builder().url(FORGOTTEN_PASSWORD_URL).method("POST", requestBody).build();
        try{
            // execute blocks the calling thread, and on Android the main thread rejects network
            // calls, so this must be called from a background thread.
            Response response = client.newCall(request).execute();
            String result = Objects.requireNonNull(response.body()).string();
            response.close();
            // Returns true only for the exact body Email sent. Any other text, a missing body or
            // an I/O error yields false.
            return result.equals("Email sent");
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    public void uploadVideo(String email, int speed, int distance, int angle, File video, boolean isRecorded, Callback callback) {
        System.out.printf("email - %s, speed - %d, dist - %d, angle - %d, isVideoFromApp - %s and file - %s%n" + "File data:%nname - %s%nfull path - %s%nsize - %d%n", email, speed, distance, angle, isRecorded, video, video.getName(), video.getAbsolutePath(), video.length());

        // Numbers are sent as decimal strings and isRecorded as true or false. The file part is
        // always named video.mp4 with type video/mp4, whatever the local file is called, and
        // OkHttp reads the file when the request is written rather than here.
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("email", email).addFormDataPart("speed", String.valueOf(speed)).addFormDataPart("distance", String.valueOf(distance)).addFormDataPart("angle", String.valueOf(angle)).addFormDataPart("is_video_from_app", String.valueOf(isRecorded)).addFormDataPart("video", "video.mp4", RequestBody.create(MediaType.parse("video/mp4"), video)).build();


        Request request = new Request.Builder().url(UPLOAD_VIDEO_URL).method("POST", requestBody).build();
        client.newCall(request).enqueue(callback);

    }

    /**
     * Hashes the bytes of input in the platform default charset, which is UTF-8 on Android, and
     * returns lowercase hex.
     */
    public static String md5(String input) {
        String md5;
        try {
            //Create MessageDigest object for MD5
            MessageDigest digest = MessageDigest.getInstance("MD5");

            //Update input string in message digest
            digest.update(input.getBytes());

            //Converts message digest value in base 16 (hex)

            byte[] messageDigest = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns the signed byte into 0..255, so -1 becomes ff instead of
                // ffffffff. The padding loop adds a leading zero for small values, so 10 gives a
                // and then 0a, and the result is 32 hex digits.
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & aMessageDigest));
                while (h.length() < 2)
                    h.insert(0, "0");
                hexString.append(h);
            }
            md5 = hexString.toString();

        } catch (Exception e) {
            // Failure is reported as an empty string, which callers must tell apart from a real
            // digest.
            md5 = "";
            e.printStackTrace();
        }
        return md5;
    }
}

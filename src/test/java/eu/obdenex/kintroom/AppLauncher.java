package eu.obdenex.kintroom;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import eu.obdenex.kintroom.activity.AuthActivity;

/**
 * Starts the app as Android would, with Robolectric as its host and the camera's stand-in as its
 * camera: creates the launcher activity and writes a screenshot of its window to
 * target/kintroom-start.png. Run it with -Dtest=AppLauncher.
 * With -Dkintroom.login="EMAIL PASSWORD" the user, who grants the permissions, also logs in on the
 * platform that kintroom.server.url names, and the next screen goes to target/kintroom-main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        TestSupport.grantPermissions();
        TestSupport.installCamera();
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        screenshot(activity, "target/kintroom-start.png");

        String login = System.getProperty("kintroom.login");
        if (login == null) return;
        String[] credentials = login.split(" ", 2);
        ((EditText) activity.findViewById(R.id.email)).setText(credentials[0]);
        ((EditText) activity.findViewById(R.id.password)).setText(credentials[1]);
        activity.findViewById(R.id.loginBtn).performClick();
        // A finishing activity means the login went through, a toast means it was refused; either
        // ends the wait.
        TestSupport.waitFor(() -> activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        if (!activity.isFinishing()) {
            System.out.println("Login refused: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        // The started intent is not followed; MainActivity is built anew so that its window can be
        // drawn.
        screenshot(Robolectric.buildActivity(MainActivity.class).setup().get(), "target/kintroom-main.png");
    }

    private static void screenshot(Activity activity, String path) throws Exception {
        View window = activity.getWindow().getDecorView();
        // The decor view has a size only after setup() has laid it out; a width or height of zero
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File screenshot = new File(path).getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(screenshot)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getSimpleName() + " shown; screenshot: " + screenshot);
    }
}

/*
 * Checks the surface lifecycle of CameraPreview on Robolectric's android.hardware.Camera. An
 * available surface makes the listener open the camera, apply the 640x480 preview size given to
 * the constructor, set a display orientation of 90 and start previewing. Destroying the surface
 * returns true, clears the camera field and releases the device.
 */
package eu.obdenex.kintroom.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/** The TextureView preview on Robolectric's android.hardware.Camera, its device here. */
@RunWith(RobolectricTestRunner.class)
public class CameraPreviewTest {

    @Test
    public void availableSurfaceOpensAndPreviewsTheCameraAndItsDestructionReleasesIt() {
        CameraPreview preview = new CameraPreview(RuntimeEnvironment.getApplication(), 640, 480);
        SurfaceTexture surface = new SurfaceTexture(0);

        // The surface is reported as 480x640 while the preview was built for 640x480, so the
        // asserted preview size follows the constructor's values, not the surface's.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 480, 640);
        Camera camera = preview.camera;
        ShadowCamera device = shadowOf(camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        assertEquals(640, size.width);
        assertEquals(480, size.height);
        assertEquals(90, device.getDisplayOrientation());
        assertTrue(device.isPreviewing());

        assertTrue(preview.getSurfaceTextureListener().onSurfaceTextureDestroyed(surface));
        assertNull(preview.camera);
        assertTrue(device.isReleased());
    }
}

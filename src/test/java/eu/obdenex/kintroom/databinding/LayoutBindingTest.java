/*
 * Inflates six view bindings with one inflater taken from a themed activity and checks that each
 * bound field is the very view found by its id in the inflated tree, or is the root itself.
 * assertSame compares identity, so a binding that inflated a second copy or bound a different id
 * would fail.
 */
package eu.obdenex.kintroom.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import eu.obdenex.kintroom.R;

@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {

    @Test
    public void everyBindingBindsItsInflatedLayout() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The app theme is applied before LayoutInflater.from, so the inflater gets the activity
        // as a context that already carries that theme.
        activity.setTheme(R.style.Theme_Kintroom);
        LayoutInflater inflater = LayoutInflater.from(activity);

        LoginBinding login = LoginBinding.inflate(inflater);
        assertSame(login.getRoot().findViewById(R.id.greenBoxLogin), login.greenBoxLogin);
        MainActivityBinding main = MainActivityBinding.inflate(inflater);
        // The main layout's root is itself the bound view, and it carries the id main_layout.
        assertSame(main.getRoot(), main.mainLayout);
        assertEquals(R.id.main_layout, main.getRoot().getId());
        SettingsBinding settings = SettingsBinding.inflate(inflater);
        assertSame(settings.getRoot().findViewById(R.id.logoutBtn), settings.logoutBtn);
        VideoCreateBinding create = VideoCreateBinding.inflate(inflater);
        assertSame(create.getRoot().findViewById(R.id.cameraView), create.cameraView);
        VideoProfileBinding profile = VideoProfileBinding.inflate(inflater);
        assertSame(profile.getRoot(), profile.mContainer);
        assertSame(profile.getRoot().findViewById(R.id.webView), profile.webView);
        VideoViewPopupBinding popup = VideoViewPopupBinding.inflate(inflater);
        View close = popup.getRoot().findViewById(R.id.closePopup);
        assertSame(close, popup.closePopup);
    }
}

package eu.obdenex.kintroom.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import eu.obdenex.kintroom.R;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    @Test
    public void startShowsTheLoginForm() {
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.greenBoxLogin).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.email).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.password).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginBtn).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.greenBoxForgotPassword).getVisibility());
    }
}

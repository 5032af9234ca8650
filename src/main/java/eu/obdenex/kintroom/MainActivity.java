package eu.obdenex.kintroom;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import eu.obdenex.kintroom.fragments.VideoProfileFrag;
import eu.obdenex.kintroom.util.constants.Tags;
import eu.obdenex.kintroom.util.device.FragmentManager;

public class MainActivity extends AppCompatActivity {

    private FragmentManager fragmentManager;
    private String currentFragmentTag;


    /**
     * The app's own FragmentManager from util.device, not the support library one, created once
     * per activity instance before onCreate runs.
     */
    public MainActivity() {
        fragmentManager = new FragmentManager(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        // start app with video profile fragment; a recreated activity keeps the restored one
        if (savedInstanceState == null) replaceFragments(VideoProfileFrag.class, Tags.VIDEO_PROFILE_TAG);
        else currentFragmentTag = getSupportFragmentManager().findFragmentById(R.id.main_layout).getTag();
    }


    // methods used across app:

    public void replaceFragments(Class<? extends Fragment> replaceClass, String tag, Bundle... args) {
        // Record the tag before replacing, because onBackPressed picks its behaviour from
        // currentFragmentTag alone.
        currentFragmentTag = tag;
        fragmentManager.replaceFragments(replaceClass, R.id.main_layout, tag, args);
    }

    @Override
    public void onBackPressed() {
        // Implement custom behaviour for pressing the back button
        switch (currentFragmentTag) {
            // No break here, so video creation falls through to the settings case and both return
            // to the video profile.
            case Tags.CREATE_VIDEO_TAG:
                // if video creation is opened - open up video profile
            case Tags.SETTINGS_TAG:
                // if settings are opened - open up video profile
            {
                replaceFragments(VideoProfileFrag.class, Tags.VIDEO_PROFILE_TAG);
            }
                break;
            // This includes the video profile itself, so back there uses the activity's normal
            // back handling.
            default: {
                // otherwise use the default back behaviour
                super.onBackPressed();
            }
        }
    }

}

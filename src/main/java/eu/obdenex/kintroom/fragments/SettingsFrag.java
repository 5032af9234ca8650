/*
 * Runs the settings screen: its settings icon returns to the video profile screen, terms of use
 * only shows a placeholder toast, and logout clears the stored login data, loads the logout page
 * in the profile screen's web view and replaces the current activity with the auth activity.
 */
package eu.obdenex.kintroom.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import eu.obdenex.kintroom.MainActivity;
import eu.obdenex.kintroom.R;
import eu.obdenex.kintroom.activity.AuthActivity;
import eu.obdenex.kintroom.util.constants.Tags;
import eu.obdenex.kintroom.util.constants.URL;

public class SettingsFrag extends Fragment {

    private TextView logoutBtn, termsOfUseBtn;
    private RelativeLayout settingsIconLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        logoutBtn = view.findViewById(R.id.logoutBtn);
        settingsIconLayout = view.findViewById(R.id.settingsIconLayout);
        termsOfUseBtn = view.findViewById(R.id.settingsTermsOfUse);

        settingsIconLayout.setOnClickListener(v -> {
            MainActivity mainActivity = (MainActivity) v.getContext();
            // The cast assumes the host activity is MainActivity; unlike the create-video screen,
            // no bundle is passed.
            mainActivity.replaceFragments(VideoProfileFrag.class, Tags.VIDEO_PROFILE_TAG);
        });

        termsOfUseBtn.setOnClickListener(v -> {
            Toast.makeText(requireActivity(), "To be created", Toast.LENGTH_SHORT).show();
        });

        logoutBtn.setOnClickListener(v -> {
            // Stored login data is cleared before the server logout page is loaded, and only then
            // is the auth screen opened in place of this one.
            requireActivity().getSharedPreferences("Login", Context.MODE_PRIVATE).edit().clear().apply();
            // Reaches a static field of VideoProfileFrag, so that field must already hold a web
            // view when logout is tapped.
            VideoProfileFrag.webView.loadUrl(URL.LOGOUT_URL);
            Intent intent = new Intent(requireActivity(), AuthActivity.class);
            startActivity(intent);
            // Finishing the current activity means going back from the auth screen does not return
            // here.
            requireActivity().finish();
        });
    }
}

/*
 * Wraps one activity's support fragment manager so that a container can be switched to a fragment
 * picked by class and tag. replaceFragments first looks up the tag and reuses any fragment already
 * registered under it; otherwise it builds a new one by reflection. It then attaches the first
 * optional Bundle as arguments and commits a replace that is kept off the back stack.
 */
package eu.obdenex.kintroom.util.device;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class FragmentManager {
    private final androidx.fragment.app.FragmentManager fragmentManager;


    public FragmentManager(FragmentActivity fragmentActivity) {
        this.fragmentManager = fragmentActivity.getSupportFragmentManager();
    }


    public void replaceFragments(Class<? extends Fragment> newFragmentClass, int replacedFragmentContainer, String newFragmentTag, Bundle... fragmentArgs) {
        Fragment newFragment = fragmentManager.findFragmentByTag(newFragmentTag);
        if (newFragment == null) {
            try {
                // newInstance needs a public no-argument constructor; without one the exception is
                // printed and newFragment stays null.
                newFragment = newFragmentClass.newInstance();

            } catch (Exception exception) {
                System.out.println("Couldn't create the fragment in the Fragment manager! It is a null!");
                exception.printStackTrace();
            }
        }
        if (fragmentArgs != null && fragmentArgs.length != 0 && newFragment != null) {
            newFragment.setArguments(fragmentArgs[0]);
        }
        // Because of disallowAddToBackStack, Back does not return to the replaced fragment. commit
        // is asynchronous, so the swap runs later on the main thread.
        fragmentManager.beginTransaction().replace(replacedFragmentContainer, newFragment, newFragmentTag).disallowAddToBackStack().commit();
    }


}

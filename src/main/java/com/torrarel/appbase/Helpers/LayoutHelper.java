package com.torrarel.appbase.Helpers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class LayoutHelper {

    /**
     * Puts the fragment into the container, in place of whatever it held.
     */
    public static void setFragment(FragmentManager manager, int containerId, Fragment fragment) {
        // commit only schedules the transaction; the fragment is in place once the main looper has
        // run it.
        manager.beginTransaction().replace(containerId, fragment).commit();
    }
}

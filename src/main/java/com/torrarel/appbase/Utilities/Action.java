package com.torrarel.appbase.Utilities;

/**
 * A callback without a value.
 */
public interface Action {
    /**
     * A single method, so a lambda can stand in for it.
     */
    void Do();
}

package com.libs.adsmodule;

/**
 * A callback of the ads module that receives one value (null for Void).
 */
public interface Callback<T> {
    /**
     * A single method, so a lambda can stand in for it.
     */
    void Do(T param);
}

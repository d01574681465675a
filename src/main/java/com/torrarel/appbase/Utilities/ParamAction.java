package com.torrarel.appbase.Utilities;

/**
 * A callback that receives one value.
 */
public interface ParamAction<T> {
    /**
     * A single method, so a lambda can stand in for it.
     */
    void Do(T value);
}

package com.seldevex.skjlb.config;

/**
 * Load state of every ad manager.
 */
public enum AdLoadState {
    /**
     * A failed load or show returns a manager to not, per the tests.
     */
    not, loading, success, showing
}

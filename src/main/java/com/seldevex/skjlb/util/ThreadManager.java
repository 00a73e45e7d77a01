package com.seldevex.skjlb.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs delayed tasks on the main thread, where the managers' state and the SDK callbacks live.
 */
public class ThreadManager {
    private static ThreadManager instance;
    /**
     * Bound to the main looper, so a task posted from any thread runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThreadManager() {
    }

    public static ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public void executeDelayed(Runnable task, long delayMs) {
        mainHandler.postDelayed(task, delayMs);
    }
}

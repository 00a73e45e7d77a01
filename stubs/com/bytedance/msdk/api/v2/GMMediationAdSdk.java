// Stand-in for the mediation ad SDK (no registry here serves it): its start and config load. The config loads on the main looper after
// initialize; callbacks registered before then are told once.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GMMediationAdSdk {
    private static boolean configLoaded = false;
    private static final List<GMSettingConfigCallback> waiting = new ArrayList<>();

    public static void initialize(Context context, String appId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            configLoaded = true;
            List<GMSettingConfigCallback> callbacks = new ArrayList<>(waiting);
            waiting.clear();
            for (GMSettingConfigCallback callback : callbacks) {
                callback.configLoad();
            }
        });
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        waiting.add(callback);
    }
}

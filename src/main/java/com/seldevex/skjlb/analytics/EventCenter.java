package com.seldevex.skjlb.analytics;

import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes the events the ad layer sends to the game. With no game engine or analytics server here,
 * each event is written as one log line under the tag EventCenter: its name and its data as JSON.
 */
public class EventCenter {
    private static final String TAG = "EventCenter";
    private static EventCenter instance;

    private EventCenter() {
    }

    public static EventCenter getInstance() {
        if (instance == null) {
            instance = new EventCenter();
        }
        return instance;
    }

    public void sendEvent(String name, Map data) {
        // The tests read this line back by cutting off the name and one space, so keep it as name,
        // space, JSON; null data logs as {}.
        Log.i(TAG, name + " " + (data == null ? "{}" : new JSONObject(data).toString()));
    }

    public void postEvent(String name, Map data) {
        sendEvent(name, data);
    }

    // 上报激励视频结果
    public void reportRewardResult(int rewardVerified, int clickFlag, int scene, String adName,
                                   int platformId, String ecpm, String userId) {
        Map<String, Object> map = new HashMap<>();
        // adState carries rewardVerified and firmId the network platform id; userId goes in as
        // text.
        map.put("adState", rewardVerified);
        map.put("isClick", clickFlag);
        map.put("scene", scene);
        map.put("adName", adName);
        map.put("firmId", platformId);
        map.put("ecpm", ecpm);
        map.put("userId", userId);
        sendEvent("NATIVE_AD_REWARD", map);
    }
}

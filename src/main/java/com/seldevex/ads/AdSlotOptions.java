package com.seldevex.ads;

import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

/**
 * Default network options shared by the full-screen video and interstitial slots.
 */
public class AdSlotOptions {

    /**
     * Neither option sets a field here: the GDT one keeps its builder defaults, the Baidu one
     * whatever GMAdOptionUtil starts with.
     */
    public static GMAdSlotBaiduOption getBaiduOption() {
        return GMAdOptionUtil.getGMAdSlotBaiduOption().build();
    }

    public static GMAdSlotGDTOption getGdtOption() {
        return new GMAdSlotGDTOption.Builder().build();
    }
}

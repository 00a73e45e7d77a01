// Stand-in for the mediation ad SDK (no registry here serves it): one network's feed options.
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdmobNativeAdOptions {
}

// Stand-in for the mediation ad SDK (no registry here serves it): told once the SDK's config has loaded.
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {
    void configLoad();
}

// Stand-in for the mediation ad SDK (no registry here serves it): one feed ad, a 2:1 placeholder creative with
// a close button for the dislike callback.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.StubAd;

public class GMNativeAd extends StubAd {
    /** The placeholder creative's size in px. */
    public static final int CREATIVE_WIDTH = 600;
    public static final int CREATIVE_HEIGHT = 300;

    private GMNativeExpressAdListener listener;
    private GMDislikeCallback dislikeCallback;
    private View expressView;

    GMNativeAd(Activity activity) {
        super(activity, null);
        fill();
    }

    public boolean hasDislike() {
        return true;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
        dislikeCallback = callback;
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    /**
     * A fixed 600x300 is reported here, whatever the slot asked, unlike the SDK's actual rendered
     * size.
     */
    public void render() {
        expressView = placeholder(0xFF2E7D32, () -> listener.onAdClick(),
                "关闭", () -> dislikeCallback.onSelected(0, "关闭"));
        showWhenAttached(expressView, () -> listener.onAdShow());
        listener.onRenderSuccess(CREATIVE_WIDTH, CREATIVE_HEIGHT);
    }

    public View getExpressView() {
        return expressView;
    }
}

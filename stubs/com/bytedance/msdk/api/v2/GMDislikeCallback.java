// Stand-in for the mediation ad SDK (no registry here serves it): the dislike (close) choices of a feed ad.
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {
    void onShow();

    void onSelected(int position, String value);

    void onRefuse();

    void onCancel();
}

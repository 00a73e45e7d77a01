// Stand-in for the mediation ad SDK (no registry here serves it): a splash slot.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotSplash {

    public static class Builder {
        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        /**
         * Ignored here; the SDK applies it as the load timeout.
         */
        public Builder setTimeOut(int timeoutMs) {
            return this;
        }

        public GMAdSlotSplash build() {
            return new GMAdSlotSplash();
        }
    }
}

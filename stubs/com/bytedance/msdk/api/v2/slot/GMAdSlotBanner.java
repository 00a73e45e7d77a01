// Stand-in for the mediation ad SDK (no registry here serves it): a banner slot.
package com.bytedance.msdk.api.v2.slot;

/**
 * Keeps only the close-button flag; the size and refresh setters drop values the SDK's builder
 * records.
 */
public class GMAdSlotBanner {
    public final boolean allowShowCloseBtn;

    private GMAdSlotBanner(Builder builder) {
        allowShowCloseBtn = builder.allowShowCloseBtn;
    }

    public static class Builder {
        private boolean allowShowCloseBtn;

        public Builder setBannerSize(int bannerSize) {
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public Builder setRefreshTime(int seconds) {
            return this;
        }

        public Builder setAllowShowCloseBtn(boolean allow) {
            allowShowCloseBtn = allow;
            return this;
        }

        public GMAdSlotBanner build() {
            return new GMAdSlotBanner(this);
        }
    }
}

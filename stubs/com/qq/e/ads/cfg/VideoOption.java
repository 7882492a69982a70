// Stand-in for the GDT / Tencent YLH ad SDK (com.qq.e), which no registry serves: initialises, loads no ad.
package com.qq.e.ads.cfg;

/** How a video ad plays. */
public class VideoOption {
    private boolean autoPlayMuted = true;
    private boolean detailPageMuted;

    public boolean isAutoPlayMuted() {
        return autoPlayMuted;
    }

    public boolean isDetailPageMuted() {
        return detailPageMuted;
    }

    public static class Builder {
        private final VideoOption option = new VideoOption();

        public Builder setAutoPlayMuted(boolean muted) {
            option.autoPlayMuted = muted;
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            option.detailPageMuted = muted;
            return this;
        }

        public VideoOption build() {
            return option;
        }
    }
}

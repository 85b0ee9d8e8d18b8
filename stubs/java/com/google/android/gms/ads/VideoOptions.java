// Stand-in for the Google Mobile Ads video options: no video ever plays, so it holds nothing.
package com.google.android.gms.ads;

public class VideoOptions {

    VideoOptions() {
    }

    public static class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}

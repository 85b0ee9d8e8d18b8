// Stand-in for the Google Mobile Ads video options: holds the start-muted flag.
package com.google.android.gms.ads;

public class k {

    private final boolean startMuted;

    k(boolean startMuted) {
        this.startMuted = startMuted;
    }

    /** Builder. */
    public static class a_2 {

        private boolean startMuted = true;

        /** Sets start muted. */
        public a_2 a(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        /** Builds. */
        public k a() {
            return new k(startMuted);
        }
    }
}

// Stand-in for the OneSignal push service entry point: init takes the settings and does nothing; no network.
package com.onesignal;

import android.content.Context;

public final class OneSignal {

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /** How a notification that arrives while the app is open is shown. */
    public enum OSInFocusDisplayOption {
        None,
        InAppAlert,
        Notification
    }

    public static class Builder {

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribeWhenNotificationsAreDisabled) {
            return this;
        }

        public void init() {
        }
    }
}

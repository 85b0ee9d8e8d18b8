// Stand-in for the OneSignal push service entry point: init only keeps the settings; no network.
package com.onesignal;

import android.content.Context;

public final class OneSignal {

    static Context context;
    static OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
    static boolean unsubscribeWhenNotificationsAreDisabled;

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /** How a notification that arrives while the app is open is shown. */
    public enum OSInFocusDisplayOption {
        None,
        InAppAlert,
        Notification
    }

    public static class Builder {

        private final Context context;
        private OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
        private boolean unsubscribeWhenNotificationsAreDisabled;

        Builder(Context context) {
            this.context = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribeWhenNotificationsAreDisabled) {
            this.unsubscribeWhenNotificationsAreDisabled = unsubscribeWhenNotificationsAreDisabled;
            return this;
        }

        /** Keeps the settings. */
        public void init() {
            OneSignal.context = context == null ? null : context.getApplicationContext();
            OneSignal.displayOption = displayOption;
            OneSignal.unsubscribeWhenNotificationsAreDisabled = unsubscribeWhenNotificationsAreDisabled;
        }
    }
}

// Stand-in for the OneSignal push service entry point: init only keeps the settings; no network.
package com.onesignal;

import android.content.Context;

public final class ah {

    static Context context;
    static l_2 displayOption = l_2.InAppAlert;
    static boolean unsubscribeWhenNotificationsAreDisabled;

    private ah() {
    }

    /** Starts the init builder. */
    public static a_2 b(Context context) {
        return new a_2(context);
    }

    /** How a notification that arrives while the app is open is shown. */
    public enum l_2 {
        None,
        InAppAlert,
        Notification
    }

    /** Init builder. */
    public static class a_2 {

        private final Context context;
        private l_2 displayOption = l_2.InAppAlert;
        private boolean unsubscribeWhenNotificationsAreDisabled;

        a_2(Context context) {
            this.context = context;
        }

        /** Sets the display option. */
        public a_2 a(l_2 displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        /** Sets unsubscribe when notifications are disabled. */
        public a_2 a(boolean unsubscribeWhenNotificationsAreDisabled) {
            this.unsubscribeWhenNotificationsAreDisabled = unsubscribeWhenNotificationsAreDisabled;
            return this;
        }

        /** Init: keeps the settings. */
        public void a() {
            ah.context = context == null ? null : context.getApplicationContext();
            ah.displayOption = displayOption;
            ah.unsubscribeWhenNotificationsAreDisabled = unsubscribeWhenNotificationsAreDisabled;
        }
    }
}

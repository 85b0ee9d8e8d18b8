// Stand-in for the Appnext callback told when an ad is closed.
package com.appnext.core.callbacks;

public interface OnAdClosed {

    void onAdClosed();
}

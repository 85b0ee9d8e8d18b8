// Stand-in for the Appnext callback told when an ad has loaded.
package com.appnext.core.callbacks;

public interface OnAdLoaded {

    void adLoaded(String bannerId);
}

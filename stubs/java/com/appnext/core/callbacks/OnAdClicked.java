// Stand-in for the Appnext callback told when an ad is clicked.
package com.appnext.core.callbacks;

public interface OnAdClicked {

    void adClicked();
}

// Stand-in for the Appnext callback told when an ad fails to load.
package com.appnext.core.callbacks;

public interface OnAdError {

    void adError(String error);
}

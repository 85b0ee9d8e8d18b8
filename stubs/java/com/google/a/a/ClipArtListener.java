// Stand-in for the clip-art view's listener: told when the clip is tapped.
package com.google.a.a;

public interface ClipArtListener {

    /** The clip was tapped. */
    void onTap();
}

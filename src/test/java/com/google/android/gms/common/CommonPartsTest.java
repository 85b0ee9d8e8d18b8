/*
 * Two small checks of helpers: ProcessUtils returns the current process name, and
 * PostProcessedResource works as a cache key whose equality and hash depend on both of its values
 * and their order.
 */
package com.google.android.gms.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.android.gms.common.images.a.PostProcessedResourceCache;
import com.google.android.gms.common.util.ProcessUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The process name and the image cache key.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonPartsTest {

    @Test
    public void processNameIsReadFromProc() throws Exception {
        // Robolectric's process id is set to the real JVM pid so that the helper and the test read
        // the same process's command line from /proc.
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        String cmdline = new String(Files.readAllBytes(Paths.get("/proc/self/cmdline")));
        // cmdline separates arguments with NUL bytes; trim removes only the leading and trailing
        // ones, so the full command line is compared.
        assertEquals(cmdline.trim(), ProcessUtils.getMyProcessName());
    }

    @Test
    public void equalKeysHashAlike() {
        assertEquals(new PostProcessedResourceCache.PostProcessedResource(3, 4), new PostProcessedResourceCache.PostProcessedResource(3, 4));
        assertEquals(new PostProcessedResourceCache.PostProcessedResource(3, 4).hashCode(), new PostProcessedResourceCache.PostProcessedResource(3, 4).hashCode());
        // Swapping the two values gives a different key.
        assertNotEquals(new PostProcessedResourceCache.PostProcessedResource(3, 4), new PostProcessedResourceCache.PostProcessedResource(4, 3));
    }
}

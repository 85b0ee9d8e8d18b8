package com.google.android.gms.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.android.gms.common.images.a.b_2;
import com.google.android.gms.common.util.r;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The process name and the image cache key (JOB 25).
 */
@RunWith(RobolectricTestRunner.class)
public class CommonPartsTest {

    @Test
    public void processNameIsReadFromProc() throws Exception {
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        String cmdline = new String(Files.readAllBytes(Paths.get("/proc/self/cmdline")));
        assertEquals(cmdline.trim(), r.a());
    }

    @Test
    public void equalKeysHashAlike() {
        assertEquals(new b_2.a_2(3, 4), new b_2.a_2(3, 4));
        assertEquals(new b_2.a_2(3, 4).hashCode(), new b_2.a_2(3, 4).hashCode());
        assertNotEquals(new b_2.a_2(3, 4), new b_2.a_2(4, 3));
    }
}

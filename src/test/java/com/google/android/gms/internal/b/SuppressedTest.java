package com.google.android.gms.internal.b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.Collections;

/**
 * Recording suppressed throwables (JOB 24).
 */
public class SuppressedTest {

    @Test
    public void listRecorderRejectsSelfAndNullAndKeepsOneListPerThrowable() {
        Exception main = new Exception(), suppressed = new Exception();
        l_2 recorder = new l_2();
        recorder.a(main, suppressed);
        try {
            recorder.a(main, main);
            fail();
        } catch (IllegalArgumentException expected) {
            assertSame(main, expected.getCause());
        }
        try {
            recorder.a(main, null);
            fail();
        } catch (NullPointerException expected) {
        }

        j lists = new j();
        assertNull(lists.a(main, false));
        lists.a(main, true).add(suppressed);
        assertEquals(Collections.singletonList(suppressed), lists.a(main, false));
        assertNull(lists.a(suppressed, false));
    }

    @Test
    public void platformRecorderUsesAddSuppressed() {
        Exception main = new Exception(), suppressed = new Exception();
        new m_2().a(main, suppressed);
        assertArrayEquals(new Throwable[]{suppressed}, main.getSuppressed());
    }
}

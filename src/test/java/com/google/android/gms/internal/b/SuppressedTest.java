/*
 * Plain JUnit tests of two ways to record suppressed throwables: one recorder keeps them in a list
 * per throwable, and the other calls Throwable.addSuppressed on the platform.
 */
package com.google.android.gms.internal.b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.Collections;

/**
 * Recording suppressed throwables.
 */
public class SuppressedTest {

    @Test
    public void listRecorderRejectsSelfAndNullAndKeepsOneListPerThrowable() {
        Exception main = new Exception(), suppressed = new Exception();
        ListSuppressedRecorder recorder = new ListSuppressedRecorder();
        recorder.addSuppressed(main, suppressed);
        try {
            // Suppressing a throwable under itself throws IllegalArgumentException with that
            // throwable as its cause, and a null suppressed throwable throws NullPointerException.
            recorder.addSuppressed(main, main);
            fail();
        } catch (IllegalArgumentException expected) {
            assertSame(main, expected.getCause());
        }
        try {
            recorder.addSuppressed(main, null);
            fail();
        } catch (NullPointerException expected) {
        }

        SuppressedLists lists = new SuppressedLists();
        // get with false only looks up and returns null for an unknown throwable; with true it
        // creates the list, and later lookups return that same list.
        assertNull(lists.get(main, false));
        lists.get(main, true).add(suppressed);
        assertEquals(Collections.singletonList(suppressed), lists.get(main, false));
        // Lists are kept per throwable, so adding under main creates nothing for suppressed.
        assertNull(lists.get(suppressed, false));
    }

    @Test
    public void platformRecorderUsesAddSuppressed() {
        Exception main = new Exception(), suppressed = new Exception();
        new PlatformSuppressedRecorder().addSuppressed(main, suppressed);
        assertArrayEquals(new Throwable[]{suppressed}, main.getSuppressed());
    }
}

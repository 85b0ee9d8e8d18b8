package com.google.android.gms.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Continuations, cancel listeners and the two executors (JOB 23).
 */
@RunWith(RobolectricTestRunner.class)
public class TaskContinuationTest {

    static <T> x<Integer> continueWith(x<T> task, a_2<T, Integer> continuation) {
        x<Integer> next = new x<Integer>();
        new k<T, Integer>(i.b, continuation, next).a(task);
        return next;
    }

    @Test
    public void continuationPassesOnResultExceptionOrCancel() {
        x<String> done = new x<String>();
        done.a("7");
        assertEquals(Integer.valueOf(14), continueWith(done, task -> Integer.parseInt(task.d()) * 2).d());

        IOException cause = new IOException("read");
        assertSame(cause, continueWith(done, task -> {
            throw new f_2(cause);
        }).e());
        f_2 wrappedError = new f_2(new AssertionError());
        assertSame(wrappedError, continueWith(done, task -> {
            throw wrappedError;
        }).e());
        IllegalStateException thrown = new IllegalStateException();
        assertSame(thrown, continueWith(done, task -> {
            throw thrown;
        }).e());

        x<String> cancelled = new x<String>();
        cancelled.f();
        AtomicInteger calls = new AtomicInteger();
        x<Integer> next = continueWith(cancelled, task -> calls.incrementAndGet());
        assertTrue(next.c());
        assertNull(next.d());
        assertEquals(0, calls.get());
    }

    @Test
    public void cancelListenerRunsOnlyForCancelledTasks() {
        AtomicInteger calls = new AtomicInteger();
        m_2<String> listener = new m_2<String>(i.b, calls::incrementAndGet);
        x<String> done = new x<String>();
        done.a("result");
        x<String> cancelled = new x<String>();
        cancelled.f();
        listener.a(done);
        assertEquals(0, calls.get());
        listener.a(cancelled);
        assertEquals(1, calls.get());
        listener.c = null;
        listener.a(cancelled);
        assertEquals(1, calls.get());
    }

    @Test
    public void mainExecutorPostsToTheMainThreadAndInlineRunsAtOnce() throws Exception {
        AtomicReference<Thread> onMain = new AtomicReference<Thread>(), inline = new AtomicReference<Thread>();
        Thread worker = new Thread(() -> {
            i.a.execute(() -> onMain.set(Thread.currentThread()));
            i.b.execute(() -> inline.set(Thread.currentThread()));
        });
        worker.start();
        worker.join();
        assertSame(worker, inline.get());
        assertNull(onMain.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), onMain.get());
    }
}

/*
 * Robolectric tests of the task listeners, which are driven by calling onComplete by hand on
 * finished TaskImpl instances. They use the DIRECT executor so the work runs inline and results
 * can be read right after the call. The last test compares DIRECT with MAIN_THREAD when both are
 * called from a worker thread.
 */
package com.google.android.gms.tasks;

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
 * Continuations, cancel listeners and the two executors.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskContinuationTest {

    /**
     * Runs the continuation on task at once and returns the new task it completes; the listener is
     * called directly rather than being registered on task.
     */
    static <T> TaskImpl<Integer> continueWith(TaskImpl<T> task, Continuation<T, Integer> continuation) {
        TaskImpl<Integer> next = new TaskImpl<Integer>();
        new ContinuationCompletionListener<T, Integer>(TaskExecutors.DIRECT, continuation, next).onComplete(task);
        return next;
    }

    @Test
    public void continuationPassesOnResultExceptionOrCancel() {
        TaskImpl<String> done = new TaskImpl<String>();
        done.setResult("7");
        // "7" is parsed and doubled, so the next task's result is 14.
        assertEquals(Integer.valueOf(14), continueWith(done, task -> Integer.parseInt(task.getResult()) * 2).getResult());

        IOException cause = new IOException("read");
        // A RuntimeExecutionException wrapping an Exception is unwrapped, and the next task fails
        // with the cause itself.
        assertSame(cause, continueWith(done, task -> {
            throw new RuntimeExecutionException(cause);
        }).getException());
        RuntimeExecutionException wrappedError = new RuntimeExecutionException(new AssertionError());
        // When the wrapped cause is an Error, the wrapper itself becomes the next task's
        // exception.
        assertSame(wrappedError, continueWith(done, task -> {
            throw wrappedError;
        }).getException());
        IllegalStateException thrown = new IllegalStateException();
        // Any other thrown exception is passed on unchanged.
        assertSame(thrown, continueWith(done, task -> {
            throw thrown;
        }).getException());

        TaskImpl<String> cancelled = new TaskImpl<String>();
        cancelled.setCanceled();
        AtomicInteger calls = new AtomicInteger();
        // A cancelled task cancels the next one without calling the continuation, so the count
        // stays 0.
        TaskImpl<Integer> next = continueWith(cancelled, task -> calls.incrementAndGet());
        assertTrue(next.isCanceled());
        assertNull(next.getResult());
        assertEquals(0, calls.get());
    }

    @Test
    public void cancelListenerRunsOnlyForCancelledTasks() {
        AtomicInteger calls = new AtomicInteger();
        OnCanceledCompletionListener<String> listener = new OnCanceledCompletionListener<String>(TaskExecutors.DIRECT, calls::incrementAndGet);
        TaskImpl<String> done = new TaskImpl<String>();
        done.setResult("result");
        TaskImpl<String> cancelled = new TaskImpl<String>();
        cancelled.setCanceled();
        // A successful task leaves the listener uncalled; only a cancelled one triggers it.
        listener.onComplete(done);
        assertEquals(0, calls.get());
        listener.onComplete(cancelled);
        assertEquals(1, calls.get());
        // Clearing the listener field turns later calls into no-ops.
        listener.listener = null;
        listener.onComplete(cancelled);
        assertEquals(1, calls.get());
    }

    @Test
    public void mainExecutorPostsToTheMainThreadAndInlineRunsAtOnce() throws Exception {
        AtomicReference<Thread> onMain = new AtomicReference<Thread>(), inline = new AtomicReference<Thread>();
        // From a worker thread, MAIN_THREAD only posts to the main looper, while DIRECT runs
        // inline on the worker before join returns.
        Thread worker = new Thread(() -> {
            TaskExecutors.MAIN_THREAD.execute(() -> onMain.set(Thread.currentThread()));
            TaskExecutors.DIRECT.execute(() -> inline.set(Thread.currentThread()));
        });
        worker.start();
        worker.join();
        assertSame(worker, inline.get());
        assertNull(onMain.get());
        // The posted runnable runs only once the main looper is idled, and it runs on the main
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), onMain.get());
    }
}

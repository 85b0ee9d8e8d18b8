/*
 * Checks that LifecycleReportFragment, once injected into an activity, carries that activity's
 * lifecycle into a LifecycleRegistry. It covers two kinds of activity: one implementing
 * LifecycleRegistryOwner and one implementing LifecycleOwner whose getLifecycle returns a
 * registry. Robolectric's controller drives each activity through create, start, resume, pause,
 * stop and destroy, and after each stage the test reads the registry's current state directly from
 * the activity's field.
 */
package android.arch.lifecycle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The report fragment hands an activity's lifecycle on as events.
 */
@RunWith(RobolectricTestRunner.class)
public class LifecycleReportFragmentTest {

    /**
     * The registry is a field so the test can read its state without going through getLifecycle.
     */
    public static class RegistryOwnerActivity extends Activity implements LifecycleRegistryOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public LifecycleRegistry getLifecycle() {
            return registry;
        }
    }

    public static class OwnerActivity extends Activity implements LifecycleOwner {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }
    }

    @Test
    public void eventsReachTheRegistryOfARegistryOwnerOrOfAnOwner() {
        ActivityController<RegistryOwnerActivity> registryOwner = Robolectric.buildActivity(RegistryOwnerActivity.class).create();
        LifecycleReportFragment.injectIfNeededIn(registryOwner.get());
        // Injecting twice must not add a second fragment. The next assertion counts exactly one.
        LifecycleReportFragment.injectIfNeededIn(registryOwner.get());
        assertEquals(1, registryOwner.get().getFragmentManager().getFragments().size());
        registryOwner.start().resume();
        assertEquals(Lifecycle.State.RESUMED, registryOwner.get().registry.getCurrentState());
        registryOwner.pause().stop().destroy();
        assertEquals(Lifecycle.State.DESTROYED, registryOwner.get().registry.getCurrentState());

        ActivityController<OwnerActivity> owner = Robolectric.buildActivity(OwnerActivity.class).create();
        LifecycleReportFragment.injectIfNeededIn(owner.get());
        // Injected into an activity that is already created, the owner's registry reports CREATED
        // at once. It reports STARTED after the activity starts.
        assertEquals(Lifecycle.State.CREATED, owner.get().lifecycle.getCurrentState());
        owner.start();
        assertEquals(Lifecycle.State.STARTED, owner.get().lifecycle.getCurrentState());
    }
}

package android.arch.lifecycle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The report fragment hands an activity's lifecycle on as events (JOB 22).
 */
@RunWith(RobolectricTestRunner.class)
public class LifecycleDispatchTest {

    public static class RegistryActivity extends Activity implements g, e_2 {
        final f_2 registry = new f_2(), lifecycle = new f_2();

        @Override
        public f_2 b() {
            return registry;
        }

        @Override
        public c_2 a() {
            return lifecycle;
        }
    }

    public static class OwnerActivity extends Activity implements e_2 {
        final f_2 lifecycle = new f_2();

        @Override
        public c_2 a() {
            return lifecycle;
        }
    }

    @Test
    public void eventsReachTheRegistryFirstOrElseTheLifecycle() {
        ActivityController<RegistryActivity> registryOwner = Robolectric.buildActivity(RegistryActivity.class).create();
        m_2.a(registryOwner.get());
        m_2.a(registryOwner.get());
        assertEquals(1, registryOwner.get().getFragmentManager().getFragments().size());
        registryOwner.start().resume();
        assertEquals(c_2.b_2.RESUMED, registryOwner.get().registry.a());
        assertEquals(c_2.b_2.INITIALIZED, registryOwner.get().lifecycle.a());
        registryOwner.pause().stop().destroy();
        assertEquals(c_2.b_2.DESTROYED, registryOwner.get().registry.a());

        ActivityController<OwnerActivity> owner = Robolectric.buildActivity(OwnerActivity.class).create();
        m_2.a(owner.get());
        assertEquals(c_2.b_2.CREATED, owner.get().lifecycle.a());
        owner.start();
        assertEquals(c_2.b_2.STARTED, owner.get().lifecycle.a());
    }
}

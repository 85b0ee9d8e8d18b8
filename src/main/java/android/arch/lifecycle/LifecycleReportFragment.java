/*
 * A headless fragment reports its activity's lifecycle. Each fragment callback first tells
 * processListener, for create, start and resume only, and then sends the matching Lifecycle.Event
 * to the activity's registry. The same lifecycle calls drive both. onDestroy drops the listener
 * after the last event.
 */
package android.arch.lifecycle;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

public class LifecycleReportFragment extends Fragment {
    public static void injectIfNeededIn(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        // The tag lookup keeps this method from adding a second reporting fragment when it is
        // called again for the same activity.
        if (fragmentManager.findFragmentByTag("android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            fragmentManager.beginTransaction().add(new LifecycleReportFragment(), "android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            // Runs the commit now, not on a later main-loop pass, so the fragment is attached and
            // can be found by its tag as soon as this method returns.
            fragmentManager.executePendingTransactions();
        }
    }

    private void dispatchCreate(ActivityInitializationListener listener) {
        if (listener != null)
            listener.onCreate();
    }

    private void dispatch(Lifecycle.Event event) {
        // A detached fragment gets null here; null fails both instanceof checks, so the event is
        // dropped.
        Activity activity = getActivity();
        // A LifecycleRegistryOwner takes priority. Otherwise a LifecycleOwner gets the event only if
        // its lifecycle is a LifecycleRegistry, and any other activity gets nothing.
        if (activity instanceof LifecycleRegistryOwner) {
            ((LifecycleRegistryOwner) activity).getLifecycle().handleLifecycleEvent(event);
            return;
        }
        if (activity instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
            if (lifecycle instanceof LifecycleRegistry)
                ((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
        }
    }

    private void dispatchResume(ActivityInitializationListener listener) {
        if (listener != null)
            listener.onResume();
    }

    private void dispatchStart(ActivityInitializationListener listener) {
        if (listener != null)
            listener.onStart();
    }

    private ActivityInitializationListener processListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The process listener hears each stage before the activity's registry does; onStart and
        // onResume keep the same order.
        dispatchCreate(processListener);
        dispatch(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispatch(Lifecycle.Event.ON_DESTROY);
        // Cleared only after ON_DESTROY has been sent, so no later callback of this fragment
        // reaches the listener.
        processListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatch(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchResume(processListener);
        dispatch(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onStart() {
        super.onStart();
        dispatchStart(processListener);
        dispatch(Lifecycle.Event.ON_START);
    }

    @Override
    public void onStop() {
        super.onStop();
        dispatch(Lifecycle.Event.ON_STOP);
    }

    /**
     * Only create, resume and start have callbacks here; pause, stop and destroy reach only the
     * registry.
     */
    interface ActivityInitializationListener {
        void onCreate();

        void onResume();

        void onStart();
    }
}

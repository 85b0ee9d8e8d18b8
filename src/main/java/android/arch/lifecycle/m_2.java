package android.arch.lifecycle;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

/**
 * Fragment with no view that is added to an activity to pass its lifecycle callbacks on as events.
 */
public class m_2 extends Fragment {
    public static void a(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        // The tag check keeps one instance per activity. executePendingTransactions commits the
        // add at once, so a second call finds it.
        if (fragmentManager.findFragmentByTag("android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            fragmentManager.beginTransaction().add(new m_2(), "android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            fragmentManager.executePendingTransactions();
        }
    }

    private void a(a_2 listener) {
        if (listener != null)
            listener.a();
    }

    private void a(c_2.a_2 event) {
        Activity activity = getActivity();
        // An activity of type g takes priority. Otherwise an e_2 activity gets the event only if
        // its lifecycle is an f_2, and any other activity gets nothing.
        if ((activity instanceof g)) {
            ((g) activity).b().a(event);
            return;
        }
        if ((activity instanceof e_2)) {
            c_2 lifecycle = ((e_2) activity).a();
            if ((lifecycle instanceof f_2))
                ((f_2) lifecycle).a(event);
        }
    }

    private void c(a_2 listener) {
        if (listener != null)
            listener.c();
    }

    private void b(a_2 listener) {
        if (listener != null)
            listener.b();
    }

    private a_2 a;

    /**
     * Each callback runs super first, then the listener hook if one is set, then the event.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        a(a);
        a(c_2.a_2.ON_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        a(c_2.a_2.ON_DESTROY);
        // The listener is cleared only after ON_DESTROY has been sent.
        a = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        a(c_2.a_2.ON_PAUSE);
    }

    @Override
    public void onResume() {
        super.onResume();
        c(a);
        a(c_2.a_2.ON_RESUME);
    }

    @Override
    public void onStart() {
        super.onStart();
        b(a);
        a(c_2.a_2.ON_START);
    }

    @Override
    public void onStop() {
        super.onStop();
        a(c_2.a_2.ON_STOP);
    }

    interface a_2 {
        void a();

        void c();

        void b();
    }
}

package android.arch.lifecycle;

/**
 * A lifecycle whose state is moved by the events handed to it.
 */
public class f_2 extends c_2 {

    private b_2 state = b_2.INITIALIZED;

    public void a(a_2 event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                state = b_2.CREATED;
                break;
            case ON_START:
            case ON_PAUSE:
                state = b_2.STARTED;
                break;
            case ON_RESUME:
                state = b_2.RESUMED;
                break;
            case ON_DESTROY:
                state = b_2.DESTROYED;
                break;
        }
    }

    @Override
    public b_2 a() {
        return state;
    }
}

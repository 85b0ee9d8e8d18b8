package android.arch.lifecycle;

/**
 * A lifecycle: the events an owner goes through and the state they lead to.
 */
public abstract class c_2 {

    public enum a_2 {
        ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY
    }

    public enum b_2 {
        DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED
    }

    public abstract b_2 a();
}

package android.arch.lifecycle;

/**
 * Something that has a lifecycle.
 */
public interface e_2 {
    c_2 a();
}

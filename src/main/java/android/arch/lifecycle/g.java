package android.arch.lifecycle;

/**
 * Something that keeps its own lifecycle registry.
 */
public interface g {
    f_2 b();
}

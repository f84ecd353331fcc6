package androidx.fragment.app;

/**
 * An action run by h(), as x_2$h implements it.
 */
public interface b0_2 {
    void h();
}

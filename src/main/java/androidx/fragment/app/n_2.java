package androidx.fragment.app;

/**
 * The value x_2$h captures.
 */
public class n_2 {
}

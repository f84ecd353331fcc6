package androidx.fragment.app;

public final class x_2$h implements b0_2 {

    public final n_2 val$c;

    /**
     * Stores the value unchecked; a null fails only later, in h().
     */
    public x_2$h(n_2 value) {
        this.val$c = value;
    }

    @Override
    public final void h() {
        // Fails with a NullPointerException if the captured value is null
        val$c.getClass();
    }
}

package v3;

/**
 * Parcel helper of the binder proxies; they only read a to load this class.
 */
public final class c {
    public static int a;
}

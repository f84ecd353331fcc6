package i3;

/**
 * Empty generic base of the objects ScopeHolder creates.
 */
public abstract class a_2<A, B> {
}

package listeners;

/**
 * The callback DataCollectionState keeps for its flag; nothing calls it.
 */
public interface Callback {
}

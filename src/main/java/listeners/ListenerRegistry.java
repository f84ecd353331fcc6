package listeners;

import java.util.concurrent.Executor;

import listeners.b_2;
import u5.z_2;

/**
 * Two ways to register: with a result object, or with an executor plus a listener.
 */
public interface ListenerRegistry {
    void addResultListener(z_2 taskResult);

    void addListener(Executor executor, b_2 successListener);
}

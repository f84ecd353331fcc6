/*
 * Declares two registration methods: one takes a Task, the other an Executor together with an
 * OnSuccessListener.
 */
package listeners;

import java.util.concurrent.Executor;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public interface ListenerRegistry {
    void addResultListener(Task<?> taskResult);

    void addListener(Executor executor, OnSuccessListener<?> successListener);
}

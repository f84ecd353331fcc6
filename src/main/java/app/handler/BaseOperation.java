package app.handler;

import kotlinx.coroutines.Delay;
import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * Declares no members; it only joins MainCoroutineDispatcher and Delay into one base type.
 */
public abstract class BaseOperation extends MainCoroutineDispatcher implements Delay {
}

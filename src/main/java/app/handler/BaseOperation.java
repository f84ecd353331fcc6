package app.handler;

import r6.h_2;
import r6.p_2;

/**
 * Declares no members; it only joins p_2 and h_2 into one base type.
 */
public abstract class BaseOperation extends p_2 implements h_2 {
}

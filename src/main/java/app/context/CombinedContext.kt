/*
 * Holds a coroutine context of two or more elements as a chain: each node keeps one element plus
 * the context to its left, and the far left end is a single element. Lookup, equality and removal
 * walk from the newest node toward that end. Fold visits elements from the leftmost one, so
 * toString prints them in the order they were added.
 */
package app.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.EmptyCoroutineContext

internal class CombinedContext(
    val element: Element,
    val left: CoroutineContext
) : CoroutineContext, Serializable {

    /**
     * Order is ignored, so [A, B] equals [B, A]: the sizes must match and every element of this
     * one must be found in the other.
     */
    override fun equals(other: Any?) : Boolean =
        this === other || other is CombinedContext && other.size() == size() &&
                other.containsAll(this)

    // Number of elements in the chain; a combined context holds at least two
    private fun size(): Int {
        var cur = this
        var size = 2
        while (true) {
            // Each further chained node adds one, so a chain C over B over A gives 3.
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    /**
     * This only matches the exact element, not just another element under the same key.
     */
    private fun contains(element: Element): Boolean =
        get(element.key) == element

    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            // The left end is a plain element, so it is checked last.
            if (next is CombinedContext)
                cur = next
            else
                return contains(next as Element)
        }
    }

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    /**
     * A sum does not depend on order, which keeps it consistent with equals.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override operator fun <E : Element> get(key: CoroutineContext.Key<E>): E? {
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
                continue
            }
            return next[key]
        }
    }
    object ToStringAccumulator : (String, Element) -> String {
        override fun invoke(acc: String, element: Element): String =
            if (acc.isEmpty()) element.toString() else "$acc, $element"
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // When nothing was removed, the same instance is returned instead of a copy.
            newLeft === left -> this
            // When only this element remains, it is returned alone rather than wrapped in a chain.
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    override fun toString(): String = "[" + fold("", ToStringAccumulator) + "]"
}

/*
 * Checks two coroutine building blocks under Robolectric. The first test covers how
 * CombinedContext looks up, prints, removes and compares elements. The second covers how
 * HandlerOperation dispatches a launched coroutine and its delay through a handler on the main
 * looper. That test advances the paused main looper by hand, so each log assertion pins down what
 * has run at that point.
 */
package app

import android.os.Looper
import app.context.CombinedContext
import app.handler.HandlerOperation
import app.handler.createHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.coroutines.CoroutineContext

/** The coroutine parts: CombinedContext and the main-looper HandlerOperation. */
@RunWith(RobolectricTestRunner::class)
class CoroutinePartsTest {

    /** An element that is its own key. */
    private class El(val name: String) : CoroutineContext.Element, CoroutineContext.Key<El> {
        override val key: CoroutineContext.Key<*> get() = this
        override fun toString() = name
    }

    @Test
    fun combinedContextGetFoldMinusKeyAndEquality() {
        val a = El("a"); val b = El("b"); val c = El("c")
        val abc = CombinedContext(c, CombinedContext(b, a))
        assertSame(b, abc[b])
        assertEquals("[a, b, c]", abc.toString())
        // Removing the middle element leaves an equal pair of the other two, compared by value
        // rather than by identity.
        assertEquals(CombinedContext(a, c), abc.minusKey(b))
        // A key that is not present returns the very same context instance.
        assertSame(abc, abc.minusKey(El("x")))
        // When one element remains, minusKey returns that element itself rather than a wrapper
        // around it.
        assertSame(c, CombinedContext(c, a).minusKey(a))
    }

    @Test
    fun handlerOperationRunsBlocksAndDelaysOnMainLooper() {
        val handler = createHandler(Looper.getMainLooper())
        assertSame(Looper.getMainLooper(), handler.looper)
        val operation = HandlerOperation(handler)
        val log = mutableListOf<String>()
        CoroutineScope(operation).launch {
            log += "dispatched"
            delay(1000)
            log += "delayed"
        }
        // launch only posts the block to the handler, so nothing has run before the looper is
        // idled.
        assertEquals(emptyList<String>(), log)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("dispatched"), log)
        // The delayed half resumes only after the looper's clock moves forward by the full second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("dispatched", "delayed"), log)
        // The immediate variant runs the block at once on the main thread, with no idle call
        // needed.
        CoroutineScope(operation.immediate).launch { log += "immediate" }
        assertEquals("immediate", log.last())
    }
}

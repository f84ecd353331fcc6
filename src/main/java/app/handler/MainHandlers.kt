/*
 * Builds Handlers that post asynchronous messages, which are not held back by synchronization
 * barriers in the looper's queue. createHandler picks the way to make one based on the API level,
 * and mainQueue wraps one bound to the main looper in a HandlerOperation.
 */
@file:JvmName("MainHandlers")

package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

@Volatile
private var choreographer: Choreographer? = null

fun createHandler(looper: Looper): Handler {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val createMethod =
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
        // createAsync is static, so it is invoked with a null receiver.
        return createMethod.invoke(null, looper) as Handler
    }
    val constructor = try {
        Handler::class.java.getDeclaredConstructor(
            Looper::class.java,
            Handler.Callback::class.java,
            Boolean::class.java
        )
    } catch (e: NoSuchMethodException) {
        // Without the hidden constructor, a plain Handler is returned, whose messages are
        // synchronous.
        return Handler(looper)
    }
    // A null callback is passed, and true requests asynchronous messages.
    return constructor.newInstance(looper, null, true)
}

// Stays null when the main-looper handler cannot be created
private val mainQueue: BaseOperation? =
    runCatching { HandlerOperation(createHandler(Looper.getMainLooper())) }.getOrNull()

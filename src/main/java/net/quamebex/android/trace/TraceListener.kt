package net.quamebex.android.trace

/**
 * Gets each track point as the JSON text that goes on to Dart.
 */
interface TraceListener {
    fun callHandle(msg: String)
}

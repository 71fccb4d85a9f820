/*
 * Emits each element from source's iterator into collector, after calling collector.B().
 * collectFlow and collectAndDiscard both route there, the latter always with shouldClose set.
 * wrapFlow and wrapFlowBuffered differ only in the flag given to gq0.
 */
package unnamed

suspend fun collectFlow(collector: vz2<Any?>, source: dh7<Any?>, shouldClose: Boolean) {
    collectFlowImpl(collector, source, shouldClose)
}

fun wrapFlowBuffered(source: dh7<Any?>): uz2<Any?> {
    return gq0(source, true)
}

suspend fun collectAndDiscard(collector: vz2<Any?>, channel: dh7<Any?>) {
    collectFlowImpl(collector, channel, shouldClose = true)
}

suspend fun collectFlowImpl(collector: vz2<Any?>, source: dh7<Any?>, shouldClose: Boolean) {
    collector.B()
    var failure: Throwable? = null
    try {
        val iterator = source.iterator()
        while (iterator.b()) {
            collector.emit(iterator.next())
        }
    } catch (thrown: Throwable) {
        failure = thrown
        throw thrown
    } finally {
        // The finally block runs on success and on failure, and failure is null after a normal
        // end.
        if (shouldClose) {
            source.a(failure)
        }
    }
}

fun transformFlow(flow: uz2<Any?>, scope: ki1): dh7<Any?> {
    return flow.b().m(scope)
}

fun wrapFlow(source: dh7<Any?>): uz2<Any?> {
    return gq0(source, false)
}

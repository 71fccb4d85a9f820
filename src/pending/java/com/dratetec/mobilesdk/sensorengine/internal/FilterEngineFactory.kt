package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Creates the filter engine adapter; initialization failures are logged and rethrown.
 */
internal class FilterEngineFactory(
    private val filterEngine: FilterEngineWrapper2
) : () -> FilterEngineAdapter3 {

    override fun invoke(): FilterEngineAdapter3 =
        try {
            FilterEngineAdapter3(
                FilterEngineWrapper(filterEngine.createEngine())
            )
        } catch (t: Throwable) {
            Logger.instance.debug("FilterEngineWrapper", "Filter Engine initialize failed", exception = t)
            // After logging, the original Throwable propagates unchanged, so the caller sees the
            // failure and gets no adapter.
            throw t
        }
}

// Stand-in for CameraX (androidx.camera, served only from Google's repository): the image
// analysis use case.
package androidx.camera.core

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Hands the camera's frames to an [Analyzer] on its executor. With STRATEGY_KEEP_ONLY_LATEST a
 * frame that arrives while the analyzer still holds the previous one is dropped.
 */
class ImageAnalysis private constructor(val backpressureStrategy: Int) : UseCase() {

    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    private var executor: Executor? = null
    internal var analyzer: Analyzer? = null
        private set
    private val busy = AtomicBoolean(false)

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.executor = executor
        this.analyzer = analyzer
    }

    fun clearAnalyzer() {
        executor = null
        analyzer = null
    }

    /** Passes [frame] to the analyzer; returns false when it was dropped. */
    internal fun analyze(frame: ImageProxy): Boolean {
        val target = analyzer ?: return false
        val runOn = executor ?: return false
        if (backpressureStrategy == STRATEGY_KEEP_ONLY_LATEST && !busy.compareAndSet(false, true)) return false
        runOn.execute {
            val tracked = object : ImageProxy {
                override fun toBitmap() = frame.toBitmap()
                override fun close() {
                    busy.set(false)
                    frame.close()
                }
            }
            target.analyze(tracked)
        }
        return true
    }

    class Builder {
        private var strategy = STRATEGY_KEEP_ONLY_LATEST

        fun setBackpressureStrategy(strategy: Int): Builder = apply { this.strategy = strategy }

        fun build(): ImageAnalysis = ImageAnalysis(strategy)
    }

    companion object {
        const val STRATEGY_KEEP_ONLY_LATEST = 0
        const val STRATEGY_BLOCK_PRODUCER = 1
    }
}

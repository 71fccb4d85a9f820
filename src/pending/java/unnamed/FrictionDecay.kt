/*
 * Models motion that slows exponentially under friction. Value and velocity follow e^(f·t) with t
 * in seconds, and the target value and duration are where speed falls to the threshold. All four
 * methods share the negative friction field.
 */
package unnamed

import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln

class FrictionDecay constructor(
    friction: Float = 1.0f,
    absVelocityThreshold: Float = 0.1f
) : DecaySpec {

    override val velocityThreshold: Float = maxOf(0.0000001f, kotlin.math.abs(absVelocityThreshold))

    /**
     * Stored negative so the exponentials decay; the default friction of 1 gives -4.2.
     */
    private val friction = maxOf(0.0001f, friction) * -4.2f

    override fun getTargetValue(startValue: Float, startVelocity: Float): Float {
        if (kotlin.math.abs(startVelocity) <= velocityThreshold) {
            return startValue
        } else {
            // With velocity 100 and threshold 0.1 this is ln 0.001 ≈ -6.91. The exponent below
            // reduces to it, so the result is startValue + 23.81 - 0.02.
            val vToVal = ln(kotlin.math.abs(velocityThreshold / startVelocity).toDouble())

            return startValue - startVelocity / friction +
                startVelocity / friction * exp(friction * (vToVal / friction * 1000) / 1000.0f).toFloat()
        }
    }

    /**
     * Same example: -6.91 × 1000 / -4.2 ≈ 1644 ms, returned as 1,644,000,000 ns.
     */
    override fun getDurationNanos(startValue: Float, startVelocity: Float): Long {
        // Duration is computed in millis, truncated, then converted to nanos.
        return (ln((velocityThreshold / kotlin.math.abs(startVelocity)).toDouble()).toFloat() * 1000.0f / friction).toLong() * 1_000_000L
    }

    override fun getValueAt(playTimeNanos: Long, startValue: Float, startVelocity: Float): Float {
        val timeInMillis = playTimeNanos / 1_000_000L // Truncate to millis
        return startValue - startVelocity / friction +
            startVelocity / friction * exp(friction * timeInMillis / 1000.0f)
    }

    override fun getVelocityAt(playTimeNanos: Long, startValue: Float, startVelocity: Float)
        : Float {
            val timeInMillis = playTimeNanos / 1_000_000L
            return startVelocity * exp(timeInMillis / 1000.0f * friction)
        }
}

package unnamed

/**
 * Repeats [animation] without end. Unless [repeatMode] is [RepeatMode.Restart], every other
 * iteration runs backwards. The play time is shifted by an offset given in milliseconds.
 */
class RepeatableSpec(
    private val animation: DurationBasedSpec,
    private val repeatMode: RepeatMode,
    iterations: Long
) : VectorAnimationSpec {

    /**
     * The delay counts inside every period; for example, 300 ms duration with 0 delay gives
     * 300_000_000 ns.
     */
    private val periodNanos = (animation.durationMillis + animation.delayMillis) * 1_000_000L

    /**
     * The constructor value is read as milliseconds and added to every play time.
     */
    private val offsetNanos = iterations * 1_000_000

    /**
     * Use repeated play time by using the modulo of periodNanos.
     */
    private fun getRepeatedPlayTime(playTime: Long): Long {
        // Shifted times at or before zero clamp to the start, and a zero period would make the
        // division below throw.
        if (playTime + offsetNanos <= 0) return 0L
        val iterations = (playTime + offsetNanos) / periodNanos

        val repeatedPlayTime = when {
            // Odd iterations run backwards unless the mode is Restart; for example, with a 300 ms
            // period at 400 ms, iteration 1 gives 200 ms, while Restart gives 100 ms.
            repeatMode != RepeatMode.Restart && iterations % 2 != 0L -> {
                (iterations + 1) * periodNanos - (playTime + offsetNanos)
            }
            else -> {
                (playTime + offsetNanos) - iterations * periodNanos
            }
        }
        return repeatedPlayTime
    }

    /**
     * Once the first period has passed, the velocity of the original animation at the end of that
     * period is used in place of the initial velocity.
     */
    private fun <V : Vector> getDelayedValue(
        playTime: Long,
        startValue: V,
        initialVelocity: V,
        endValue: V
    ): V =
        when {
            playTime + offsetNanos > periodNanos -> /* restarting case */ animation.getVelocityFromNanos(
                periodNanos - offsetNanos, startValue, endValue, initialVelocity
            )
            else -> initialVelocity
        }

    override fun isInfinite(): Boolean = true

    /**
     * Long.MAX_VALUE stands for no end, matching isInfinite.
     */
    override fun getDurationNanos(
        initialValue: Vector,
        targetValue: Vector,
        initialVelocity: Vector
    ): Long = Long.MAX_VALUE

    override fun <V : Vector> getValue(
        playTime: Long,
        initialValue: V,
        targetValue: V,
        initialVelocity: V
    ): V = animation.getValueFromNanos(
        getRepeatedPlayTime(playTime), initialValue, targetValue,
        getDelayedValue(playTime, initialValue, initialVelocity, targetValue)
    )

    override fun <V : Vector> getVelocityFromNanos(
        playTime: Long,
        initialValue: V,
        targetValue: V,
        initialVelocity: V
    ): V = animation.getVelocityFromNanos(
        getRepeatedPlayTime(playTime), initialValue, targetValue,
        getDelayedValue(playTime, initialValue, initialVelocity, targetValue)
    )
}

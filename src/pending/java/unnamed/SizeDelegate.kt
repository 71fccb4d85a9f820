/*
 * Adapts a ScalarTimingSpec built from width, height and config into a SizedSpec over value
 * vectors by wrapping it in a VectorTimingSpec. calculateFirst returns the delegate's value at the
 * play time, and calculateSecond returns its velocity.
 */
package unnamed

class SizeDelegate(
    private val width: Int = 300,
    private val height: Int = 0,
    private val config: RequestOption = defaultRequestOption(),
) : SizedSpec {

    private val delegate = VectorTimingSpec(ScalarTimingSpec(width, height, config))
    override fun getHeight(): Int = height

    override fun getWidth(): Int = width

    override fun calculateFirst(
        playTimeNanos: Long,
        initialValue: ValueVector,
        targetValue: ValueVector,
        initialVelocity: ValueVector
    ): ValueVector = delegate.valueAt(playTimeNanos, initialValue, targetValue, initialVelocity)

    override fun calculateSecond(
        playTimeNanos: Long,
        initialValue: ValueVector,
        targetValue: ValueVector,
        initialVelocity: ValueVector
    ): ValueVector = delegate.velocityAt(playTimeNanos, initialValue, targetValue, initialVelocity)

}

/*
 * Keeps a slider's value and offset, together with its measured track size, thumb width and step
 * count, as observable animated or state holders. It reports fractions and rescaled values of
 * these over the configured value range. Layout code sets the measured sizes and then calls
 * updateOffsets, which recomputes the start and end offsets and the raw offsets derived from them.
 */
package unnamed

import androidx.compose.material3.f
import androidx.compose.material3.k
import androidx.compose.material3.m
import kotlin.ranges.ClosedFloatingPointRange

class SliderRangeState(
    value: Float = 0f,
    offset: Float = 1f,
    private val steps: Int = 0,
    private val onValueChangeFinished: (() -> Unit)? = null,
    private val valueRange: ClosedFloatingPointRange<Float> = 0f..1f
) {
    private val rawValue = AnimatedFloatFactory.create(value)
    private val rawOffset = AnimatedFloatFactory.create(offset)
    private val tickFractions = steps.m()

    private val trackSize = AnimatedFloatFactory.create(0f)
    private val thumbWidth = AnimatedFloatFactory.create(0f)
    private val stepsState = IntStateFactory.create(0)
    private val rawEndOffset = AnimatedFloatFactory.create(0f)
    private val rawStartOffset = AnimatedFloatFactory.create(0f)
    private val draggingState = StateFactory.create(false)
    /**
     * Ignores the dragging flag and simply runs the finished callback, if one was given.
     */
    private val onDraggingChanged: (Boolean) -> Unit = { getOnValueChangeFinished()?.invoke() }
    private val rawOffsetStart = AnimatedFloatFactory.create(0f)
    private val rawOffsetEnd = AnimatedFloatFactory.create(0f)

    fun getOffset(): Float = getCurrentOffset()
    fun getCurrentOffset(): Float = rawOffset.value
    fun getValue(): Float = getCurrentValue()
    fun getCurrentValue(): Float = rawValue.value
    fun getOffsetFraction(): Float = f(valueRange.start, valueRange.endInclusive, getOffset())
    fun getValueFraction(): Float = f(valueRange.start, valueRange.endInclusive, getValue())
    fun getThumbWidth(): Float = thumbWidth.value
    fun getOffsetStart(): Float = rawOffsetStart.value
    fun getOffsetEnd(): Float = rawOffsetEnd.value
    fun getOnValueChangeFinished(): (() -> Unit)? = onValueChangeFinished
    fun getTrackSize(): Float = trackSize.value
    fun getSteps(): Int = stepsState.intValue

    fun scaleToUserProvidedRange(rangeStart: Float, rangeEnd: Float, value: Float): Float =
        k(valueRange.start, valueRange.endInclusive, value, rangeStart, rangeEnd)

    fun setThumbWidth(value: Float) { thumbWidth.value = value }
    fun setOffsetStart(value: Float) { rawOffsetStart.value = value }
    fun setOffsetEnd(value: Float) { rawOffsetEnd.value = value }
    fun setRawStartOffset(value: Float) { rawStartOffset.value = value }
    fun setRawEndOffset(value: Float) { rawEndOffset.value = value }
    fun setTrackSize(value: Float) { trackSize.value = value }
    fun setSteps(newSteps: Int) { stepsState.intValue = newSteps }

    fun updateOffsets() {
        // With steps 4, thumb width 2 and track size 10, min is max(4 - 1, 0) = 3 and endValue is
        // min(5, 3) = 3.
        val min = Math.max(getSteps().toFloat() - getThumbWidth() / 2f, 0f)
        val endValue = Math.min(getTrackSize() / 2f, min)

        // The states are written only when either bound changed, so repeated calls with unchanged
        // sizes make no writes.
        if (getOffsetEnd() != endValue || getOffsetStart() != min) {
            setOffsetEnd(endValue)
            setOffsetStart(min)
            // Both raw offsets are rescaled with offsetEnd passed as the range start and
            // offsetStart as the range end. The first is rescaled from the value and the second
            // from the offset.
            setRawEndOffset(scaleToUserProvidedRange(getOffsetEnd(), getOffsetStart(), getValue()))
            setRawStartOffset(scaleToUserProvidedRange(getOffsetEnd(), getOffsetStart(), getOffset()))
        }
    }
}

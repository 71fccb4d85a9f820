/*
 * Splits a packed Long into two Float bit patterns, with the horizontal scale in the upper 32 bits
 * and the vertical scale in the lower 32.
 */
package unnamed

/**
 * [of] holds two scale floats packed into one [Long], see [ScaleFactorUtils.packFloats]
 */
@JvmInline
value class ScaleFactor(val of: Long) {
  val horizontalScale: Float
    get() {
      // The check compares Long bits, because NaN never equals itself as a Float.
      if (of == Unspecified) {
        fail("ScaleFactor is unspecified")
      }
      return Float.fromBits((of shr 32).toInt())
    }

  val verticalScale: Float
    get() {
      if (of == Unspecified) {
        fail("ScaleFactor is unspecified")
      }
      return Float.fromBits((of and 0xFFFFFFFFL).toInt())
    }

  companion object {
    val Unspecified: Long = ScaleFactorUtils.packFloats(Float.NaN, Float.NaN)
  }
}

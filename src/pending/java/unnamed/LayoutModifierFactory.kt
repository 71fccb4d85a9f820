/*
 * wrapContent yields a description whose dimension is fixed to the wrap value.
 */
package unnamed

interface LayoutModifierFactory {

  companion object {
    fun wrapContent(): LayoutModifierFactory =
      DimensionDescription { Dimension.Fixed(Dimension.WRAP_DIMENSION) }
  }
}

/*
 * Layout modifier factory that holds a single base dimension function.
 */
package unnamed

class DimensionSpec(
    val baseDimension: Function1<*, *>,
) : LayoutModifierFactory

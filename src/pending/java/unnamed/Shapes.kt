/*
 * Groups five shape definitions by size, each defaulting to ShapeDefaults, so callers override
 * only what differs.
 */
package unnamed

data class Shapes(
    val extraSmall: ShapeDefinition = ShapeDefaults.extraSmall(),
    val small: ShapeDefinition = ShapeDefaults.small(),
    val medium: ShapeDefinition = ShapeDefaults.medium(),
    val large: ShapeDefinition = ShapeDefaults.large(),
    val extraLarge: ShapeDefinition = ShapeDefaults.extraLarge(),
)

/*
 * Converts a ModelSource into a ModelTarget carrying the same points.
 */
package unnamed

fun ModelSource.toModelTarget(): ModelTarget =
    ModelTarget(points = this.points)

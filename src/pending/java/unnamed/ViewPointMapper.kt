package unnamed

import android.graphics.Matrix
import android.view.View

/**
 * Accumulates the transform from a view's own coordinates to window
 * coordinates into the supplied points, using [matrix] as scratch space.
 */
internal class ViewPointMapper(private val matrix: FloatArray):
    QuaternionCollector {

    private val location: IntArray = IntArray(2)

    override fun mapPoints(view: View, points: FloatArray) {
        // Points are initialised before the walk, since each later step builds on the previous
        // result.
        Matrix4x4Utils.init(points)
        visitLocationIntoPoints(view, points)
    }

    /**
     * Multiply the [matrix] of the supplied view with the [points] passed in
     */
    fun transformPointsWithViewMatrix(points: FloatArray, viewMatrix: Matrix) {
        MatrixValues.set(matrix, viewMatrix)
        PointMath.multiply(points, matrix)
    }

    /**
     * Offset the [points] passed in by the [dx] and [dy] of the offset
     * amounts
     */
    fun transformPointsWithOffset(points: FloatArray, dx: Float, dy: Float) {
        PointMath.offset(points, dx, dy, matrix)
    }

    /**
     * Update the [points] with the [view] location as well
     * as the view's matrix. This will then take into account basic translation
     * of the [view] as well as the rotation
     */
    fun visitLocationIntoPoints(view: View, points: FloatArray) {
        val parent = view.parent
        if (parent is View) {
            // Ancestors are applied first by recursing to the root, so offsets accumulate from the
            // outermost view inward.
            visitLocationIntoPoints(parent, points)
            // The view's scroll is subtracted, then its position in the parent added; for example
            // left 100 and scrollX 30 shift x by 70.
            transformPointsWithOffset(points, -view.scrollX.toFloat(), -view.scrollY.toFloat())
            transformPointsWithOffset(points, view.left.toFloat(), view.top.toFloat())
        } else {
            // The root has no View parent, so its window location anchors the chain.
            view.getLocationInWindow(location)
            transformPointsWithOffset(points, -view.scrollX.toFloat(), -view.scrollY.toFloat())
            transformPointsWithOffset(points, location[0].toFloat(), location[1].toFloat())
        }
        val viewMatrix = view.matrix
        // Identity matrices are skipped because multiplying by them changes nothing.
        if (!viewMatrix.isIdentity) {
            transformPointsWithViewMatrix(points, viewMatrix)
        }
    }

}

/*
 * Caches the values of a matrix built by the transform lambda for the given props, along with its
 * inverse. Each is recomputed only after invalidate() sets the dirty flags.
 */
package unnamed

import android.graphics.Matrix

class TransformCache<T>(
    val transform: T.(Matrix) -> Unit
) {
    var matrix: Matrix? = null
    var lastMatrix: Matrix? = null
    var matrixValues: FloatArray? = null
    var inverseValues: FloatArray? = null
    var matrixDirty = true
    var inverseDirty = true
    var inverseValid = true

    fun getInverse(props: T): FloatArray? {
        val inverse = inverseValues ?: createMatrixValues().also {
            inverseValues = it
        }

        if (inverseDirty) {
            // The inverse is computed from getMatrixValues, so the matrix is refreshed first when
            // needed. If invertInto fails, null is returned until the next invalidate.
            inverseValid = invertInto(getMatrixValues(props), inverse)
            inverseDirty = false
        }

        return if (inverseValid) inverse else null
    }

    fun getMatrixValues(props: T): FloatArray {
        val values = matrixValues ?: createMatrixValues().also {
            matrixValues = it
        }

        if (!matrixDirty) return values

        val matrix = this.matrix ?: Matrix().also {
            this.matrix = it
        }

        transform(props, matrix)
        val last = lastMatrix
        // An unchanged transform keeps the values copied last time
        if (last == null || matrix != last) {
            copyMatrixInto(values, matrix)
            // Two Matrix objects alternate: the one just filled becomes lastMatrix, and the old
            // one is refilled next time.
            this.matrix = last
            lastMatrix = matrix
        }
        matrixDirty = false
        return values
    }

    fun invalidate() {
        matrixDirty = true
        inverseDirty = true
    }
}

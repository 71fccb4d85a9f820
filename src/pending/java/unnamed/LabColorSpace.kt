/*
 * Defines a three-component color space whose first component spans 0 to 1 and other two span -0.5
 * to 0.5, as c and d report. h and i run one pipeline on those components: clamp to the ranges,
 * multiply by inverseXyzToRgb, cube each result, multiply by inverseRgbToXyz; h returns the first
 * two results packed in a Long, i the third. j multiplies its inputs by rgbToXyz, applies z15.a
 * per component, multiplies by xyzToRgb and wraps the result in a Color with the given alpha and
 * color space. The matrices live in the companion, so every instance shares them.
 */
package unnamed

import androidx.compose.ui.graphics.Color

class LabColorSpace(name: String, id: Int) : k01(
    name,
    xz0.a.a(),
    id
) {

    /**
     * Index 0 gets 1.0; every other index, even out of range, gets 0.5.
     */
    override fun c(index: Int): Float {
        return if (index == 0) 1.0f else 0.5f
    }

    /**
     * Mirrors c: 0.0 for index 0, -0.5 for any other index.
     */
    override fun d(index: Int): Float {
        return if (index == 0) 0.0f else -0.5f
    }

    override fun h(x: Float, y: Float, z: Float): Long {
        // Clamping keeps inputs inside the bounds from c and d, e.g. x = 1.3 becomes 1.0 and y =
        // -0.7 becomes -0.5.
        val l = if (x < 0.0f) 0.0f else (if (x > 1.0f) 1.0f else x)
        val a = if (y < -0.5f) -0.5f else (if (y > 0.5f) 0.5f else y)
        val b = if (z < -0.5f) -0.5f else (if (z > 0.5f) 0.5f else z)

        val x1: Float
        val y1: Float
        val z1: Float

        // Matrices are read column-major: entry [row + 3 * column] scales input column into output
        // row.
        x1 = l * inverseXyzToRgb[0] + a * inverseXyzToRgb[3] + b * inverseXyzToRgb[6]
        y1 = l * inverseXyzToRgb[1] + a * inverseXyzToRgb[4] + b * inverseXyzToRgb[7]
        z1 = l * inverseXyzToRgb[2] + a * inverseXyzToRgb[5] + b * inverseXyzToRgb[8]

        // Cubing keeps sign, so a negative intermediate stays negative.
        val x2 = inverseRgbToXyz[0] * (x1 * x1 * x1) + inverseRgbToXyz[3] * (y1 * y1 * y1) + inverseRgbToXyz[6] * (z1 * z1 * z1)
        // When packed below, y2's bits are masked to 32 so a negative float's sign-extended Long
        // cannot overwrite x2 in the high half.
        val y2 = inverseRgbToXyz[1] * (x1 * x1 * x1) + inverseRgbToXyz[4] * (y1 * y1 * y1) + inverseRgbToXyz[7] * (z1 * z1 * z1)

        // Packs both floats into one Long: first in the high 32 bits, second in the low 32 bits
        return (x2.toRawBits().toLong() shl 32) or (y2.toRawBits().toLong() and 0xffffffffL)
    }

    /**
     * Repeats h's clamp and first multiply to return only the third output, which h's Long has no
     * room for.
     */
    override fun i(x: Float, y: Float, z: Float): Float {
        val l = if (x < 0.0f) 0.0f else (if (x > 1.0f) 1.0f else x)
        val a = if (y < -0.5f) -0.5f else (if (y > 0.5f) 0.5f else y)
        val b = if (z < -0.5f) -0.5f else (if (z > 0.5f) 0.5f else z)

        val x1: Float
        val y1: Float
        val z1: Float

        x1 = l * inverseXyzToRgb[0] + a * inverseXyzToRgb[3] + b * inverseXyzToRgb[6]
        y1 = l * inverseXyzToRgb[1] + a * inverseXyzToRgb[4] + b * inverseXyzToRgb[7]
        z1 = l * inverseXyzToRgb[2] + a * inverseXyzToRgb[5] + b * inverseXyzToRgb[8]
        val z = inverseRgbToXyz[2] * (x1 * x1 * x1) + inverseRgbToXyz[5] * (y1 * y1 * y1) + inverseRgbToXyz[8] * (z1 * z1 * z1)
        return z
    }

    override fun j(x: Float, y: Float, z: Float, alpha: Float, colorSpace: k01): Long {

        val x1 = rgbToXyz[0] * x + rgbToXyz[3] * y + rgbToXyz[6] * z
        val y1 = rgbToXyz[1] * x + rgbToXyz[4] * y + rgbToXyz[7] * z
        val z1 = rgbToXyz[2] * x + rgbToXyz[5] * y + rgbToXyz[8] * z


        val x2 = z15.a(x1)
        val y2 = z15.a(y1)
        val z2 = z15.a(z1)

        val x3 = xyzToRgb[0] * x2 + xyzToRgb[3] * y2 + xyzToRgb[6] * z2
        val y3 = xyzToRgb[1] * x2 + xyzToRgb[4] * y2 + xyzToRgb[7] * z2
        val z3 = xyzToRgb[2] * x2 + xyzToRgb[5] * y2 + xyzToRgb[8] * z2

        return Color(x3, y3, z3, alpha, colorSpace).value.toLong()
    }

    companion object {
        /**
         * All four matrices are built once when the class loads and reused by every call.
         */
        val rgbToXyz = l01.l(
            floatArrayOf(
                0.818933f, 0.032984544f, 0.0482003f, 0.36186674f,
                0.9293119f,
                0.26436627f, -0.12885971f, 0.03614564f, 0.6338517f
            ),
            l01.e(
                eb.b.a().b(),
                ds3.a.b().c(),
                ds3.a.e().c()
            )
        )


        val xyzToRgb = floatArrayOf(
            0.21045426f, 1.9779985f, 0.025904037f,
            0.7936178f, -2.4285922f, 0.78277177f,
            -0.004072047f, 0.4505937f, -0.80867577f
        )

        val inverseRgbToXyz = l01.k(rgbToXyz)
        val inverseXyzToRgb = l01.k(xyzToRgb)

    }




}

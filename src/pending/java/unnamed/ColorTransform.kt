package unnamed

import androidx.compose.ui.graphics.Color

/**
 * Represents the color space transform from a [source] color space to a [destination]
 * color space, going through [sourceColorSpace] and [destinationColorSpace]. For the
 * RGB color model these are [source] and [destination] adapted to [Illuminant.D50];
 * otherwise they are [source] and [destination] themselves.
 */
open class ColorTransform(
    private val source: ColorSpace,
    private val destination: ColorSpace,
    private val sourceColorSpace: ColorSpace,
    private val destinationColorSpace: ColorSpace,
    private val renderIntent: RenderIntent,
    private val whitePointScale: FloatArray?,
) {
    /**
     * RGB spaces are adapted to D50 so both intermediates share one white point. whitePointScale
     * is set only for CAM16UCS with exactly one RGB side.
     */
    constructor(
        source: ColorSpace,
        destination: ColorSpace,
        renderIntent: RenderIntent,
    ) : this(
        source = source,
        destination = destination,
        sourceColorSpace = if (source.model == ColorModel.Rgb)
            source.adapt(Illuminant.D50) else source,
        destinationColorSpace = if (destination.model == ColorModel.Rgb)
            destination.adapt(Illuminant.D50) else destination,
        renderIntent = renderIntent,
        whitePointScale = createAdaptation(
            source,
            destination,
            renderIntent
        ),
    )

    /**
     * Transforms a color from [source] to [destination] by way of
     * [sourceColorSpace] and [destinationColorSpace], scaling by
     * [whitePointScale] when it is set.
     */
    open fun transform(value: Color): Color {
        val red = value.red
        val green = value.green
        val blue = value.blue
        val alpha = value.alpha

        // gives a packed long with float x in the high 32 bits and float y in the low 32 bits
        val xy = sourceColorSpace.toXy(red, green, blue)
        val x = Float.fromBits((xy shr 32).toInt())
        // The mask keeps the low 32 bits, and fromBits reads them back as the float y.
        val y = Float.fromBits((xy and 0xffffffffL).toInt())
        var z = sourceColorSpace.toZ(red, green, blue)

        var newX: Float = x
        var newY: Float = y

        // Scales XYZ channel by channel by the white point ratio. When the array is null, the
        // values pass through unscaled.
        whitePointScale?.also { (wx, wy, wz) ->
            newX *= wx
            newY *= wy
            z *= wz
        }

        // Passing destination tags the result with the caller's space rather than the D50-adapted
        // one.
        return destinationColorSpace.fromXyz(newX, newY, z, alpha, destination)
    }

    companion object Factory {
        /**
         * Implementation of [ColorTransform] to be used when a color's color space
         * does not change during transform
         */
        private class IdentityTransform(
            source: ColorSpace,
            renderIntent: RenderIntent,
        ) : ColorTransform(source, source, renderIntent) {
            /**
             * Returns the same Color, with no conversion.
             */
            override fun transform(value: Color) = value
        }

        /**
         * Create the white point scaling vector which is used to adapt colors
         * between the given [source] to a [destination], using
         * [renderIntent]. Only applies when exactly one of them uses the RGB model.
         */
        private fun createAdaptation(
            source: ColorSpace,
            destination: ColorSpace,
            renderIntent: RenderIntent,
        ): FloatArray? {
            // Only CAM16UCS uses a white point scale.
            if (renderIntent != RenderIntent.CAM16UCS) {
                return null
            }

            val sourceIsRgb = source.model == ColorModel.Rgb
            val destIsRgb = destination.model == ColorModel.Rgb
            // Both sides RGB, or neither, means both intermediates already share D50, so no scale
            // is needed.
            if (sourceIsRgb && destIsRgb) {
                return null
            }
            if (!sourceIsRgb && !destIsRgb) {
                return null
            }

            // Relies on every space with the Rgb model being an Rgb instance. Otherwise the cast
            // throws ClassCastException.
            val rgbColorSpace = (if (sourceIsRgb) source else destination) as Rgb
            // The non-RGB side uses D50 to match the constructor's adaptation. For example, an RGB
            // source white X of 0.95 over a D50 X of 0.96 gives a scale of about 0.99.
            val sourceWhitePoint =
                if (sourceIsRgb) rgbColorSpace.whitePoint.toXyz() else Illuminant.D50Xyz
            val destWhitePoint =
                if (destIsRgb) rgbColorSpace.whitePoint.toXyz() else Illuminant.D50Xyz

            return floatArrayOf(
                sourceWhitePoint[0] / destWhitePoint[0],
                sourceWhitePoint[1] / destWhitePoint[1],
                sourceWhitePoint[2] / destWhitePoint[2],
            )
        }

        /**
         * Create an identity [ColorTransform], which transforms the given
         * color space to itself.
         */
        fun identityTransform(source: ColorSpace): ColorTransform {
            // AbsoluteColorimetric makes createAdaptation return null, so the identity carries no
            // scale array.
            return IdentityTransform(
                source = source,
                renderIntent = RenderIntent.AbsoluteColorimetric,
            )
        }

    }

    /**
     * Maps RGB to RGB through a single precomputed 3x3 matrix, with each space serving as its own
     * intermediate.
     */
    class ColorSpaceAdaptation(
        private val sourceRgb: Rgb,
        private val destinationRgb: Rgb,
        renderIntent: RenderIntent,
    ) : ColorTransform(
        sourceRgb,
        destinationRgb,
        sourceRgb,
        destinationRgb,
        renderIntent,
        whitePointScale = null
    ) {
        /**
         * Built once, so each transform call costs only a matrix multiply plus the transfer
         * curves.
         */
        private val adaptMatrix: FloatArray = buildMatrix(sourceRgb, destinationRgb, renderIntent)

        override fun transform(value: Color): Color {
            val red = value.red
            val green = value.green
            val blue = value.blue
            val alpha = value.alpha

            // Linearizes the encoded channels first, because the matrix applies only to linear
            // values.
            val sourceR = sourceRgb.eotfFunc.invoke(red.toDouble()).toFloat()
            val sourceG = sourceRgb.eotfFunc.invoke(green.toDouble()).toFloat()
            val sourceB = sourceRgb.eotfFunc.invoke(blue.toDouble()).toFloat()

            // The matrix is column-major, with element (row, col) at index row + 3 * col, so red
            // takes indices 0, 3 and 6.
            val r = adaptMatrix[0] * sourceR + adaptMatrix[3] * sourceG + adaptMatrix[6] * sourceB
            val g = adaptMatrix[1] * sourceR + adaptMatrix[4] * sourceG + adaptMatrix[7] * sourceB
            val b = adaptMatrix[2] * sourceR + adaptMatrix[5] * sourceG + adaptMatrix[8] * sourceB

            // Re-encodes with the destination's transfer curve. Alpha passes through unchanged.
            return Color(
                destinationRgb.oetfFunc.invoke(r.toDouble()).toFloat(),
                destinationRgb.oetfFunc.invoke(g.toDouble()).toFloat(),
                destinationRgb.oetfFunc.invoke(b.toDouble()).toFloat(),
                alpha,
                destinationRgb
            )
        }

        private fun buildMatrix(
            sourceRgb: Rgb,
            destinationRgb: Rgb,
            renderIntent: RenderIntent,
        ): FloatArray {
            // With equal white points no chromatic adaptation is needed: source RGB goes to XYZ,
            // then to destination RGB.
            if (compare(sourceRgb.whitePoint, destinationRgb.whitePoint)) {
                // source -> xyz -> destination
                return mul3x3(destinationRgb.inverseTransform, sourceRgb.transform)
            }

            var source = sourceRgb.transform
            var destination = destinationRgb.inverseTransform

            val sourceWp = sourceRgb.whitePoint.toXyz()
            val destinationWp = destinationRgb.whitePoint.toXyz()

            // Adapt white points that differ from D50
            if (!compare(sourceRgb.whitePoint, Illuminant.D50)) {
                // A copy of D50 is passed, so the shared constant stays unchanged whatever
                // chromaticAdaptation does with its argument.
                val adaptation = chromaticAdaptation(
                    Adaptation.Bradford.transform,
                    sourceWp,
                    Illuminant.D50Xyz.copyOf()
                )
                source = mul3x3(adaptation, sourceRgb.transform)
            }

            if (!compare(destinationRgb.whitePoint, Illuminant.D50)) {
                val adaptation = chromaticAdaptation(
                    Adaptation.Bradford.transform,
                    destinationWp,
                    Illuminant.D50Xyz.copyOf()
                )
                // The adapted RGB-to-XYZ matrix is inverted to get the XYZ-to-destination matrix.
                destination = inverse3x3(mul3x3(adaptation, destinationRgb.transform))
            }

            // CAM16UCS additionally scales each XYZ channel by the source-to-destination white
            // point ratio.
            if (renderIntent == RenderIntent.CAM16UCS) {
                source = mul3x3Diag(
                    floatArrayOf(
                        sourceWp[0] / destinationWp[0],
                        sourceWp[1] / destinationWp[1],
                        sourceWp[2] / destinationWp[2],
                    ),
                    source
                )
            }

            // The product applies source first, then destination.
            return mul3x3(destination, source)
        }
    }

}

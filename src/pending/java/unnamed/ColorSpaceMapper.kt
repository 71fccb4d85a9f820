/*
 * Converts between the app's color space models and Android ColorSpace in both directions. Each
 * direction first checks sixteen predefined spaces, then builds a custom RGB space, and otherwise
 * falls back to sRGB, so unknown or non-RGB spaces become sRGB. A custom RGB space carries either
 * a parametric transfer curve or a pair of transfer functions, and the helpers adapt values
 * between lambdas and DoubleUnaryOperator.
 */
package unnamed

import android.graphics.ColorSpace
import java.util.function.DoubleUnaryOperator

object ColorSpaceMapper {
    @JvmStatic
    fun toColorSpace(colorSpace: ColorSpaceModel): ColorSpace {
        // The subject is compared with equals and the predefined branches come first, so any model
        // equal to a catalog entry maps to that named space.
        return when (colorSpace) {
            // Predefined RGB
            ColorSpaceCatalog.srgb -> ColorSpace.get(ColorSpace.Named.SRGB)
            ColorSpaceCatalog.aces -> ColorSpace.get(ColorSpace.Named.ACES)
            ColorSpaceCatalog.acesCg -> ColorSpace.get(ColorSpace.Named.ACESCG)
            ColorSpaceCatalog.adobeRgb -> ColorSpace.get(ColorSpace.Named.ADOBE_RGB)
            ColorSpaceCatalog.bt2020 -> ColorSpace.get(ColorSpace.Named.BT2020)
            ColorSpaceCatalog.bt709 -> ColorSpace.get(ColorSpace.Named.BT709)
            ColorSpaceCatalog.cieLab -> ColorSpace.get(ColorSpace.Named.CIE_LAB)
            ColorSpaceCatalog.cieXyz -> ColorSpace.get(ColorSpace.Named.CIE_XYZ)
            ColorSpaceCatalog.dciP3 -> ColorSpace.get(ColorSpace.Named.DCI_P3)
            ColorSpaceCatalog.displayP3 -> ColorSpace.get(ColorSpace.Named.DISPLAY_P3)
            ColorSpaceCatalog.extendedSrgb -> ColorSpace.get(ColorSpace.Named.EXTENDED_SRGB)
            ColorSpaceCatalog.linearExtendedSrgb -> ColorSpace.get(ColorSpace.Named.LINEAR_EXTENDED_SRGB)
            ColorSpaceCatalog.linearSrgb -> ColorSpace.get(ColorSpace.Named.LINEAR_SRGB)
            ColorSpaceCatalog.ntsc1953 -> ColorSpace.get(ColorSpace.Named.NTSC_1953)
            ColorSpaceCatalog.proPhotoRgb -> ColorSpace.get(ColorSpace.Named.PRO_PHOTO_RGB)
            ColorSpaceCatalog.smpteC -> ColorSpace.get(ColorSpace.Named.SMPTE_C)

            // Custom RGB
            is RgbColorSpaceModel -> {
                val transformDiagonal = colorSpace.whitePoint.toXyz()
                val transferParameters = colorSpace.transferParameters?.let {
                    // Android orders the parameters a, b, c, d, e, f and then gamma, so gamma goes
                    // last here, while fromColorSpace builds TransferCurve with gamma first.
                    ColorSpace.Rgb.TransferParameters(
                        it.a,
                        it.b,
                        it.c,
                        it.d,
                        it.e,
                        it.f,
                        it.gamma,
                    )
                }
                // A parametric curve wins whenever it is present, and the model's oetf and eotf
                // are then ignored.
                if (transferParameters != null) {
                    ColorSpace.Rgb(
                        colorSpace.name,
                        colorSpace.primaries,
                        transformDiagonal, transferParameters
                    )
                } else {
                    // Without parameters, the model's functions are wrapped as
                    // DoubleUnaryOperator, and only component 0's min and max are passed, which
                    // Android applies to all three components.
                    val oetf = colorSpace.oetf
                    val eotf = colorSpace.eotf
                    ColorSpace.Rgb(
                        colorSpace.name,
                        colorSpace.primaries,
                        transformDiagonal,
                        DoubleUnaryOperator { applyTransferFunction(oetf, it) },
                        DoubleUnaryOperator { applyInverseTransferFunction(eotf, it) },
                        colorSpace.getMinValue(0),
                        colorSpace.getMaxValue(0)
                    )
                }
            }

            // Default
            else -> ColorSpace.get(ColorSpace.Named.SRGB)
        }
    }

    /**
     * Converts the Number returned by a model function to Double; the inverse helper below does
     * the same for the eotf.
     */
    private fun applyTransferFunction(function: (Double) -> Number, it: Double) =
        function(it).toDouble()

    private fun applyInverseTransferFunction(function: (Double) -> Number, it: Double) =
        function(it).toDouble()

    @JvmStatic
    fun fromColorSpace(space: ColorSpace): ColorSpaceModel {
        // Named spaces are matched by id against their Named ordinal before the Rgb test, so named
        // RGB spaces map to catalog entries rather than to new models.
        return when {
            // Predefined RGB
            space.id == ColorSpace.Named.SRGB.ordinal -> ColorSpaceCatalog.srgb
            space.id == ColorSpace.Named.ACES.ordinal -> ColorSpaceCatalog.aces
            space.id == ColorSpace.Named.ACESCG.ordinal -> ColorSpaceCatalog.acesCg
            space.id == ColorSpace.Named.ADOBE_RGB.ordinal -> ColorSpaceCatalog.adobeRgb
            space.id == ColorSpace.Named.BT2020.ordinal -> ColorSpaceCatalog.bt2020
            space.id == ColorSpace.Named.BT709.ordinal -> ColorSpaceCatalog.bt709
            space.id == ColorSpace.Named.CIE_LAB.ordinal -> ColorSpaceCatalog.cieLab
            space.id == ColorSpace.Named.CIE_XYZ.ordinal -> ColorSpaceCatalog.cieXyz
            space.id == ColorSpace.Named.DCI_P3.ordinal -> ColorSpaceCatalog.dciP3
            space.id == ColorSpace.Named.DISPLAY_P3.ordinal -> ColorSpaceCatalog.displayP3
            space.id == ColorSpace.Named.EXTENDED_SRGB.ordinal -> ColorSpaceCatalog.extendedSrgb
            space.id == ColorSpace.Named.LINEAR_EXTENDED_SRGB.ordinal -> ColorSpaceCatalog.linearExtendedSrgb
            space.id == ColorSpace.Named.LINEAR_SRGB.ordinal -> ColorSpaceCatalog.linearSrgb
            space.id == ColorSpace.Named.NTSC_1953.ordinal -> ColorSpaceCatalog.ntsc1953
            space.id == ColorSpace.Named.PRO_PHOTO_RGB.ordinal -> ColorSpaceCatalog.proPhotoRgb
            space.id == ColorSpace.Named.SMPTE_C.ordinal -> ColorSpaceCatalog.smpteC

            // Custom RGB
            space is ColorSpace.Rgb -> {
                val transformMatrix = space.transform
                val it = space.transferParameters
                // Uses three white point components when there are three, otherwise only the first
                // two.
                val whitePoint = if (space.whitePoint.size == 3) {
                    WhitePointValue(space.whitePoint[0], space.whitePoint[1], space.whitePoint[2])
                } else {
                    WhitePointValue(space.whitePoint[0], space.whitePoint[1])
                }
                // Android's g, a through f are reordered with gamma first for TransferCurve, so a
                // gamma of 2.4 read from it.g becomes the first argument.
                val transferParameters = if (it != null) {
                    TransferCurve(
                        it.g,
                        it.a,
                        it.b,
                        it.c,
                        it.d,
                        it.e,
                        it.f
                    )
                } else {
                    // With null, the model relies on the oetf and eotf lambdas below, which
                    // toColorSpace wraps again.
                    null
                }
                // The lambdas keep the Android space and call its own transfer functions on each
                // use; min and max come from component 0, and the Android id is kept.
                RgbColorSpaceModel(
                    space.name,
                    space.primaries,
                    whitePoint,
                    transformMatrix,
                    { x -> applyOetf(space, x) },
                    { x -> applyEotf(space, x) },
                    space.getMinValue(0),
                    space.getMaxValue(0),
                    transferParameters,
                    space.id,
                )
            }

            // Default
            else -> ColorSpaceCatalog.srgb
        }
    }

    /**
     * The cast cannot fail when it is called from fromColorSpace, which passes only spaces already
     * tested as ColorSpace.Rgb.
     */
    internal fun applyOetf(space: ColorSpace, it: Double) = (space as ColorSpace.Rgb).oetf.applyAsDouble(it)

    internal fun applyEotf(space: ColorSpace, it: Double) = (space as ColorSpace.Rgb).eotf.applyAsDouble(it)
}

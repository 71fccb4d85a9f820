package unnamed

import android.content.pm.PackageManager
import androidx.compose.ui.platform.LocalContext
import kotlin.math.abs

/**
 * A composition local that provides the [FlingSpec] to use: [tvFlingSpec] on devices with the
 * leanback feature, the default spec elsewhere.
 */
val flingSpecFactory = LocalFactory.withComputedDefault { scope: LocalReadScope ->
    val isTv = scope.valueOf(LocalContext).packageManager
        .hasSystemFeature(PackageManager.FEATURE_LEANBACK)
    if (isTv) {
        tvFlingSpec
    } else {
        FlingSpec.defaultSpec
    }
}

internal val tvFlingSpec = object : FlingSpec {

    // With zero damping, the target position depends only on the container height and not on the
    // item size.
    private val dampingFactor = 0f

    private val thresholdFactor = 0.3f

    private val animationSpec = AnimSpecs
        .tween<Float>(
            durationMillis = 125,
            easing = CubicEasing(0.25f, 0.1f, 0.25f, 1.0f)
        )

    override fun calculateDistance(
        valLeft: Float,
        valRight: Float,
        unfoldedHeight: Float
    ): Float {
        // (valLeft + valRight) - valLeft reduces to abs(valRight), the item's extent.
        val projectedDisplacement = abs(
            (valLeft + valRight) - valLeft
        )

        val fitsInSingleCard = projectedDisplacement <= unfoldedHeight

        // Keep the leading edge at the threshold fraction of the container; if the item would not
        // fit from there, align its trailing edge with the end of the container instead.
        val initialTarget = thresholdFactor * unfoldedHeight - dampingFactor * projectedDisplacement

        // Example: height 1000, item 800 gives initialTarget 300. Since 1000 - 300 = 700 < 800,
        // the target becomes 200, so the trailing edge lands on the container end.
        val finalUnfoldedHeight =
            if (fitsInSingleCard && unfoldedHeight - initialTarget < projectedDisplacement) {
                unfoldedHeight - projectedDisplacement
            } else {
                initialTarget
            }
        // The returned value is the distance from the current leading edge to the target.
        val finalRightVal = valLeft - finalUnfoldedHeight
        return finalRightVal
    }

    override fun animationSpec(): AnimSpec<Float> = animationSpec
}

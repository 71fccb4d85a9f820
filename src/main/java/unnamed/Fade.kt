/*
 * Pairs an alpha value with a finite Compose animation spec for Floats.
 */
package unnamed

import androidx.compose.animation.core.FiniteAnimationSpec

internal data class Fade(
    val alpha: Float,
    val animationSpec: FiniteAnimationSpec<Float>
)

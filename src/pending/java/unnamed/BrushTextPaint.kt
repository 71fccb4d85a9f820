/*
 * Extends Android's TextPaint so that Compose colors, brushes, shadows, decorations and stroke
 * styles can be applied to it. Most apply methods compare the new value with the one already
 * stored and touch the underlying Paint only on a change. Brush shaders are cached by brush and
 * size in a derived state and rebuilt only when either of these changes; resetShader drops that
 * cache along with the shader. Stroke settings, shaders and ARGB color updates go through a
 * delegate that is created lazily on first use and then reused.
 */
package unnamed

import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.toArgb

internal class BrushTextPaint(flags: Int, density: Float) : TextPaint(flags) {
    init {
        this.density = density
    }

    /**
     * Shader of the current brush; it is only recreated when the brush or its size changes.
     */
    private var shaderState: State<Shader?>? = null
    private var shaderBrush: Brush? = null
    private var shaderSize: Size? = null
    private var delegate: NativeTextPaintDelegate? = null

    var textDecoration: TextDecorationStyle = TextDecorationStyle.none
    /**
     * Holds the last ARGB value sent through the delegate by applyArgbColor; applyComposeColor
     * sets the paint's own color and leaves this unchanged.
     */
    var currentColor: Int = ColorDefaults.initialValue
        private set
    var shadow: Shadow = Shadow.default
    var foregroundStyle: StrokeStyle? = null

    /**
     * Clearing all three cache fields along with the shader forces the next ShaderBrush call to
     * build a new shader.
     */
    fun resetShader() {
        shaderState = null
        shaderBrush = null
        shaderSize = null
        shader = null
    }

    /**
     * Unspecified is ignored and keeps the current color; any other color also removes a brush
     * shader, so the solid color is what draws.
     */
    fun applyComposeColor(color: Color) {
        if (color != Color.Unspecified) {
            this.color = color.toArgb()
            resetShader()
        }
    }

    fun applyShadow(value: Shadow?) {
        value?.let { shadow ->
            if (this.shadow != shadow) {
                this.shadow = shadow
                // A shadow equal to Shadow.default removes the shadow layer; a null argument
                // leaves the current shadow untouched.
                if (this.shadow == Shadow.default) {
                    clearShadowLayer()
                } else {
                    setShadowLayer(
                        TextPaintKt.minNonZero(shadow.blurRadius),
                        shadow.offset.x,
                        shadow.offset.y,
                        shadow.color.toArgb(),
                    )
                }
            }
        }
    }

    /**
     * The underline and strike-through flags are recomputed only when the style differs; null
     * keeps the current flags.
     */
    fun applyTextDecoration(decoration: TextDecorationStyle?) {
        decoration?.let {
            if (textDecoration != decoration) {
                textDecoration = decoration
                val default = TextDecorationStyle.Companion
                isUnderlineText = textDecoration.contains(default.underline)
                isStrikeThruText = textDecoration.contains(default.lineThrough)
            }
        }
    }

    fun applyForegroundStyle(drawStyle: StrokeStyle?) {
        if (drawStyle == null) {
            return
        } else if (foregroundStyle != drawStyle) {
            foregroundStyle = drawStyle
            when (drawStyle) {
                // Fill only sets the paint style; stroke width and other settings from an earlier
                // stroke style are left as they were.
                FillStyle -> {
                    style = Paint.Style.FILL
                }
                is ShaderForegroundStyle -> {
                    getDelegate().setStyle(Mode.Companion.second)
                    getDelegate().setStrokeWidth(drawStyle.width)
                    getDelegate().setStrokeMiter(drawStyle.miter)
                    getDelegate().setStrokeCap(drawStyle.cap)
                    getDelegate().setStrokeJoin(drawStyle.join)
                    getDelegate().setPathEffect(drawStyle.pathEffect)
                }
                else -> {}
            }
        }
    }

    /**
     * Null removes the shader, and a solid color is applied as a plain color after alpha
     * modulation; other brush types have no effect.
     */
    fun applyBrush(brush: Brush?, size: Size, alpha: Float) {
        when (brush) {
            null -> resetShader()
            is SolidColor -> applyComposeColor(brush.value.modulate(alpha))
            is ShaderBrush -> {
                // The shader is rebuilt only when the brush or size has changed and the size is
                // specified; with Size.Unspecified, the previous shaderState, possibly null, is
                // still sent to the delegate.
                if ((shaderBrush != brush ||
                        shaderSize == null ||
                        shaderSize != size) &&
                    size != Size.Unspecified
                ) {
                    shaderBrush = brush
                    shaderSize = size
                    // derivedStateOf defers createShader until its value is read on the next line.
                    shaderState = derivedStateOf {
                        brush.createShader(size)
                    }
                }
                getDelegate().setShader(shaderState?.value)
                // Alpha is applied on every call, including when the cached shader is reused.
                TextPaintUtils.applyAlpha(this, alpha)
            }
        }
    }

    fun applyArgbColor(value: Int) {
        // Comparing with the last sent value skips repeated updates; the first call compares
        // against ColorDefaults.initialValue.
        if (ArgbUtils.isEqual(value, this.currentColor)) {
            return
        }
        getDelegate().updateColor(value)
        currentColor = value
    }

    /**
     * The delegate is created on first use from this paint and kept afterwards; resetShader does
     * not clear it.
     */
    fun getDelegate(): NativeTextPaintDelegate {
        delegate?.let {
            return it
        }
        return PaintDelegateFactory.create(this).also { delegate = it }
    }
}

/*
 * Span that applies a fill or stroke style to text paint when text is drawn; stroke settings are
 * mapped onto android.graphics.Paint, and unrecognised cap and join values fall back to BUTT and
 * MITER.
 */
package unnamed

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

public class StrokeCharacterStyle(public val style: StrokeStyle) : CharacterStyle(), UpdateAppearance {

    private fun toPaintCap(cap: Int): Paint.Cap {
        return when {
            StrokeCap.areEqual(cap, StrokeCap.butt()) -> Paint.Cap.BUTT
            StrokeCap.areEqual(cap, StrokeCap.round()) -> Paint.Cap.ROUND
            StrokeCap.areEqual(cap, StrokeCap.square()) -> Paint.Cap.SQUARE
            else -> Paint.Cap.BUTT
        }
    }

    private fun toPaintJoin(join: Int): Paint.Join {
        return when {
            StrokeJoin.areEqual(join, StrokeJoin.miter()) -> Paint.Join.MITER
            StrokeJoin.areEqual(join, StrokeJoin.round()) -> Paint.Join.ROUND
            StrokeJoin.areEqual(join, StrokeJoin.bevel()) -> Paint.Join.BEVEL
            else -> Paint.Join.MITER
        }
    }

    override fun updateDrawState(paint: TextPaint?) {
        paint?.let {
            // A null paint, or a style that is neither FillStyle nor a Stroke, leaves the paint
            // unchanged.
            if (style == FillStyle) {
                paint.style = Paint.Style.FILL
            } else {
                val strokeStyle = style as? Stroke
                if (strokeStyle != null) {
                    paint.style = Paint.Style.STROKE
                    paint.strokeWidth = strokeStyle.width
                    paint.strokeMiter = strokeStyle.miter
                    paint.strokeJoin = toPaintJoin(strokeStyle.join)
                    paint.strokeCap = toPaintCap(strokeStyle.cap)
                    // Assigned even when null, so a stroke without a path effect clears any effect
                    // the paint already had.
                    paint.pathEffect = strokeStyle.pathEffect?.let { AndroidPathEffects.asAndroidPathEffect(it) }
                }
            }
        }
    }

}

/*
 * Text span that adds a fixed horizontal skew on top of the skew the paint already has, in both
 * the draw and the measure pass, so measuring sees the same skew as drawing.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class FloatSkewSpan extends MetricAffectingSpan {
    public final float skewX;

    public FloatSkewSpan(float skewX) {
        this.skewX = skewX;
    }

    @Override // android.text.style.CharacterStyle
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setTextSkewX(textPaint.getTextSkewX() + this.skewX);
    }

    @Override // android.text.style.MetricAffectingSpan
    public void updateMeasureState(TextPaint textPaint) {
        textPaint.setTextSkewX(textPaint.getTextSkewX() + this.skewX);
    }
}

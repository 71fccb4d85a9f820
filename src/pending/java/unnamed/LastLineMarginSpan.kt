/*
 * Leading-margin span that reserves no width but can move the canvas sideways. On the layout's
 * last line, if that line ends a paragraph, it translates by the trailing width plus the line
 * width.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan

class LastLineMarginSpan : LeadingMarginSpan {
    /**
     * Reports zero, so the span never indents the text itself.
     */
    override fun getLeadingMargin(first: Boolean): Int {
        return 0
    }

    override fun drawLeadingMargin(
        canvas: Canvas?,
        paint: Paint?,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence?,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?,
    ) {
        // Line metrics need both layout and paint, so without either nothing happens.
        if (layout == null || paint == null) {
            return
        }

        val lineIndex = layout.getLineForOffset(start)
        if (lineIndex == layout.lineCount - 1 && LayoutUtils2.isParagraphEnd(layout, lineIndex)) {
            val leftIndent = LineMetrics.trailingWidth(layout, lineIndex, paint)
            val shift = leftIndent + LineMetrics.lineWidth(layout, lineIndex, paint)
            // A zero shift skips the translate entirely.
            if (shift != 0.0f) {
                canvas!!.translate(shift, 0.0f)
            }
        }
    }
}

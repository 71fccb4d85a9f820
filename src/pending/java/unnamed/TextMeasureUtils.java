/*
 * Text measuring helpers: one estimates a width from the longest line-break segments, the others
 * decide whether letter spacing is in effect.
 */
package unnamed;

import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;

import java.text.BreakIterator;
import java.util.Iterator;
import java.util.PriorityQueue;

import kotlin.Pair;

public abstract class TextMeasureUtils {

    /**
     * Same answer as needsCustomLayout for the same arguments.
     */
    public static final boolean hasLetterSpacing(float f, CharSequence charSequence, TextPaint paint) {
        return needsCustomLayout(f, charSequence, paint);
    }

    /** Widest of the ten longest line-break segments of the text. */
    public static final float maxLineWidth(CharSequence charSequence, TextPaint paint) {
        BreakIterator lineInstance = BreakIterator.getLineInstance(paint.getTextLocale());
        lineInstance.setText(new CharSequenceCharacterIterator(charSequence, 0, charSequence.length()));
        // Ascending by segment length, so the head is always the shortest kept segment; lengths
        // are non-negative and at most the text length, so the subtraction cannot overflow.
        PriorityQueue priorityQueue = new PriorityQueue<Pair>(10, (first, second) -> compareLineLengths(first, second));
        int i = 0;
        int next = lineInstance.next();
        // -1 is BreakIterator.DONE; empty text yields no segments and the method returns 0.
        while (next != -1) {
            if (priorityQueue.size() < 10) {
                priorityQueue.add(new Pair(Integer.valueOf(i), Integer.valueOf(next)));
            } else {
                Pair pair = (Pair) priorityQueue.peek();
                // Once ten are kept, a new segment replaces the head only if strictly longer: with
                // a shortest kept length of 4, a segment from 20 to 27 evicts it, a length-4 tie
                // does not.
                if (pair != null && ((Number) pair.getSecond()).intValue() - ((Number) pair.getFirst()).intValue() < next - i) {
                    priorityQueue.poll();
                    priorityQueue.add(new Pair(Integer.valueOf(i), Integer.valueOf(next)));
                }
            }
            i = next;
            next = lineInstance.next();
        }
        Iterator it = priorityQueue.iterator();
        float f = 0.0f;
        while (it.hasNext()) {
            Pair pair2 = (Pair) it.next();
            int intValue = ((Number) pair2.component1()).intValue();
            int intValue2 = ((Number) pair2.component2()).intValue();
            // Character count only picks candidates; the result is the largest measured width
            // among them, which may come from a segment that is not the longest by count.
            f = Math.max(f, Layout.getDesiredWidth(charSequence, intValue, intValue2, paint));
        }
        return f;
    }

    public static final int compareLineLengths(Pair pair, Pair pair2) {
        return ((Number) pair.getSecond()).intValue() - ((Number) pair.getFirst()).intValue() - (((Number) pair2.getSecond()).intValue() - ((Number) pair2.getFirst()).intValue());
    }

    public static final boolean needsCustomLayout(float f, CharSequence charSequence, TextPaint paint) {
        // A zero first argument always gives false; otherwise either letter-spacing span class or
        // non-zero paint letter spacing gives true.
        if (f != 0.0f) {
            if (charSequence instanceof Spanned && (SpanChecks.hasSpan((Spanned) charSequence, LetterSpacingSpanPx.class) || SpanChecks.hasSpan((Spanned) charSequence, LetterSpacingSpanEm.class))) {
                return true;
            }
            return paint.getLetterSpacing() != 0.0f;
        }
        return false;
    }
}

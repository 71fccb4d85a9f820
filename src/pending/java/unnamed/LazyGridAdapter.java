/*
 * Contract for a lazily laid out list: first visible index, per-item offsets, item count, viewport
 * bounds, and both immediate and suspending scrolling.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface LazyGridAdapter {
   int getFirstVisibleIndex();

   float getItemOffset(int itemIndex);

   int getItemCount();

   void scrollToPosition(ScrollingScope scrollScope, int itemIndex, int itemOffset);

   Object scrollBy(Function2 block, Continuation continuation);

   int getViewportStartOffset();

   int getViewportEndOffset();
}

/*
 * Exposes a LazyStaggeredGridState through the LazyGridAdapter interface. Offsets and counts come
 * from the state's layout info, which is read again on every call. Scrolling is handed to the
 * state. When an item is off screen, its offset is estimated from the average size of the visible
 * items.
 */
package unnamed;

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

/**
 * Adapts a LazyStaggeredGridState to LazyGridAdapter. Calls read the state's current layout each
 * time, and nothing is cached here.
 */
public final class LazyStaggeredGridAdapter implements LazyGridAdapter {
   public final LazyStaggeredGridState state;

  public LazyStaggeredGridAdapter(LazyStaggeredGridState state) {
      this.state = state;
  }

  @Override
  public int getFirstVisibleIndex() {
      ValueSink.consume(CollectionsKt.lastOrNull(this.state.p().getVisibleItems()));
     return 0;
  }

  @Override
  public float getItemOffset(int index) {
     StaggeredGridLayoutInfo layoutInfo = this.state.p();
      // Returning early when no items are visible also keeps computeSpan from dividing by zero.
      if (layoutInfo.getVisibleItems().isEmpty()) {
        return 0.0F;
     }
     List<StaggeredGridItemInfo> itemInfos = layoutInfo.getVisibleItems();
     for (StaggeredGridItemInfo itemInfo : itemInfos) {
        if (itemInfo.getIndex() == index) {
           // A visible item's offset is read along the scroll axis: y for vertical layouts, x
           // otherwise.
           return layoutInfo.getOrientation() == Orientation2.Vertical ? itemInfo.getOffsetY() : itemInfo.getOffsetX();
        }
     }
     int averageItemSize = this.computeSpan(layoutInfo);
     int lanes = this.state.o();
     // Integer division groups indices into rows of lanes items. For example, with span 100, 2
     // lanes, index 7, end offset 40 and start offset 10, the result is 100*(3-20)-10 = -1710.
     return (float)averageItemSize * (index / lanes - this.getViewportEndOffset() / lanes) - this.getViewportStartOffset();
  }

  @Override
  public void scrollToPosition(ScrollingScope scrollScope, int itemIndex, int itemOffset) {
     this.state.w(itemIndex, itemOffset, true);
  }

  @Override
  public Object scrollBy(Function2 block, Continuation continuation) {
     Object result = ScrollableStates.scrollWithDefaults(this.state, null, block, continuation, 1, null);
     // The suspension marker is passed through unchanged so the caller suspends. Otherwise the
     // call completes with Unit.
     return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
  }

  @Override
  public int getViewportStartOffset() {
     return this.state.n();
  }

  @Override
  public int getViewportEndOffset() {
     return this.state.m();
  }

  /**
   * Returns the mean main-axis size of the visible items, rounded down, plus the item spacing. For
   * example, heights 90 and 111 with spacing 8 give 201/2+8 = 108. The visible list must not be
   * empty.
   */
  public final int computeSpan(StaggeredGridLayoutInfo layoutInfo) {
     List<StaggeredGridItemInfo> itemInfos = layoutInfo.getVisibleItems();
     int itemSizeSum = 0;
     for (StaggeredGridItemInfo itemInfo : itemInfos) {
        itemSizeSum += layoutInfo.getOrientation() == Orientation2.Vertical ? itemInfo.getHeight() : itemInfo.getWidth();
     }
     return itemSizeSum / itemInfos.size() + layoutInfo.getItemSpacing();
  }

  @Override
  public int getItemCount() {
     // Counts all items in the grid, not just the visible ones.
     return this.state.p().getTotalItemCount();
  }
}

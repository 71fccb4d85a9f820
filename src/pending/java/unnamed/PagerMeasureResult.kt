/*
 * Holds the outcome of one pager measure pass, exposing it as PagerLayoutInfo and delegating the
 * MeasureResult members. scrollBy applies a small scroll directly to this result by shifting page
 * offsets in place. It does so only when scrollOffset stays within one page plus spacing and the
 * page scroll fraction stays strictly between -0.5 and 0.5.
 */
package unnamed

import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.util.fastForEach
import kotlinx.coroutines.CoroutineScope

internal class PagerMeasureResult(
    override val visiblePages: List<MeasuredPage>,
    override val pageSize: Int,
    override val beforeContentPadding: Int,
    override val pageSpacing: Int,
    override val orientation: Orientation2,
    override val viewportStartOffset: Int,
    override val afterContentPadding: Int,
    override val reverseLayout: Boolean,
    override val beyondBoundsPageCount: Int,
    val firstPage: MeasuredPage?,
    val lastPage: MeasuredPage?,
    var pageScrollOffset: Float,
    var scrollOffset: Int,
    var wasScrolled: Boolean,
    override val beyondBoundsInfo: LazyListBeyondBoundsInfo,
    private val measureResult: MeasureResult,
    private val isLookahead: Boolean,
    private val beforeContentPages: List<MeasuredPage> = emptyList(),
    private val afterContentPages: List<MeasuredPage> = emptyList(),
    private val coroutineScope: CoroutineScope
) : PagerLayoutInfo, MeasureResult by measureResult {
    override val viewportSize: IntSize
        get() = IntSize(width, height)

    override val viewportEndOffset: Int
        get() = (if (orientation == Orientation2.Vertical) height else width) + afterContentPadding

    fun hasPagesBeyondViewport(): Boolean {
        val page = firstPage
        // Because && binds tighter than ||, this is true when the first page exists and is not
        // index 0, or when scrollOffset is nonzero.
        return page != null && page.index != 0 || scrollOffset != 0
    }

    fun scrollBy(delta: Int): Boolean {
        val pageSizeOffset = pageSize + pageSpacing
        if (isLookahead)
            return false
        // After the shift, scrollOffset must stay within 0 until pageSize + pageSpacing.
        if (visiblePages.isEmpty() ||
            firstPage == null ||
            scrollOffset - delta !in 0..<pageSizeOffset
        ) {
            return false
        }
        // Expresses the delta as a fraction of one page plus spacing, so a delta of 30 with
        // pageSize 100 and spacing 20 gives 0.25; a zero size yields 0 instead of dividing by
        // zero.
        val pageScrollOffsetChange = if (pageSizeOffset != 0) delta.toFloat() / pageSizeOffset else 0f
        val newPageScrollOffset = pageScrollOffset - pageScrollOffsetChange
        // For example, pageScrollOffset 0.3 minus 0.25 gives 0.05, which is allowed, while any
        // result at or beyond ±0.5 refuses the shift.
        if (lastPage == null || newPageScrollOffset >= 0.5f || newPageScrollOffset <= -0.5f) {
            return false
        }

        val firstPage = visiblePages.first()
        val lastPage = visiblePages.last()
        // The shift is accepted only when the smaller of two edge distances is greater than the
        // size of the delta, measuring the first page against the viewport start and the last page
        // against the viewport end.
        val canConsumeDelta = if (delta < 0) {
            val maxOffset = minOf(
                firstPage.offset + pageSizeOffset - viewportStartOffset,
                lastPage.offset + pageSizeOffset - viewportEndOffset
            )
            maxOffset > -delta
        } else {
            val minOffset = minOf(
                viewportStartOffset - firstPage.offset,
                viewportEndOffset - lastPage.offset
            )
            minOffset > delta
        }

        return if (canConsumeDelta) {
            // State changes only after every check has passed, so a false return leaves the result
            // unchanged.
            pageScrollOffset -= pageScrollOffsetChange
            scrollOffset -= delta
            visiblePages.fastForEach {
                it.offsetBy(delta)
            }
            beforeContentPages.fastForEach { it.offsetBy(delta) }
            afterContentPages.fastForEach { it.offsetBy(delta) }
            // wasScrolled becomes true only on a positive delta, and once true it stays true.
            if (!wasScrolled) {
                wasScrolled = delta > 0
            }
            true
        } else {
            false
        }
    }

}

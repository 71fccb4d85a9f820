package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.ceil

// ---------------------------------------------------------------------------
// Item grid
// ---------------------------------------------------------------------------

/**
 * Lays out [items] in a grid with [columns] columns.
 *
 * When [fixedSize] is false the number of columns is capped at the item count
 * and reduced so that the items are split more evenly across two rows
 * (e.g. 4 items at 3 columns renders as 2 columns). Empty slots in the last
 * row are filled with a weighted spacer so columns stay aligned.
 */
@Composable
fun <T> ItemGrid(
    items: List<T>,
    columns: Int,
    modifier: Modifier = Modifier,
    fixedSize: Boolean = false,
    spacerModifier: Modifier = Modifier,
    content: @Composable RowScope.(modifier: Modifier, item: T, index: Int) -> Unit
) {
    // With fixedSize false, columns shrink so items split more evenly across two rows: 4 items at
    // 3 columns gives ceil(4 / 2.0) = 2, and 5 items at 3 columns gives 3.
    val actualColumns = if (fixedSize) columns else {
        val count = items.size.coerceAtMost(columns).coerceAtLeast(1)
        // Only lists shorter than two full rows are rebalanced. When the count divides evenly
        // here, it equals count and fits on one row.
        if (items.size < count * 2) {
            val leftover = items.size.mod(count)
            if (leftover != 0) ceil(items.size / 2.0).toInt() else count
        } else count
    }

    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        for (rowStart in 0..items.size - 1 step actualColumns) {
            Row(
                modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.SpaceEvenly,
                content = {
                    for (index in rowStart until rowStart + actualColumns) {
                        if (index < items.size) {
                            // With the row at IntrinsicSize.Max height, fillMaxHeight stretches
                            // every cell to the tallest cell in that row.
                            content(spacerModifier.fillMaxHeight().weight(1f), items[index], index)
                        } else Spacer(spacerModifier.weight(1f))
                    }
                }
            )
        }
    }
}

// ---------------------------------------------------------------------------
// Item rows
// ---------------------------------------------------------------------------

/**
 * Lays out [items] in rows of [columns] cells separated by vertical dividers,
 * with a horizontal divider between rows and a row of column markers below.
 */
@Composable
fun <T> ItemRows(
    items: List<T>,
    columns: Int,
    content: @Composable (modifier: Modifier, item: T, index: Int) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        for (rowStart in 0..items.size - 1 step columns) {
            Row(
                modifier = Modifier.height(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // rowStart is always below items.size, so the first cell needs no bounds check.
                GridCell(rowStart, columns) { cellModifier ->
                    content(cellModifier, items[rowStart], rowStart)
                }
                for (i in (rowStart + 1) until (rowStart + columns)) {
                    if (i <= items.size - 1) {
                        GridCell(i, columns) { cellModifier ->
                            content(cellModifier, items[i], i)
                        }
                    } else {
                        // Empty slots keep a transparent divider, so cell widths match those of
                        // the filled rows.
                        EmptyGridCell(i, columns)
                    }
                }
            }
            // For example, with 7 items and 3 columns, rowStart 3 gets a divider (3 + 3 > 6 is
            // false) but rowStart 6 does not.
            if (!isInLastRow(rowStart, columns, items.size)) HorizontalDivider()
        }
        GridDividers(columns, items.size)
    }
}

// ---------------------------------------------------------------------------
// Shared helpers
// ---------------------------------------------------------------------------

@Composable
private fun RowScope.EmptyGridCell(index: Int, columns: Int) {
    Spacer(Modifier.weight(1f))
    if (!isEndOfRow(index, columns)) {
        Divider(Color.Transparent)
    }
}

@Composable
private fun RowScope.GridCell(index: Int, columns: Int, content: @Composable (Modifier) -> Unit) {
    content(Modifier.weight(1f))
    if (!isEndOfRow(index, columns)) {
        Divider()
    }
}

/**
 * With 3 columns, indices 2, 5 and 8 end a row and get no trailing divider.
 */
private fun isEndOfRow(index: Int, columns: Int) = (index + 1) % columns == 0

private fun isInLastRow(index: Int, columns: Int, count: Int) = index + columns > count - 1

/** Vertical divider filling the height of its row. */
@Composable
fun Divider(
    color: Color = colorResource(R.color.surface_layer_1_interactive)
) {
    Spacer(
        Modifier
            .width(1.dp)
            .fillMaxHeight()
            .background(color)
    )
}

@Composable
private fun SizedDivider(
    size: Dp,
    color: Color = colorResource(R.color.surface_layer_1_interactive)
) {
    Spacer(
        Modifier
            .width(1.dp)
            .height(size)
            .background(color)
    )
}

/**
 * Draws a short marker between each pair of columns; markers after the last
 * filled column of the final row are transparent.
 */
@Composable
private fun GridDividers(
    columns: Int,
    count: Int
) {
    Row(
        modifier = Modifier
    ) {
        // Equal-weight spacers around the 1dp markers line them up with the cell dividers above.
        Spacer(Modifier.weight(1f))
        for (i in 0 ..< (columns - 1)) {
            val actualColumns = count % columns
            // The final row holds count % columns cells, or a full row when that is 0. With 7
            // items and 3 columns, marker 0 is drawn and marker 1 is transparent.
            if ((if (actualColumns == 0) columns else actualColumns) > i) {
                SizedDivider(12.dp, colorResource(R.color.surface_layer_1_interactive))
            } else {
                SizedDivider(12.dp, Color.Transparent)
            }
            Spacer(Modifier.weight(1f))
        }
    }
}

/*
 * Being one shared object, it keeps the rememberSaveable key in rememberSheetState equal across
 * recompositions.
 */
package unnamed

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue

/**
 * Default `confirmValueChange` of [rememberSheetState]; accepts every [SheetValue].
 */
@OptIn(ExperimentalMaterial3Api::class)
internal object AlwaysTrueFunction : Function1<SheetValue, Boolean> {
    /**
     * The argument is ignored, so no state change is vetoed.
     */
    override fun invoke(p1: SheetValue): Boolean {
        return true
    }
}

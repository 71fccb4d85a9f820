/*
 * Models discount bottom sheets as a sealed hierarchy. The single variant reads the view model's
 * bottomSheet state inside Compose and picks its body from it: DiscountOffersScreen for the sort
 * key and DiscountOffersContent otherwise.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.jalrazo.calif.discount.ui.offers.DiscountOffersViewModel

sealed class DiscountBottomSheet {

    data class FilterOrSortBottomSheet(
        private val viewModel: DiscountOffersViewModel,
    ) : DiscountBottomSheet() {
        @Composable
        fun content() {
            // Recomposes whenever bottomSheet emits, switching the sheet's body.
            val currentBottomSheetDisplay by viewModel.bottomSheet.collectAsState()
            // Every other value falls to the else branch, including any filter key.
            if (currentBottomSheetDisplay == "bottom_sheet_sort") {
                DiscountOffersScreen(viewModel)
            } else {
                DiscountOffersContent(viewModel)
            }
        }
    }

    companion object
}

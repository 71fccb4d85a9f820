package unnamed

import android.content.Context

/** What a screen asks of its [BaseViewModel]: open the debug menu, show or hide the overlay. */
sealed class BaseViewModelEvent {
    data class ShowDebugSettings(val context: Context) : BaseViewModelEvent()

    data object ShowVisible : BaseViewModelEvent()

    data object HideVisible : BaseViewModelEvent()
}

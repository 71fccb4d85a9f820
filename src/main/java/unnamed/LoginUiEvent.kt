package unnamed

import android.content.Context
import android.os.Bundle
import android.widget.Toast

/** A web page a view model asks its screen to open, with the club it is opened for. */
data class WebViewArgs(
    val title: String,
    val url: String,
    val clubCode: String?,
    val clubZip: String?,
    val isCloseable: Boolean = true,
    val featureFlag: Boolean,
    val extras: Bundle?,
    val hideToolbar: Boolean,
)

/** What a view model asks its screen to do once: go somewhere, open a web page, show a message. */
sealed class UiEvent {
    /** Runs [actionRequest] with the screen's context; [route] and [bundle] name where it goes. */
    data class Navigate(
        val route: String? = null,
        val bundle: Bundle? = null,
        val actionRequest: ((Context) -> Unit)? = null,
    ) : UiEvent()

    data class OpenWebView(val args: WebViewArgs) : UiEvent()

    /** [duration] as a Toast length (0 short, 1 long). */
    data class ShowMessage(val message: String, val duration: Int) : UiEvent()
}

/** Hands [event] to the screen, which runs it with its context (see [UiEffect.WithContext]). */
fun BaseViewModel.sendEvent(event: UiEvent) {
    sendEffect(
        UiEffect.WithContext { context ->
            when (event) {
                is UiEvent.Navigate -> event.actionRequest?.invoke(context)
                is UiEvent.OpenWebView -> NavigationHelper().openWebView(
                    context,
                    WebViewRequest(
                        title = event.args.title,
                        url = event.args.url,
                        clubCode = event.args.clubCode,
                        zipCode = event.args.clubZip,
                    ),
                )
                is UiEvent.ShowMessage -> Toast.makeText(context, event.message, event.duration).show()
            }
        },
    )
}

/** Runs [task] counted as an outstanding request, so the screen shows it is busy meanwhile. */
suspend fun <T> BaseViewModel.runTask(disableClicks: Boolean = false, task: suspend () -> T): T =
    tryAction(disableClicks = disableClicks, action = task)

package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

/** Drawables the payment confirmation names through CommonDrawables. */
object CommonDrawables {
    val ic_arrow_back: Int = R.drawable.ic_back
}

/** Drawables the payment confirmation names through PaymentDrawables. */
object PaymentDrawables {
    val ic_payment_success: Int = R.drawable.ic_payment_success
}

/**
 * A notice across the content: an optional [title] above [message], and a close button when
 * [onDismiss] is given.
 */
@Composable
fun NoticeBanner(message: String, title: String?, onDismiss: (() -> Unit)?) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(top = 16.dp)
            .background(colorResource(ColorTokens.highlightBackground))
            .padding(12.dp)
    ) {
        Column(Modifier.weight(1f)) {
            title?.let { Text(it, style = titleTextStyle()) }
            Text(message, style = bodyTextStyle())
        }
        if (onDismiss != null) {
            IconButton(onClick = onDismiss) { Icon(Icons.Default.Close, contentDescription = null) }
        }
    }
}

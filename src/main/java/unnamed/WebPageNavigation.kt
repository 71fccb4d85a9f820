package unnamed

import android.content.Context
import com.vallenix.shell.ui.web.SecureWebViewActivity

/** Opens a web page destination ([WebPageState]: an endpoint page with its query) in the secure web view. */
fun NavigationHelper.navigate(context: Context, page: WebPageState) =
    SecureWebViewActivity.launchFromFormPost(context, page)

/*
 * Builds an HTML page with a hidden POST form, one input per map entry, plus a script that submits
 * it on load.
 */
package unnamed

import java.util.HashMap
import javax.inject.Inject

class HtmlFormBuilder @Inject constructor() {

    fun buildAutoSubmitForm(url: String, inputParameters: HashMap<*, *>): String {
        val htmlBuilder = StringBuilder()

        htmlBuilder.append("<html><body>")
        htmlBuilder.append("<form id='aceForm' method='post' action='${url.escapeHtmlAttribute()}' style='display:none'>")

        for ((key, value) in inputParameters.entries) {
            // A value such as a"b becomes a&quot;b; ampersands are escaped first so the entities
            // added afterwards are not escaped again.
            htmlBuilder.append("<input name=\"${"$key".escapeHtmlAttribute()}\" value=\"${"$value".escapeHtmlAttribute()}\"/>")
        }

        htmlBuilder.append("</form>")
        // The id looked up here must match the id given to the form above.
        htmlBuilder.append("<script type='text/javascript'>document.getElementById('aceForm').submit();</script>")
        htmlBuilder.append("</body></html>")

        return htmlBuilder.toString()
    }

    // Keeps values from closing the attribute or injecting markup; the browser decodes them back on submit
    private fun String.escapeHtmlAttribute(): String =
        replace("&", "&amp;")
            .replace("\"", "&quot;")
            .replace("'", "&#39;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
}

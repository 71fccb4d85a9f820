package unnamed

import java.util.Locale

/** Text shown in titles. */
object TextFormatter {
    /** Each word of [text] with a capital first letter and the rest lower case ("rental dwelling" → "Rental Dwelling"). */
    fun formatText(text: String): String =
        text.split(" ").joinToString(" ") { word ->
            word.lowercase(Locale.getDefault()).replaceFirstChar { it.titlecase(Locale.getDefault()) }
        }
}

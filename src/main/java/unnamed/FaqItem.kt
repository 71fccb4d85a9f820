/*
 * Immutable FAQ entry whose equality, hash and text form are written by hand over all five
 * constructor fields, including the private isWebView flag. Two entries with the same content are
 * therefore interchangeable as keys in sets and maps.
 */
package unnamed

class FaqItem(val question: String,
              val answer: String,
              val priority: Int?,
              private val isWebView: Boolean,
              val itemSection: String?){

    /**
     * Checks identity first as a fast path, then compares each field in turn; for the nullable
     * priority and itemSection, two nulls count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FaqItem) return false

        if (question != other.question) return false
        if (answer != other.answer) return false
        if (priority != other.priority) return false
        if (isWebView != other.isWebView) return false
        if (itemSection != other.itemSection) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the usual 31-multiplier fold over the same fields equals compares, so equal items
        // always produce equal hashes; a null priority or section contributes 0.
        var result = question.hashCode()
        result = 31 * result + answer.hashCode()
        result = 31 * result + (priority?.hashCode() ?: 0)
        result = 31 * result + isWebView.hashCode()
        result = 31 * result + (itemSection?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FaqInfo(question=$question, answer=$answer, priority=$priority, isWebView=$isWebView, itemSection=$itemSection)"
    }
}

/*
 * A JSON primitive that keeps any value as its toString text, with a flag saying whether it is a
 * string. Equality, hashing and printing use only that flag and text, and they ignore the
 * descriptor.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonPrimitive

public class JsonLiteral internal constructor(
    body: Any,
    public override val isString: Boolean,
    public val descriptor: SerialDescriptor? = null
) : JsonPrimitive() {

    override val content: String = body.toString()

    init {
        // A non-inline descriptor throws IllegalArgumentException.
        require(descriptor == null || descriptor.isInline)
    }

    /**
     * The string "1" and the number 1 are not equal, because isString differs.
     */
    override fun equals(other: Any?): Boolean =
        this === other ||
                (other is JsonLiteral &&
                        this.isString == other.isString &&
                        this.content == other.content)

    override fun hashCode(): Int {
        var result = isString.hashCode()
        result = 31 * result + content.hashCode()
        return result
    }

    /**
     * String content is printed quoted through printQuoted, and other content is printed raw.
     */
    override fun toString(): String = if (isString) {
        buildString {
            printQuoted(content)
        }
    } else {
        content
    }
}

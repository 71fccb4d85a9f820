/*
 * Always returns the mask given at construction, whatever the input text is.
 */
package unnamed

open class MaskFormatter(
    private val mask: String,
) : AbstractMaskFormatter() {
    override fun buildMask(text: InputText): String = mask

    companion object
}

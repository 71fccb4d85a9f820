/*
 * Describes a weighted feedback prompt that is both a Measurement and a FeedbackPrompt. The
 * mutable isFormMode flag decides title2, and through it subtitle and isPlainMode. copy rebuilds
 * an independent instance and carries that flag over.
 */
package unnamed

class FeedbackPromptConfig(
    override val index: Int,
    override val title: String,
    override val positiveButtonText: String,
    override val negativeButtonText: String,
    override val formPositiveButtonText: String,
    override val formNegativeButtonText: String,
    override val laterButtonText: String,
    weight: Double,
) : Measurement(weight), FeedbackPrompt {
    override val title2: String
        get() = if (isFormMode) "home screen feedback form" else "home screen feedback"
    override val subtitle: String
        get() = title2

    override val isPlainMode: Boolean
        get() = !isFormMode

    /**
     * This flag is not a constructor argument, so copy sets it explicitly.
     */
    override var isFormMode: Boolean = false

    /**
     * The weight is passed back as percent / 100, and isFormMode is copied onto the new instance
     * afterwards.
     */
    fun copy(): FeedbackPromptConfig {
        return FeedbackPromptConfig(
            index,
            title,
            positiveButtonText,
            negativeButtonText,
            formPositiveButtonText,
            formNegativeButtonText,
            laterButtonText,
            percent / 100,
        ).apply { isFormMode = this@FeedbackPromptConfig.isFormMode }
    }

    companion object
}

package unnamed

/**
 * Upcoming bills placeholder for when no bills are due
 *
 * @param amount the amount passed to the base placeholder
 */
class UpcomingBillsPlaceholder(
    amount: Double
) : UnusableUpcomingBillsPlaceholder(amount) {
    /**
     * The title text
     */
    override val title: String = "upcoming bills no bills due"

    /**
     * The subtitle text
     */
    override val subtitle: String = "upcoming bills no bills due"

    /**
     * Empty companion so extensions can be declared on UpcomingBillsPlaceholder.Companion.
     */
    companion object
}

/*
 * Bundles the card lists, policy items, pending benefit and insurance shown on the home screen.
 */
package unnamed

data class HomeScreenInformationWrapper(
    val homeCards: List<HomeCard>,
    val policyItems: List<PolicyItem>,
    val pendingBenefit: PendingBenefit?,
    val insurance: InsurancePolicy?,
)

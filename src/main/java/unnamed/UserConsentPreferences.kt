/*
 * Pairs a consent status with an optional set of consent categories.
 */
package unnamed

data class UserConsentPreferences(
    val consentStatus: ConsentStatus,
    val consentCategories: Set<ConsentCategory>?
)

package unnamed

/**
 * The consent-management types that [ConsentPolicyType] and [UserConsentPreferences] name and
 * nobody held, with the members they call.
 */
interface ConsentManagementPolicy {
    fun initialize(userConsentPreferences: UserConsentPreferences)
}

/**
 * GDPR policy: it works on the user's consent preferences it was created or last initialized with.
 */
class GdprConsentPolicy(userConsentPreferences: UserConsentPreferences) : ConsentManagementPolicy {
    var userConsentPreferences: UserConsentPreferences = userConsentPreferences
        private set

    override fun initialize(userConsentPreferences: UserConsentPreferences) {
        this.userConsentPreferences = userConsentPreferences
    }
}

/**
 * CCPA policy: it works on the user's consent preferences it was created or last initialized with.
 */
class CcpaConsentPolicy(userConsentPreferences: UserConsentPreferences) : ConsentManagementPolicy {
    var userConsentPreferences: UserConsentPreferences = userConsentPreferences
        private set

    override fun initialize(userConsentPreferences: UserConsentPreferences) {
        this.userConsentPreferences = userConsentPreferences
    }
}

/**
 * The user's consent decision that [UserConsentPreferences] holds.
 */
enum class ConsentStatus

/**
 * A category of tracking that the user consented to, as [UserConsentPreferences] holds them.
 */
enum class ConsentCategory

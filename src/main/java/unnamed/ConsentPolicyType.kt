package unnamed

/**
 * Consent policy types: GDPR, CCPA and custom privacy policies.
 *
 * @property key The policy identifying key.
 */
enum class ConsentPolicyType(val key: String) {
    /** GDPR - General Data Protection Regulation privacy policy */
    GDPR(key = "gdpr") {
        override fun createPolicy(userConsentPreferences: UserConsentPreferences): ConsentManagementPolicy =
            GdprConsentPolicy(userConsentPreferences)
    },

    /** CCPA - California Consumer Privacy Act privacy policy */
    CCPA(key = "ccpa") {
        override fun createPolicy(userConsentPreferences: UserConsentPreferences): ConsentManagementPolicy =
            CcpaConsentPolicy(userConsentPreferences)
    },

    /** A custom policy, must create an implementation of [ConsentManagementPolicy] */
    CUSTOM(key = "custom") {
        // Held on the enum singleton, so one assignment is shared by every caller.
        var customPolicy: ConsentManagementPolicy? = null

        // Returns the same instance on every call, re-initialized with the given preferences each
        // time. Throws while no policy is assigned.
        override fun createPolicy(userConsentPreferences: UserConsentPreferences): ConsentManagementPolicy =
            customPolicy?.let { customPolicy ->
                customPolicy.initialize(userConsentPreferences)
                customPolicy
            } ?: throw Exception(
                "Custom policy must have a ConsentManagementPolicy assigned. " +
                    "Ensure you have set one using setCustomPolicy(..)"
            )
    };

    internal abstract fun createPolicy(userConsentPreferences: UserConsentPreferences): ConsentManagementPolicy
}

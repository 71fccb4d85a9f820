package unnamed

/** The home cards' insurance section: whether the member sees the alternate insurance experience. */
data class InsurancePolicy(
    val isAlternateInsuranceExperience: Boolean,
)

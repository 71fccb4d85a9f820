package unnamed

/** Feature flags are read through [FeatureFlagManager]. */
typealias GetFeatureFlagUseCase = FeatureFlagManager

package unnamed

/** Generic values are read through [DebugClubSettings], which applies the debug overrides. */
typealias GetGenericValueUseCase = DebugClubSettings

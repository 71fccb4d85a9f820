package unnamed

/** The cached club settings are read through [ClubSettingsResolver]. */
typealias GetClubSettingsFromCacheUseCase = ClubSettingsResolver

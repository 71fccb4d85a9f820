package unnamed

/** The three kinds of club setting the debug menu lists and overrides. */
enum class ClubSettingsType { Feature, Endpoint, GenericValue }

package unnamed

/** The three kinds of club setting that debug overrides apply to. */
enum class ClubSettingsType { Feature, Endpoint, GenericValue }

package unnamed

/** What the first commit's `ProviderModule` provides as `Telemetry`; nothing reads a member of it. */
class Telemetry

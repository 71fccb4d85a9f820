package unnamed

/**
 * The stage the drive detector's bootstrap is in. The stages nest in this order, each running
 * inside the one before it: waiting for initialization, then the battery, permission and country
 * checks, then detection; [None] is the bottom, before and after the bootstrap runs.
 */
enum class BootstrapStage {
    None,
    InitWait,
    BatteryCheck,
    PermissionCheck,
    CountryCheck,
    Detecting,
}

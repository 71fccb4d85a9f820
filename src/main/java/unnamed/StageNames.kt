package unnamed

/**
 * The names the bootstrap's stages carry in their diagnostic events.
 */
object StageNames {
    fun nameOf(stage: BootstrapStage): String = when (stage) {
        BootstrapStage.None -> "none"
        BootstrapStage.InitWait -> "init_wait"
        BootstrapStage.BatteryCheck -> "battery_check"
        BootstrapStage.PermissionCheck -> "permission_check"
        BootstrapStage.CountryCheck -> "country_check"
        BootstrapStage.Detecting -> "detecting"
    }
}

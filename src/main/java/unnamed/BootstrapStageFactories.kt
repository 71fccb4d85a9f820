package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * The bootstrap's stages, each made for the scope it runs in: a stage's parts live as long as the
 * stage, and each gives the factory of the stage that follows it.
 */
interface InitWaitStageComponentFactory {
    fun step(): InitWaitStep

    fun batteryFactory(): BatteryCheckFactory.Factory

    fun interface Factory {
        fun create(scope: CoroutineScope): InitWaitStageComponentFactory
    }
}

interface BatteryCheckFactory {
    fun step(): BatteryCheckStep

    fun permissionFactory(): PermissionCheckFactory.Factory

    fun interface Factory {
        fun create(scope: CoroutineScope, configuration: CmtDriveDetectorConfiguration): BatteryCheckFactory
    }
}

interface PermissionCheckFactory {
    fun reporter(): PermissionReporter

    fun countryFactory(): CountryCheckFactory.Factory

    fun interface Factory {
        fun create(scope: CoroutineScope): PermissionCheckFactory
    }
}

interface CountryCheckFactory {
    fun info(): CountryInfo

    fun detectionFactory(): DetectionFactory.Factory

    fun interface Factory {
        fun create(scope: CoroutineScope): CountryCheckFactory
    }
}

interface DetectionFactory {
    fun source(): DrivingSource

    fun interface Factory {
        fun create(scope: CoroutineScope): DetectionFactory
    }
}

package unnamed

/**
 * The init-wait stage's work: [startDriveDetector] when the detector is initialized, [initialize]
 * running beside the later stages for as long as the detector is, [stopDriveDetector] when it is
 * reset.
 */
interface InitWaitStep {
    suspend fun initialize(config: CmtDriveDetectorConfiguration)

    suspend fun startDriveDetector(config: CmtDriveDetectorConfiguration)

    suspend fun stopDriveDetector()
}

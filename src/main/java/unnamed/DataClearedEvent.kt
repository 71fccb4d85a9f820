package unnamed

/**
 * A package's data was cleared; [packageName] is null when the broadcast named none.
 */
data class DataClearedEvent(
    override val time: DrivingState,
    val packageName: String?,
) : Event()

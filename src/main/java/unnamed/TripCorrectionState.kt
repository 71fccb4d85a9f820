package unnamed

/** Where a trip mode correction stands (TripCorrectionViewModel). */
sealed class TripCorrectionState {
    /** Nothing picked or pending: the state a correction starts from and returns to after saving. */
    class Initial : TripCorrectionState() {
        override fun equals(other: Any?) = other is Initial
        override fun hashCode() = javaClass.hashCode()
    }
}

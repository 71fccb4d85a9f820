package unnamed

/** The user's answer when correcting how a trip was travelled. */
enum class TripCorrectionType {
    I_WAS_THE_DRIVER,
    I_WAS_A_PASSENGER,
    NOT_A_CAR,
}

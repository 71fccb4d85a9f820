/*
 * Four requests the trip correction screen sends: load a trip by id, pick a correction type, save,
 * or reset.
 */
package com.jalrazo.calif.ubi.ui.trip.correction

import unnamed.TripCorrectionType

/** What the trip correction screen asks of TripCorrectionViewModel. */
sealed class TripCorrectionEvent {
    data object Reset : TripCorrectionEvent()
    data object SaveCorrection : TripCorrectionEvent()
    data class TypeSelected(val type: TripCorrectionType) : TripCorrectionEvent()
    data class LoadTrip(val tripId: String) : TripCorrectionEvent()
}

/*
 * Publishes location-based home cards according to a location-permission result. Granted runs an
 * action, with loading and overlay, that fetches the location and its cards. Denied publishes a
 * fallback card, sets activation to true, records the denial and shows a toast. Null publishes an
 * error.
 */
package com.vallenix.shell.ui.home

import com.vallenix.shell.production.R
import unnamed.Logger
import unnamed.Result2
import unnamed.ToastMessage

class PermissionCheckCollector(
    private val model: HomeViewModel
) {

    suspend fun emit(permissionGranted: Boolean?) {
        val info: (String) -> Unit = { message: String ->
            Logger.log(message)
        }

        when (permissionGranted) {
            true -> {
                model.tryAction(
                    showLoading = true,
                    tag = "checkLocation",
                    withRsoOverlay = true,
                    action = {
                        try {
                            // With no location the action ends early and emits nothing, so the
                            // card state is left as it was.
                            val location = model.locationUseCase.getLocation() ?: return@tryAction
                            val cards = model.locationBasedHomeCardsUseCase.getLocationBasedHomeCards(location)

                            model.locationCardsState.emit(Result2.Success(cards))

                            info("locationBasedHomeScreenCardsMutable emit Success")
                        } catch (e: Exception) {
                            // A failure is published as an error state and then rethrown, so
                            // tryAction still receives it.
                            info("locationBasedHomeScreenCardsMutable emit Error")

                            model.locationCardsState.emit(Result2.Error(e))

                            throw e
                        }
                    })
            }

            false -> {
                info("locationBasedHomeScreenCardsMutable emit Error")

                val noLocationCard = model.noLocationServicesHomeCardUseCase.execute()

                // Success holding the single no-location card if the use case returns one,
                // otherwise an error with no cause.
                model.locationCardsState.emit(
                    noLocationCard?.let { nlc ->
                        Result2.Success(listOf(nlc))
                    } ?: Result2.Error()
                )
                model.ubiActivationState.emit(true)
                model.locationPermissionDeniedUseCase.execute()
                model.showToast(ToastMessage(message = R.string.LOCATION_PERMISSION_DENIED_MESSAGE))
            }

            else -> {
                // A null permission result is treated as an error with no cause.
                info("locationBasedHomeScreenCardsMutable emit Error")

                model.locationCardsState.emit(Result2.Error())
            }
        }
    }
}

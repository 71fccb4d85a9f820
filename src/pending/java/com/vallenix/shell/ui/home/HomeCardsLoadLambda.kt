/*
 * Fetches home screen information, publishes it to the other-cards state, then passes its home
 * cards, the host activity and three callbacks to the UBI check use case. On a fetch failure it
 * logs, emits an empty result carrying the exception, tracks an analytics event and rethrows, so
 * the UBI check is skipped.
 */
package com.vallenix.shell.ui.home

import unnamed.AnalyticsEvent
import unnamed.AppLogger
import unnamed.HomeScreenInformation
import unnamed.HostActivity
import unnamed.ScanResult2

suspend fun <T : HostActivity> homeCardsLoadLambda(
    model: HomeViewModel,
    activity: T,
    onFirstAction: () -> Unit,
    onSecondAction: () -> Unit,
    onThirdAction: () -> Unit,
) {
    // The variable is always set once the try ends, because the catch block rethrows.
    lateinit var cards: HomeScreenInformation
    try {
        cards = model
            .homeCardsUseCase
            .fetchHomeCards()
    } catch (ex: Exception) {
        AppLogger.info("homeScreenInfoMutable emit Error")
        model.otherCardsState.emit(ScanResult2.EmptyResult(ex))
        model.analyticsHelper.track(
            AnalyticsEvent(
                "homepage",
                "unable to load getHomeCards API",
            ),
        )
        throw ex
    }
    AppLogger.info("homeScreenInfoMutable emit Success")
    model
        .otherCardsState
        .emit(ScanResult2.SuccessResult(cards))

    model.checkForUbiUseCase.handleEvents(
        homeCards = cards.homeCards,
        hostActivity = activity,
        showBadge = onFirstAction,
        navigateToUnsureActivity = onSecondAction,
        navigateToWelcomeActivity = onThirdAction,
    )
}

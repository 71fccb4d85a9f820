/*
 * Routes a tapped awareness card to one action, checked in this order. A non-empty button text
 * opens a web view, otherwise a non-empty tag goes to the phone-number callback, otherwise a
 * travel promo card triggers the travel callback. A card matching none of these does nothing.
 */
package com.vallenix.shell.ui.home

import unnamed.NavigationRequest
import unnamed.StringUtils
import unnamed.TravelPromoCard

suspend fun cardActionLambda(event: HomeEvent.AwarenessEvent, model: HomeViewModel) {
    when {
        // Button text serves as the base URL, and the title prefers the badge when it is non-null.
        event.card.cardInfo.buttonText?.isNotEmpty() == true -> {
            event.card.cardInfo.run {
                event.onWebView.invoke(
                    NavigationRequest(
                        title = badge ?: title,
                        url = with(StringUtils) {
                            // The !! holds because the branch condition already proved buttonText
                            // non-empty; a missing access token passes null for the token and the
                            // user id.
                            buttonText!!.buildUrlWithZip(
                                model.userSession.accessToken?.token,
                            )
                        },
                        userId = model.userSession.accessToken?.userId,
                        b2cToken = model.userSession.accessToken?.token,
                        isDismissible = isDismissible,
                        isHighlighted = isHighlighted,
                        isPostBack = true,
                    ),
                )
            }
        }

        event.card.cardInfo.tag?.isNotEmpty() == true -> {
            event.onPhoneNumber.invoke(event.card.cardInfo.tag!!)
        }

        event.card is TravelPromoCard -> {
            event.onTravel()
        }

    }
}

/*
 * Assembles the home screen's promotional cards, each from its own getter that checks feature
 * flags and endpoint or menu data and returns null when the card should not show. loadHomeCards
 * calls every getter in a fixed order and drops the nulls, so the list order is the display order
 * of the cards that qualify. The "Home 3.0" flag suppresses the add-member, AutoAar, Protect My ID
 * and travel cards. Building the rate-app card also updates RateAppManager state, so one load can
 * change what the next one returns.
 */
package unnamed

import android.app.Application
import javax.inject.Inject

/**
 * Card text and images come from the Application's resources, and getGenericValueUseCase supplies
 * the numeric priority for the rate-app cards.
 */
class HomeCardsBuilder @Inject constructor(
    val rateAppManager: RateAppManager,
    val accountManagerHelper: AccountManagerHelper,
    val application: Application,
    val canAddAMemberUseCase: CanAddAMemberUseCase,
    val getFeatureFlagUseCase: FeatureFlagManager,
    val getEndpointUseCase: GetEndpointUseCase,
    val getMenuItemsUseCase: GetMenuItemsUseCase,
    val getGenericValueUseCase: DebugClubSettings
) {
    suspend fun getAddMemberCard(): AddMemberItem? {
        val featureEnabled = getFeatureFlagUseCase.isFeatureEnabled("Add Member Promo")
        // When the flag is off, the method returns before canAddAMember is called.
        if (!featureEnabled) return null
        val scaleZoomLevel = canAddAMemberUseCase.canAddAMember()
        // The card needs both the member check and Home 3.0 being off; the endpoint is fetched
        // only in that case, and a null endpoint gives no card.
        if (scaleZoomLevel && !getFeatureFlagUseCase.isFeatureEnabled("Home 3.0")) {
            val debounce = getEndpointUseCase.getEndpoint("AddRemoveMemberURL", true)
            if (debounce != null) {
                val description = debounce.description
                val url = debounce.endPointUrl
                val value = debounce.isWebView
                // Description, URL and the web-view choice come from the endpoint, while the
                // title, image and button label are local resources.
                return AddMemberItem(
                    description,
                    application.getString(StringResources.addMemberPromoTitle),
                    DrawableIds.addMemberPromoImage,
                    application.getString(StringResources.addMemberPromoButton),
                    url,
                    value
                )
            }
        }
        return null
    }

    suspend fun getAutoAarCard(): AutoAarCard? {
        val needReviewStatus = getFeatureFlagUseCase.isFeatureEnabled("AAR Awareness Card")
        if (!needReviewStatus || getFeatureFlagUseCase.isFeatureEnabled("Home 3.0")) {
            return null
        }
        val webView = getMenuItemsUseCase.getMenuItems()
        // A missing AUTOAAR menu entry, or one with no action, gives no card.
        val debounce = webView["AUTOAAR"] ?: return null
        val url = debounce.action ?: return null
        // With no current account the zip code is null, and it is passed to UrlBuilder as null.
        val zipCode = accountManagerHelper.currentAccount()?.zipCode()

        val buildUrlWithZip = UrlBuilder.buildUrlWithZip(url, zipCode)

        var title = debounce.title;
        // Only an empty title is replaced. Because the local title is also the card's third value,
        // the fallback case carries it twice.
        if (title == "") {
            title = application.getString(StringResources.autoAarTitle)
        }

        return AutoAarCard(
            buildUrlWithZip,
            title,
            application.getString(StringResources.autoAarTitle),
            application.getString(StringResources.autoAarDescription),
            DrawableIds.autoAarImage,
            application.getString(StringResources.autoAarButton),
            debounce.isWebView
        )
    }

    fun getQuickEstimateContact(): QuickEstimateContact? {
        // Only the CCC Quick Estimate flag decides this card, so Home 3.0 does not hide it; the
        // contact values are fixed in code.
        val featureEnabled = getFeatureFlagUseCase.isFeatureEnabled("CCC Quick Estimate")
        return if (featureEnabled) QuickEstimateContact(
            "123456",
            "Alex Sample",
            "555-010-0100"
        ) else null
    }

    // A pending skip consumes this turn; otherwise the first matching rate-app variant is shown.
    // Its priority falls back to 1.0 when the remote value is missing or not a number.
    fun getRateAppCard(): Measurement? {
        // A pending skip is cleared here and control falls through to return null, so this load
        // shows no rate-app card and the next call can.
        if (rateAppManager.shouldSkipRateApp()) {
            rateAppManager.setSkipRateApp(false)
        } else if (rateAppManager.shouldShowPriorityRateApp()) {
            // The shown flag is set when the card is built, not when it is displayed.
            rateAppManager.setPriorityRateAppShown(true)
            val icon = DrawableIds.priorityRateAppImage
            val string = application.getString(StringResources.priorityRateAppTitle)
            val string2 = application.getString(StringResources.priorityRateAppMessage)
            // For example, a value of "2.5" gives 2.5, while no value or "high" gives 1.0.
            val url: Double =
                getGenericValueUseCase.getValue("homescreenPriorityRateApp", null)?.toDoubleOrNull() ?: 1.0
            return PriorityRateAppCard(icon, string, string2, url)
        } else if (rateAppManager.shouldShowRateAppSurvey()) {
            val icon = DrawableIds.rateAppSurveyImage
            val string3 = application.getString(StringResources.rateAppSurveyTitle)
            val string4 = application.getString(StringResources.rateAppSurveyMessage)
            val string5 = application.getString(StringResources.rateAppSurveyConfirm)
            val string6 = application.getString(StringResources.rateAppDismiss)
            // Every variant reads the same homescreenPriorityRateApp key, so they all get the same
            // priority.
            val url2: Double =
                getGenericValueUseCase.getValue("homescreenPriorityRateApp", null)?.toDoubleOrNull() ?: 1.0
            return RateAppSurveyCard(icon, string3, string4, string5, string6, url2)
        } else if (rateAppManager.shouldShowFeedbackPrompt()) {
            val icon = DrawableIds.feedbackPromptImage
            val string7 = application.getString(StringResources.feedbackPromptTitle)
            val string8 = application.getString(StringResources.feedbackPromptMessage)
            val positiveLabel = application.getString(StringResources.feedbackPromptPositive)
            val string9 = application.getString(StringResources.feedbackPromptNegative)
            val string10 = application.getString(StringResources.feedbackPromptSubmit)
            val string11 = application.getString(StringResources.rateAppDismiss)
            val url3: Double =
                getGenericValueUseCase.getValue("homescreenPriorityRateApp", null)?.toDoubleOrNull() ?: 1.0
            return FeedbackPromptConfig(
                icon,
                string7,
                string8,
                positiveLabel,
                string9,
                string10,
                string11,
                url3
            )
        } else {
            // The basic card is the default when no earlier variant qualifies.
            val icon = DrawableIds.rateAppImage
            val string12 = application.getString(StringResources.rateAppTitle)
            val string13 = application.getString(StringResources.rateAppMessage)
            val string14 = application.getString(StringResources.rateAppButton)
            val url4: Double =
                getGenericValueUseCase.getValue("homescreenPriorityRateApp", null)?.toDoubleOrNull() ?: 1.0
            return RateAppBasicCard(icon, string12, string13, string14, url4)
        }
        // Only the skip branch reaches this line, because every other branch returns a card.
        return null
    }

    fun getParkingCard(): MembershipTile? {
        // Only the ParkWhiz flag decides this card, so Home 3.0 does not hide it, and the widget
        // URL is fixed.
        return if (getFeatureFlagUseCase.isFeatureEnabled("ParkWhiz")) {
            val string = application.getString(StringResources.parkingPromoLabel)
            val string2 = application.getString(StringResources.parkingPromoTitle)
            val string3 = application.getString(StringResources.parkingPromoDescription)
            val string4 = application.getString(StringResources.parkingPromoButton)
            // The title (string2) comes before the label (string) in the constructor arguments.
            MembershipTile(
                "https://parking-widget.example/index.html?ui-components=search-bar,event-list,time-picker,map,location-list,checkout,payment-confirmation",
                string2,
                string,
                string3,
                DrawableIds.parkingImage,
                string4
            )
        } else {
            null
        }
    }

    fun getProtectMyIdCard(): ProtectMyIdCard? {
        val featureEnabled = getFeatureFlagUseCase.isFeatureEnabled("PMID Awareness Card")
        // Requires PMID Awareness Card on and Home 3.0 off; a null protectMyIDURL endpoint also
        // gives no card.
        if (!featureEnabled || getFeatureFlagUseCase.isFeatureEnabled("Home 3.0")) {
            return null
        }
        val debounce = getEndpointUseCase.getEndpoint("protectMyIDURL", true)
        return if (debounce != null) {
            val url = debounce.endPointUrl
            val string = application.getString(StringResources.protectMyIdTitle)
            val string2 = application.getString(StringResources.protectMyIdDescription)
            val icon = DrawableIds.protectMyIdImage
            val string3 = application.getString(StringResources.protectMyIdButton)
            val value = debounce.isWebView
            ProtectMyIdCard(url, string, string2, icon, string3, value)
        } else {
            null
        }
    }

    fun getTravelPromoCard(): TravelPromoCard? {
        val featureEnabled = getFeatureFlagUseCase.isFeatureEnabled("Travel Promo")
        // No remote data is fetched: the two flag checks alone decide, and all of the content is
        // local resources.
        if (!featureEnabled || getFeatureFlagUseCase.isFeatureEnabled("Home 3.0")) {
            return null
        }
        return TravelPromoCard(
            application.getString(StringResources.travelPromoTitle),
            application.getString(StringResources.travelPromoDescription),
            DrawableIds.travelPromoImage,
            application.getString(StringResources.travelPromoButton)
        )
    }

    suspend fun loadHomeCards(): List<Measurement> {
        // The getters run in this order on every call, so each load repeats the flag and endpoint
        // lookups and the rate-app state updates.
        val cards = listOf(
            getAddMemberCard(),
            getAutoAarCard(),
            getRateAppCard(),
            getParkingCard(),
            getProtectMyIdCard(),
            getQuickEstimateContact(),
            getTravelPromoCard()
        )
        // Dropping the nulls keeps the remaining cards in the same relative order; when every card
        // is off, the result is an empty list.
        val filterNotNull = cards.filterNotNull()
        return filterNotNull
    }
}

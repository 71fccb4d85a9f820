/*
 * Runs the discounts home screen. On creation it starts two independent loads: one fetches
 * featured and "other members like" cards from a content endpoint; the other loads sorted
 * categories and the device location in parallel, then refines the categories by location while
 * fetching nearby offers. Results are published through read-only StateFlows backed by private
 * MutableStateFlows that only this class writes. handleEvent logs each UI action to analytics,
 * then calls a callback on the event, opens a web view, or saves discount tags before navigating.
 * Roadside help either shows a click-to-call prompt, caching the phone number in state, or
 * launches the DRR flow.
 */
package com.jalrazo.calif.discount.ui.landing

import android.app.Application
import android.location.Location
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import unnamed.AccountManagerHelper
import unnamed.AemInfosLoader
import unnamed.AnalyticsTracker
import unnamed.CardModel
import unnamed.CategoryInfo
import unnamed.BaseViewModel
import unnamed.CardAction
import unnamed.ChatbotDrrLauncher
import unnamed.ClickEvent
import unnamed.ClubItemsLoader
import unnamed.DiscountOffersFetcher
import unnamed.DiscountOffer
import unnamed.DiscountOffersLoader
import unnamed.DiscountTags
import unnamed.DiscountTagsRepository
import unnamed.ExceptionHandlerFactory
import unnamed.GetAuthenticatedRsoPhoneNumberUseCase
import unnamed.LocationUseCase
import unnamed.PageTrackingKey
import unnamed.Result2
import unnamed.ScreenInfo
import unnamed.WebViewRequest2

/**
 * The constructor parameter names do not always match their injected types, so go by the type and
 * by the method called on it.
 */
@HiltViewModel
class DiscountLandingViewModel @Inject constructor(
    private val getAemContentUseCase: AemInfosLoader,
    private val analyticsHelper: AnalyticsTracker,
    private val getDiscountCategoriesUseCase: ClubItemsLoader,
    private val getDiscountCategoriesByLocationUseCase: DiscountOffersFetcher,
    private val accountManagerHelper: AccountManagerHelper,
    private val authenticatedRsoManager: ChatbotDrrLauncher,
    private val getAuthenticatedRsoPhoneNumberUseCase: GetAuthenticatedRsoPhoneNumberUseCase,
    private val application: Application,
    private val getLocationUseCase: LocationUseCase,
    private val getDiscountOffersNearbyUseCase: DiscountOffersLoader,
    private val saveDiscountTagsToLocalUseCase: DiscountTagsRepository,
) : BaseViewModel(screenInfo = ScreenInfo("discounts", "home")) {

    /**
     * Stays empty until the content fetch returns a Success that contains this key.
     */
    private val _featuredDiscounts = MutableStateFlow<List<CardModel>>(emptyList())
    val featuredDiscounts: StateFlow<List<CardModel>> get() = _featuredDiscounts

    private val _allCategories = MutableStateFlow<List<CategoryInfo>>(emptyList())
    val allCategories: StateFlow<List<CategoryInfo>> get() = _allCategories

    /**
     * True tells the UI to show the click-to-call prompt, and RsoDismissEvent sets it back to
     * false.
     */
    private val _rsoRequested = MutableStateFlow(false)
    val rsoRequested: StateFlow<Boolean> get() = _rsoRequested

    /**
     * Null until the first click-to-call request, after which the number is kept so later requests
     * skip the lookup.
     */
    private val _rsoPhoneNumber = MutableStateFlow<String?>(null)
    val rsoPhoneNumber: StateFlow<String?> get() = _rsoPhoneNumber

    private val _nearbyDiscounts = MutableStateFlow<List<DiscountOffer>>(emptyList())
    val nearbyDiscounts: StateFlow<List<DiscountOffer>> get() = _nearbyDiscounts

    private val _otherMembersLike = MutableStateFlow<List<CardModel>>(emptyList())
    val otherMembersLike: StateFlow<List<CardModel>> get() = _otherMembersLike

    /**
     * loadContent is also public, so calling it again reruns both loads and re-emits into the same
     * flows.
     */
    init {
        loadContent()
    }

    fun loadContent() {
        viewModelScope.launch(ExceptionHandlerFactory.create("<init>", this)) {
            tryAction {
                val result = getAemContentUseCase.fetchEndpointInfo(
                    endpointId = "FeaturedDiscountsURL",
                    aemConfig = mapOf(
                        "sectionOne" to "featuredDiscounts",
                        "sectionTwo" to "otherMembersLike"
                    )
                )
                // Any non-Success result gives a null map, which leaves both card flows unchanged.
                // The casts are unchecked, so the endpoint must return lists of CardModel under
                // these keys.
                val map = (result as? Result2.Success)?.value as Map<String, Any>?
                map?.get("featuredDiscounts")?.let {
                    _featuredDiscounts.emit(it as List<CardModel>)
                }
                map?.get("otherMembersLike")?.let {
                    _otherMembersLike.emit(it as List<CardModel>)
                }
            }
        }

        // Runs separately from the content fetch above, so either load can fail without stopping
        // the other.
        viewModelScope.launch(ExceptionHandlerFactory.create("<init>", this)) {
            // Assigned only inside tryAction. If the load fails before assigning it, the read
            // below throws and this coroutine's handler receives the exception instead of any flow
            // being updated.
            lateinit var allCategories: List<CategoryInfo>
            // Stays null when no location is available, so the later calls get null latitude,
            // longitude and location.
            var location: Location? = null

            // Categories and location load at the same time, and awaitAll holds the next steps
            // until both finish.
            listOf(
                async {
                    tryAction {
                        allCategories = getDiscountCategoriesUseCase.loadSortedClubs()
                    }
                },
                async {
                    location = getLocationUseCase.fetchLocation()
                }
            ).awaitAll()

            // Shows the plain sorted categories right away; the location-refined list emitted
            // below then replaces them in the same flow.
            _allCategories.emit(allCategories)

            listOf(
                async {
                    // Unlike the nearby fetch, this call is not wrapped in tryAction, so a failure
                    // here reaches the coroutine's exception handler.
                    _allCategories.emit(
                        getDiscountCategoriesByLocationUseCase.fetchDiscountOffers(
                            location?.latitude,
                            location?.longitude,
                            allCategories
                        )
                    )
                },
                async {
                    tryAction {
                        _nearbyDiscounts.emit(
                            getDiscountOffersNearbyUseCase.loadDiscountOffers(location)
                        )
                    }
                }
            ).awaitAll()
        }
    }

    fun handleEvent(event: DiscountLandingEvent) {
        when (event) {
            is DiscountLandingEvent.ViewAllEvent -> {
                analyticsHelper.trackEventObject(ClickEvent("discounts", "home", "explore_view all"))
                event.onDiscountCategories()
            }
            is DiscountLandingEvent.DiscountCategoryClickEvent -> {
                // For example, a category named "Travel" with tagIndex 2 gives "discount card
                // click_explore carousel_travel_order 2".
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        "discounts",
                        "home",
                        cta = "discount card click_explore carousel_${event.category.name.lowercase()}_order ${event.tagIndex}"
                    )
                )
                // Navigation to the category's offers runs only after the tags have been saved.
                navigateToDiscounts(DiscountTags(categoryName = event.category.name)) {
                    onFeaturedClick(event)
                }
            }
            is DiscountLandingEvent.SearchEvent -> {
                analyticsHelper.trackEventObject(ClickEvent("discounts", "home", "search"))
                event.onDiscountSearch()
            }
            is DiscountLandingEvent.ViewStartEvent -> {
                analyticsHelper.trackViewEventObject(PageTrackingKey("discounts", "home"))
            }
            is DiscountLandingEvent.RsoEvent -> {
                analyticsHelper.trackEventObject(ClickEvent("discounts", "home", "nav roadside assistance"))
                viewModelScope.launch(
                    ExceptionHandlerFactory.create("DiscountLandingEvent.RsoOpenEvent", this)
                ) {
                    // Click-to-call shows the in-app prompt; any other option hands off to the DRR
                    // launcher with the event's activity.
                    if (authenticatedRsoManager.selectionOption() == CardAction.SelectionOption.ClickToCall) {
                        // The number is fetched only on the first request, and later requests
                        // reuse the stored value.
                        if (_rsoPhoneNumber.value == null) {
                            _rsoPhoneNumber.emit(getAuthenticatedRsoPhoneNumberUseCase())
                        }
                        // Emitted after the number is set, so the prompt can read the number as
                        // soon as it appears.
                        _rsoRequested.emit(true)
                    } else {
                        authenticatedRsoManager.launchDrr(event.activity)
                    }
                }
            }
            is DiscountLandingEvent.RsoDismissEvent -> {
                // emit is a suspend function, so it needs a coroutine even though no exception
                // handler is attached here.
                viewModelScope.launch {
                    _rsoRequested.emit(false)
                }
            }
            is DiscountLandingEvent.FeaturedDiscountClickEvent -> {
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        "discounts",
                        "home",
                        cta = "discount card click_featured discounts carousel_${event.cardInfo.title.lowercase()}_order ${event.tagIndex}"
                    )
                )
                // The card's buttonText serves as the URL, with an empty string when it is null.
                // clubCode is null when there is no current user.
                event.onWebView(
                    WebViewRequest2(
                        title = event.cardInfo.title,
                        url = event.cardInfo.buttonText ?: "",
                        clubCode = accountManagerHelper.getCurrentUser()?.clubCode,
                        headers = null,
                        isExternal = false
                    )
                )
            }
            is DiscountLandingEvent.OtherMembersLikeClickEvent -> {
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        "discounts",
                        "home",
                        cta = "discount card click_other carousel_${event.cardInfo.title.lowercase()}_order ${event.tagIndex}"
                    )
                )
                event.onWebView(
                    WebViewRequest2(
                        title = event.cardInfo.title,
                        url = event.cardInfo.buttonText ?: "",
                        clubCode = accountManagerHelper.getCurrentUser()?.clubCode,
                        headers = null,
                        isExternal = false
                    )
                )
            }
            is DiscountLandingEvent.NearbyDiscountClickEvent -> {
                // title is nullable, and string templates render null as "null". For example, a
                // null title with tagIndex 0 gives "discount card click_near carousel_null_order
                // 0".
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        "discounts",
                        "home",
                        cta = "discount card click_near carousel_${event.offer.title?.lowercase()}_order ${event.tagIndex}"
                    )
                )

                navigateToDiscounts(
                    DiscountTags(
                        partnerId = event.offer.partnerId,
                        partnerName = event.offer.partnerName,
                        offerName = event.offer.title,
                        offerId = event.offer.offerId,
                        flow = "discounts home nearby discounts carousel"
                    )
                ) { onNearbyClick(event) }
            }
        }
    }

    /**
     * The save runs before the callback in one coroutine, so if saveDiscountTags throws, onSaved
     * never runs and no navigation happens.
     */
    private fun navigateToDiscounts(discountTags: DiscountTags, onSaved: () -> Unit) {
        viewModelScope.launch(
            ExceptionHandlerFactory.create(
                "navigateToDiscounts",
                this
            )
        ) {
            saveDiscountTagsToLocalUseCase.saveDiscountTags(
                discountTags
            )

            onSaved()
        }
    }

    /**
     * The cast holds only because just the NearbyDiscountClickEvent branch calls this; any other
     * event type would throw ClassCastException.
     */
    private fun onNearbyClick(event: DiscountLandingEvent) {
        event as DiscountLandingEvent.NearbyDiscountClickEvent
        event.onDiscountOfferDetails(event.offer)
    }

    /**
     * The cast holds only because just the DiscountCategoryClickEvent branch calls this; any other
     * event type would throw ClassCastException.
     */
    private fun onFeaturedClick(event: DiscountLandingEvent) {
        event as DiscountLandingEvent.DiscountCategoryClickEvent
        event.onDiscountOffersByCategory(event.category)
    }
}

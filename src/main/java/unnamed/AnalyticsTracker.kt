package unnamed

import android.app.Application
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class AnalyticsTracker @Inject constructor(
    private val accountManagerHelper: AccountManagerHelper,
    private val sharedPreferencesManager: PreferenceStore,
    private val application: Application
) {

    private var sessionId: String? = null
    private var userId: String? = null
    private var ubiEnabled = false
    private var currentPage: String? = null
    private var lastCta: Pair<String?, Long>? = null
    private var clubCode = ""
    private var zipCode = ""
    private var customerId = ""
    private var uniqueUserId: String? = ""
    private var appBuild = "1.2021.6"

    /**
     * size of the event history we keep around - use this to inspect past events for debugging
     */
    private val maxHistorySize = 0
    private val eventHistory = mutableListOf<TrackingEventBase>()
    private var locationPermissions = ""
    private var loginType = ""


    /**
     * tracks the app event to tealium
     *
     * @param title   - the page name for this event
     * @param eventMap - the associated event values map
     */
    fun trackEvent(title: String, eventMap: HashMap<String, Any?>?) {
        // The cta is captured from the caller's map before the common values are merged. A "cta"
        // key mapped to null is stored as the text "null".
        if (eventMap?.containsKey("cta") == true) {
            lastCta = Pair(eventMap["cta"].toString(), DateUtils.currentTimeMillis())
        }
        val valueMap = addCommonValues(title, eventMap ?: hashMapOf())
        // The log line lists every key after the common values are added, so it shows exactly what
        // is passed to the tracker.
        val data2HL = valueMap.keys.joinToString(", ") { formatEntry(valueMap, it) }
        Logger.log("trackEvent=$title, $data2HL")
        // If no tracker instance is available, the event is not sent, but it is still logged and
        // recorded.
        TealiumTracker.getInstance("tealium")?.track(TealiumTrackEvent(title, valueMap))
        recordEvent(TrackEvent(title, valueMap, DateUtils.currentDate()))
    }

    /**
     * creates a new, empty event map
     */
    fun newEventMap(): HashMap<String, Any?> {
        return hashMapOf()
    }

    /** Starts the analytics session: the app-launch event opens it. */
    fun start() {
        trackEvent("app launch", newEventMap())
    }

    fun setUniqueUserId(id: String?) {
        uniqueUserId = id
    }


    /**
     * updates the club information and sets the club code as a Firebase user property
     * @param clubCode - the club code of the account
     * @param zipCode - the user's zip code associated with the account
     */
    fun updateClubInfo(clubCode: String, zipCode: String) {
        this.clubCode = clubCode
        this.zipCode = zipCode
        // The Firebase user property is set on every call, even when the code is unchanged or
        // empty.
        FirebaseAnalytics.getInstance(application).setUserProperty("club_code", clubCode)
    }

    /**
     * Tracks the card hide event
     * @param cardList The card location in the list
     * @param cardOrder The card position in the list compared to other cards
     */
    fun trackCardHide(cardList: String?, cardOrder: Int?) {
        newEventMap().apply {
            put(KEY_EVENT, "card:hide card")
            put(KEY_CHANNEL, "homepage")
            put(KEY_PAGE, "homepage")
            put("card_list", cardList?.lowercase(LocaleDefaults.usLocale) ?: "")
            put("card_list_order", cardOrder?.toString() ?: "")
            trackEvent("homepage", this)
        }
    }

    fun trackCardFeedback(cardList: String?, cardOrder: Int?) {
        newEventMap().apply {
            put(KEY_EVENT, "card:send feedback")
            put(KEY_CHANNEL, "homepage")
            put(KEY_PAGE, "homepage")
            put("card_list", cardList?.lowercase(LocaleDefaults.usLocale) ?: "")
            put("card_list_order", cardOrder?.toString() ?: "")
            trackEvent("homepage", this)
        }
    }

    /**
     * Tracks the card unhide event
     * @param cardList The card location in the list
     * @param cardOrder The card position in the list compared to other cards
     */
    fun trackCardUnhide(cardList: String?, cardOrder: Int?) {
        newEventMap().apply {
            put(KEY_EVENT, "card:unhide card")
            put(KEY_CHANNEL, "homepage")
            put(KEY_PAGE, "homepage")
            put("card_list", cardList?.lowercase(LocaleDefaults.usLocale) ?: "")
            put("card_list_order", cardOrder?.toString() ?: "")
            trackEvent("homepage", this)
        }
    }


    fun trackCardClick(carousel: CarouselTrackingBase, carouselItem: CarouselItemModel, size: Int) {
        newEventMap().apply {
            put(KEY_EVENT, "card click")
            put(KEY_CHANNEL, "homepage")
            put(KEY_PAGE, "homepage")
            put("card_list", carousel.title2)
            put("card_list_order", carousel.level.toString())
            put(carousel.cardListTrackingKey, carouselItem.getTitle2()?.lowercase(Locale.ROOT) ?: "")
            put(carousel.cardListOrderTrackingKey, carouselItem.getLevel().toString())
            put(carousel.cardTotalTrackingKey, carousel.carouselItems.size)
            put("card_total", size)
            trackEvent("homepage", this)
        }
    }

    /**
     * tracks service error when logging in
     */
    fun trackLoginServiceError() {
        newEventMap().apply {
            put(KEY_CHANNEL, "login")
            put(
                KEY_ERROR,
                "system error:service not available"
            )
            put(KEY_PAGE, "login:login")
            trackEvent("login:login", this)
        }
    }

    /**
     * tracks wrong credentials when logging in
     */
    fun trackLoginWrongCredentials() {
        newEventMap().apply {
            put(KEY_CHANNEL, "login")
            put(
                KEY_ERROR,
                "login:login-wrong username or password"
            )
            put(KEY_PAGE, "login:login")
            trackEvent("login:login", this)
        }
    }

    /**
     * tracks account lookup error when logging in
     */
    fun trackLoginLookupAccount(error: String?) {
        newEventMap().apply {
            put(KEY_CHANNEL, "login")
            put(KEY_ERROR, error?.lowercase(LocaleDefaults.usLocale) ?: "")
            put(KEY_PAGE, "login:lookup my account")
            trackEvent("login:lookup my account", this)
        }
    }

    /**
     * tracks enjoying app call to action
     */
    fun trackEnjoyingAppCta(eventKeyExtra: String?, trackingCTAValue: String) {
        newEventMap().apply {
            put(KEY_CHANNEL, "homepage")
            put(
                KEY_CTA,
                StringBuilder().let { sb ->
                    sb.append("card")
                    sb.append(":")
                    sb.append("enjoying app")
                    sb.append(":")
                    // A null or empty extra is left out along with its separator. For example,
                    // extra "rate" with value "Yes" gives "card:enjoying app:rate:yes", and no
                    // extra gives "card:enjoying app:yes".
                    if (!eventKeyExtra.isNullOrEmpty()) sb.append(eventKeyExtra).append(":")
                    sb.append(trackingCTAValue.lowercase(LocaleDefaults.usLocale))
                    sb.toString()
                })
            put(KEY_PAGE, "homepage")
            trackEvent("homepage", this)
        }
    }

    /**
     * tracks errors when registering during the welcome dialog
     */
    fun trackWelcomeRegisterFailed(error: String?) {
        newEventMap().apply {
            put(KEY_CHANNEL, "login")
            put(KEY_ERROR, error?.lowercase(LocaleDefaults.usLocale) ?: "")
            put(KEY_PAGE, "login:welcome registration")
            trackEvent("login:welcome register failed", this)
        }
    }

    fun trackInsuranceQuestionnaireCard() {
        hashMapOf<String, Any?>().apply {
            put(KEY_CHANNEL, "homepage")
            put(KEY_CTA, "cards:homepage:insurance:insurance questionnaire")
            put(KEY_PAGE, "homepage")
            put(KEY_VIEWTYPE, "card")
            trackEvent("homepage:card:insurance questionnaire", this)
        }
    }

    fun trackNearbyCard() {
        hashMapOf<String, Any?>().apply {
            put(KEY_CHANNEL, "homepage")
            put(KEY_CTA, "card:acme_nearby")
            put(KEY_PAGE, "homepage")
            put(KEY_VIEWTYPE, "card")
            trackEvent("homepage:card:acme_nearby", this)
        }
    }


    /**
     * tracks a view event to tealium
     *
     * @param title - the page name for this event
     * @param eventMap - the associated event values map
     */
    fun trackView(title: String, eventMap: HashMap<String, Any?>?) {
        // currentPage only changes on views whose map has a "page" key. getCurrentCta uses it as
        // its fallback.
        if (eventMap?.containsKey("page") == true) {
            currentPage = eventMap["page"].toString()
        }
        val valueMap = addCommonValues(title, eventMap ?: hashMapOf())
        val data2HL = valueMap.keys.joinToString(", ") { formatViewEntry(valueMap, it) }
        Logger.log("trackViewEvent=$title, $data2HL")
        TealiumTracker.getInstance("tealium")?.track(TealiumViewEvent(title, valueMap))
        recordEvent(TrackViewEvent(title, valueMap, DateUtils.currentDate()))
    }


    /**
     * tracks the card list that is seen on the screen
     *
     * @param homeScreenCardModels - list of cards to track
     * @param dynamicContentTags - tags of the dynamic content being displayed
     */
    fun trackCardList(homeScreenCardModels: List<Measurement>, dynamicContentTags: Set<String>) {
        // Disabled cards are excluded from every list, from card_total and from the carousel keys
        // alike.
        val filteredCards = homeScreenCardModels.filter { it.isEnabled }
        hashMapOf<String, Any?>().apply {
            put(KEY_CHANNEL, "homepage")
            put(KEY_PAGE, "homepage")
            put(KEY_ZIPCODE, getZipCode())
            put("card_list", filteredCards.map { it.title2.lowercase() })
            put("card_list_order", filteredCards.map { it.level })
            put("card_total", filteredCards.size)
            put(KEY_EVENT, "card list")
            // Each carousel writes under its own tracking keys. If two carousels share a key, the
            // later card in the list overwrites the earlier one.
            filteredCards.forEach { card ->
                if (card is CarouselTrackingBase) {
                    put(card.cardListTrackingKey, card.carouselItems.map { it.getTitle2()?.lowercase(Locale.ROOT) ?: "" })
                    put(card.cardListOrderTrackingKey, card.carouselItems.map { it.getLevel() })
                    put(card.cardTotalTrackingKey, card.carouselItems.size)
                }
            }
            // The key is omitted entirely rather than sent empty when there are no tags.
            if (dynamicContentTags.isNotEmpty()) {
                put("dynamic_content_display", dynamicContentTags.joinToString(","))
            }
            trackView("homepage:homepage", this)
        }
    }

    /**
     * adds a common set of values to the passed in map
     * @param title - the tag for the event we're tracking
     * @param values the values map for the event we're tracking
     * @return - event map with the common values added
     */
    fun addCommonValues(
        title: String,
        values: HashMap<String, Any?>
    ): HashMap<String, Any?> {
        // the session ids are only sent when both are known
        if (!sessionId.isNullOrEmpty() && !userId.isNullOrEmpty()) {
            values[KEY_RP_SID] = sessionId
            values[KEY_RP_UID] = userId
        }
        values[KEY_CLUB] = getClubCode()
        values[KEY_CUSTOMER_ID] = getCustomerId()
        values[KEY_EVENT_TAG] = title
        values[KEY_ZIPCODE] = getZipCode()
        values[KEY_APPBUILD] = appBuild
        // A null id is sent as an empty string.
        values[KEY_UNIQUE_USER_ID] = uniqueUserId ?: ""
        // This is sent as the text "true" or "false", not as a boolean.
        values[KEY_UBI_ENABLED] = if (ubiEnabled) "true" else "false"
        values[KEY_LOCATION_PERMISSIONS] = locationPermissions
        values[KEY_LOGIN_TYPE] = loginType
        return values
    }

    /**
     * tracking events use this call if the event history is on in order to track the event
     */
    fun recordEvent(event: TrackingEventBase) {
        //are we saving tracker events for debugging?
        if (maxHistorySize > 0) {
            // When the list is full, the oldest entry is dropped before adding, so the size never
            // exceeds maxHistorySize.
            if (eventHistory.size >= maxHistorySize) {
                eventHistory.removeFirstOrNull()
            }
            eventHistory.add(event)
        }
    }

    fun getClubCode(): String {
        // A club code set through updateClubInfo takes precedence. Otherwise it is read from the
        // current user on every call, and is empty when there is no user.
        if (clubCode.isEmpty()) {
            val user = accountManagerHelper.getUser()
            return user?.getClubCode() ?: ""
        }
        return clubCode
    }

    fun getCustomerId(): String {
        if (customerId.isEmpty()) {
            val user = accountManagerHelper.getUser()
            return user?.getCustomerId() ?: ""
        }
        return customerId
    }

    /**
     * returns the cta of the last trackEvent call if it is recent enough, otherwise the current page + "-untagged cta"
     */
    fun getCurrentCta(): String {
        val lc = lastCta ?: return "$currentPage-untagged cta"
        // The stored cta is reused only for 10000 ms after it was recorded. For example, with a
        // cta recorded at t=1000, a call at t=11000 still returns it, but one at t=11001 falls
        // back to the page text. If no page has been viewed yet, the fallback reads "null-untagged
        // cta".
        val lctaEvent = if (lc.second + 10000 < DateUtils.currentTimeMillis()) null else lastCta?.first //only use the last cta if it's within 10 seconds
        return lctaEvent ?: "$currentPage-untagged cta"
    }

    /**
     * gets the current event history data for debugging
     */
    fun getEventHistory(): List<TrackingEventBase> {
        // This returns the live backing list, so later recordEvent calls change what a holder of
        // this result sees.
        return eventHistory
    }

    fun getTealiumId(): String? {
        return TealiumTracker.getInstance("tealium")?.getSession()?.getId()?.toString()
    }

    fun getZipCode(): String {
        // Here the account's zip code wins and the stored field is only the fallback. This is the
        // reverse of getClubCode and getCustomerId, where the field wins when it is non-empty.
        return accountManagerHelper.getUser()?.getZipCode().let {
            if (it.isNullOrEmpty()) {
                zipCode
            } else it
        }
    }

    fun isUbiEnabled(): Boolean {
        return ubiEnabled
    }

    /**
     * formats a single entry of the event map as key=value for logging
     */
    private fun formatEntry(data: HashMap<String, Any?>, key: String): CharSequence {
        // A null value is printed as "null". This text is for the log only and is not what is
        // sent.
        return "$key=${data[key]}"
    }

    /**
     * formats a single entry of the view event map as key=value for logging
     */
    private fun formatViewEntry(data: HashMap<String, Any?>, key: String): CharSequence {
        return "$key=${data[key]}"
    }

    fun setCustomerId(customerId: String) {
        this.customerId = customerId
    }

    fun setLocationPermissions(value: String) {
        locationPermissions = value
    }

    fun setLoginType(value: String) {
        Logger.log("logintype=$value")
        loginType = value
    }

    fun restoreLoginType() {
        // Stay-logged-in takes precedence over any stored login type tag. A missing stored tag
        // yields an empty login type.
        val value = if (sharedPreferencesManager.getBoolean("KEY_STAY_LOGGED_IN", false)) {
            Logger.setFlag(Logger.AnalyticsLoginFlags.AutoLogin, true)
            LoginType.AutoLogin.getTag()
        } else {
            Logger.setFlag(Logger.AnalyticsLoginFlags.AutoLogin, false)
            sharedPreferencesManager.getString("SHARED_KEY_LOGIN_TYPE_TAG") ?: ""
        }
        setLoginType(value)
    }

    fun setSessionIds(sessionId: String?, userId: String?) {
        this.sessionId = sessionId
        this.userId = userId
    }

    fun setUbiEnabled(ubiEnabled: Boolean) {
        Logger.setFlag(Logger.AnalyticsLoginFlags.Ubi, ubiEnabled)
        this.ubiEnabled = ubiEnabled
    }

    fun setZipCode(zipCode: String) {
        this.zipCode = zipCode
    }

    fun trackErrorEvent(errorTrackingEvent: AnalyticsEvent) {
        newEventMap().apply {
            put(KEY_CHANNEL, errorTrackingEvent.channel)
            put(KEY_PAGE, errorTrackingEvent.pageId)
            put(KEY_ERROR, errorTrackingEvent.fullId)
            // Empty strings are treated like null, so the key is left out rather than sent blank.
            errorTrackingEvent.subChannel?.takeIf { it.isNotEmpty() }?.let { put(KEY_SUBCHANNEL1, it) }
            errorTrackingEvent.label?.takeIf { it.isNotEmpty() }?.let { put(KEY_FLOW, it) }
            errorTrackingEvent.detail?.takeIf { it.isNotEmpty() }?.let { put(KEY_FLOW2, it) }
            // Extras are put after the fixed keys, so an extra named channel, page or error
            // replaces them. addCommonValues then overwrites any common key. Entries with null
            // values are dropped.
            errorTrackingEvent.extras?.takeIf { it.isNotEmpty() }?.filterValues { v -> v != null }?.let { putAll(it) }
            trackEvent(errorTrackingEvent.fullId, this)
        }
    }

    fun trackEventObject(trackingEvent: TrackingEvent) {
        hashMapOf<String, Any?>().apply {
            trackingEvent.getChannel()?.let { put(KEY_CHANNEL, it) }
            trackingEvent.getPage()?.let { put(KEY_PAGE, it) }
            trackingEvent.getCta()?.let { put(KEY_CTA, it) }
            trackingEvent.getSubChannel()?.takeIf { it.isNotEmpty() }?.let { put(KEY_SUBCHANNEL1, it) }
            trackingEvent.getFlow()?.takeIf { it.isNotEmpty() }?.let { put(KEY_FLOW, it) }
            trackingEvent.getFlow2()?.takeIf { it.isNotEmpty() }?.let { put(KEY_FLOW2, it) }
            // Extras can replace channel, page or cta set above. The event title is still taken
            // from the getters, not from the map.
            trackingEvent.getExtras()?.takeIf { it.isNotEmpty() }?.filterValues { v -> v != null }?.let { putAll(it) }
            // The title prefers the cta, then the page, then an empty string.
            trackEvent(trackingEvent.getCta() ?: trackingEvent.getPage() ?: "", this)
        }
    }

    fun trackViewEventObject(trackingViewEvent: PageTrackingKey) {
        newEventMap().apply {
            put(KEY_CHANNEL, trackingViewEvent.channel)
            put(KEY_PAGE, trackingViewEvent.getPage())
            trackingViewEvent.segment?.takeIf { it.isNotEmpty() }?.let { put(KEY_SUBCHANNEL1, it) }
            trackingViewEvent.campaign?.takeIf { it.isNotEmpty() }?.let { put(KEY_FLOW, it) }
            trackingViewEvent.source?.takeIf { it.isNotEmpty() }?.let { put(KEY_FLOW2, it) }
            trackingViewEvent.attributes?.takeIf { it.isNotEmpty() }?.filterValues { v -> v != null }?.let { putAll(it) }
            // The variant only decides whether cta is set. The value comes from variantKey(), and
            // the !! throws if that is null while the variant is non-empty.
            trackingViewEvent.variant?.takeIf { it.isNotEmpty() }?.let { put(KEY_CTA, trackingViewEvent.getVariantKey()!!) }
            trackView(trackingViewEvent.getPage(), this)
        }
    }

    fun trackAppForeground(isForeground: Boolean) {
        Logger.setAppState(if (isForeground) Logger.AnalyticsAppStateFlags.AppForeground else Logger.AnalyticsAppStateFlags.AppBackground)
        // A null map means this view carries only the common values.
        trackView("acmemobile:" + (if (isForeground) "appforegrounded" else "appbackgrounded"), null)
    }

    abstract class TrackingEventBase(private val title: String, private val map: Map<String, Any?>, private val date: Date) {
        fun getDate(): Date = date
        fun getValues(): Map<String, Any?> = map
        fun getTitle(): String = title
    }

    class TrackViewEvent(title: String, map: Map<String, Any?>, date: Date) : TrackingEventBase(title, map, date)

    class TrackEvent(title: String, map: Map<String, Any?>, date: Date) : TrackingEventBase(title, map, date)

    companion object {
        private const val KEY_EVENT = "event"
        private const val KEY_CHANNEL = "channel"
        private const val KEY_PAGE = "page"
        private const val KEY_ERROR = "error"
        private const val KEY_CTA = "cta"
        private const val KEY_VIEWTYPE = "viewtype"
        private const val KEY_SUBCHANNEL1 = "subchannel1"
        private const val KEY_FLOW = "flow"
        private const val KEY_FLOW2 = "flow2"
        private const val KEY_RP_SID = "rp_sid"
        private const val KEY_RP_UID = "rp_uid"
        private const val KEY_CLUB = "club"
        private const val KEY_CUSTOMER_ID = "custid"
        private const val KEY_EVENT_TAG = "tealium_event"
        private const val KEY_ZIPCODE = "zipcode"
        private const val KEY_APPBUILD = "appbuild"
        private const val KEY_UNIQUE_USER_ID = "uniqueuserid"
        private const val KEY_UBI_ENABLED = "ubi"
        private const val KEY_LOCATION_PERMISSIONS = "locationspermissions"
        private const val KEY_LOGIN_TYPE = "logintype"
    }

}

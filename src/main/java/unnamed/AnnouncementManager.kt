/*
 * Chooses which feature announcement to show, using a fixed table of announcements keyed by
 * preference keys, a feature flag service and a preference store. Each table entry caches in its
 * mutable checkedInVersion the version string read from its preference key. loadCheckedVersions
 * refreshes that cache, and pickAnnouncement and markAsChecked read it. getNextAnnouncement checks
 * the stored last checked version, loads the cache and picks an announcement, then writes the
 * current version to each newly seen entry and to the last checked key. Unless
 * initializeOneTimeCheck has stored a last checked version beforehand, the first
 * getNextAnnouncement returns null but still marks enabled announcements as seen.
 */
package unnamed

import com.vallenix.shell.production.R
import javax.inject.Inject

/**
 * The table lives in the companion object, so the cached checked versions are shared by every
 * instance of this class.
 */
class AnnouncementManager @Inject constructor(private val sharedPreferencesManager: PreferenceStore, private val analyticsHelper: AnalyticsTracker, private val getFeatureFlagUseCase: FeatureFlagManager) : AnnouncementService {

    /**
     * Deletes stored checked versions so the matching announcements count as unseen at the next
     * getNextAnnouncement call.
     */
    override fun resetAnnouncement(announcementKey: String?) {
        val filteredAnnouncements: Map<String, AnnouncementModel> = announcements.filterKeys { key ->
            when {
                // A null or empty key selects every announcement; otherwise keys match ignoring
                // case, so "announcement_iss_version" selects ANNOUNCEMENT_ISS_VERSION.
                announcementKey.isNullOrEmpty() -> true
                else -> key.equals(announcementKey, ignoreCase = true)
            }
        }
        // Only entries whose cached checkedInVersion is non-empty are removed, and that cache
        // comes from the last loadCheckedVersions call, so before any such call nothing is
        // removed; the cached value itself is left as it was.
        filteredAnnouncements.filter { !it.value.checkedInVersion.isNullOrEmpty() }.forEach { announcement ->
            sharedPreferencesManager.removeValue(announcement.key)
        }
    }

    override fun getAnnouncementKeys(): Set<String> {
        // mapOf keeps insertion order, so the keys come back in table order.
        return announcements.keys
    }

    /**
     * One table entry; checkedInVersion is its only mutable field and is null when nothing is
     * stored under the entry's key.
     */
    data class AnnouncementModel(
        val featureFlag: String,
        val displayModel: AnnouncementDisplayModel,
        val trackingViewEvent: PageTrackingKey,
        val priority: Int,
        var checkedInVersion: String? = null
    )

    companion object {
        /**
         * Preference key holding the version at which announcements were last checked;
         * getNextAnnouncement returns an announcement only when a non-empty value is stored here.
         */
        const val ANNOUNCEMENTS_LAST_CHECKED_VERSION = "ANNOUNCEMENTS_LAST_CHECKED_VERSION"
        /**
         * Preference key of the flag that lets initializeOneTimeCheck do its work at most once.
         */
        const val ANNOUNCEMENTS_IS_ONE_TIME_CHECK_COMPLETED: String =
            "ANNOUNCEMENTS_IS_ONE_TIME_CHECK_COMPLETED"

        /**
         * Stored by initializeOneTimeCheck as the last checked version.
         */
        private const val INITIAL_FEATURE_VERSION = "1.0.0"
        /**
         * Written both to each newly seen announcement key and to the last checked key.
         */
        private const val CURRENT_FEATURE_VERSION = "1.2021.6"

        //KEY - the preference key that stores the version in which the announcement was checked
        //VALUE - the announcement, with the feature flag that enables it
        private val announcements = mapOf(
                "ANNOUNCEMENT_BOTTOM_NAV_BAR_CHECKED_VERSION" to AnnouncementModel(
                        featureFlag = "Bottom Navigation Bar",
                        displayModel = AnnouncementDisplayModel(
                                title = R.string.announcement_bottom_navigation_bar_title,
                                description = R.string.announcement_bottom_navigation_bar_description,
                                drawableResId = R.drawable.announcement_bottom_nav_bar,
                        ),
                        trackingViewEvent = PageTrackingKey("announcement", "tab bar"),
                        priority = 1
                ),

                "ANNOUNCEMENT_ISS_VERSION" to AnnouncementModel(
                        featureFlag = "Manage Insurance Policies",
                        displayModel = AnnouncementDisplayModel(
                                title = R.string.announcement_iss_title,
                                description = R.string.announcement_iss_description,
                                drawableResId = R.drawable.announcement_iss_1
                        ),
                        trackingViewEvent = PageTrackingKey("announcement", "insurance policy tasks"),
                        priority = 2
                ),

                "ANNOUNCEMENT_PAYMENTS_OPTIMIZATION_VERSION" to AnnouncementModel(
                        featureFlag = "Payments Optimization Prod",
                        displayModel = AnnouncementDisplayModel(
                                title = R.string.announcement_payments_optimization_title,
                                description = R.string.announcement_payments_optimization_description,
                                drawableResId = R.drawable.announcement_payments_optimization
                        ),
                        trackingViewEvent = PageTrackingKey("announcement", "payments optimization"),
                        priority = 3
                ),

                "ANNOUNCEMENT_MANAGE_YOUR_MEMBERSHIP_VERSION" to AnnouncementModel(
                        featureFlag = "Membership Landing Page Prod",
                        displayModel = AnnouncementDisplayModel(
                                title = R.string.announcement_manage_your_membership_title,
                                description = R.string.announcement_manage_your_membership_description,
                                drawableResId = R.drawable.announcement_manage_your_membership
                        ),
                        trackingViewEvent = PageTrackingKey("announcement", "my membership"),
                        priority = 4
                ),

                "ANNOUNCEMENT_DISCOUNTS_V3_VERSION" to AnnouncementModel(
                        featureFlag = "Discounts V3 Prod",
                        displayModel = AnnouncementDisplayModel(
                                title = R.string.announcement_discounts_v3_title,
                                description = R.string.announcement_discounts_v3_description,
                                drawableResId = R.drawable.announcement_discounts_v3
                        ),
                        trackingViewEvent = PageTrackingKey("announcement", "discounts 3.0"),
                        priority = 5
                ),

                "ANNOUNCEMENT_GOOGLE_WALLET_VERSION" to AnnouncementModel(
                        featureFlag = "Google Wallet",
                        displayModel = AnnouncementDisplayModel(
                                title = R.string.announcement_google_wallet_title,
                                description = R.string.announcement_google_wallet_description,
                                drawableResId = R.drawable.announcement_google_wallet,
                                ctaLabelResId = R.string.announcement_google_wallet_cta_view_my_cards,
                                cardType = CardItem.Type.MEMBERSHIP_CARD,
                        ),
                        trackingViewEvent = PageTrackingKey("announcement", "google wallet"),
                        priority = 6
                ),

                "ANNOUNCEMENT_GOOGLE_WALLET_POI_VERSION" to AnnouncementModel(
                        featureFlag = "Google Wallet POI Prod",
                        displayModel = AnnouncementDisplayModel(
                                title = R.string.announcement_google_wallet_poi_title,
                                description = R.string.announcement_google_wallet_poi_description,
                                drawableResId = R.drawable.announcement_google_wallet_poi,
                                ctaLabelResId = R.string.announcement_google_wallet_cta_view_my_cards,
                                cardType = CardItem.Type.PROOF_OF_INSURANCE
                        ),
                        trackingViewEvent = PageTrackingKey("announcement", "google wallet poi"),
                        priority = 7
                ),
            )
    }

    /*
    * Returns the unseen announcement with the highest priority whose feature flag is enabled,
    * but only when a last checked version has already been stored; otherwise returns null.
    *
    * Afterwards every unseen announcement with an enabled feature flag is marked as checked in
    * the current version, and the current version is stored as the last checked one.
    * Announcements whose feature flags are not enabled stay unchecked.
    */
    override fun getNextAnnouncement(): AnnouncementDisplayModel? {
        // Read before markLastCheckedVersion writes, so it reflects only earlier calls or
        // initializeOneTimeCheck.
        val hasLastSeenVersionKey =
            sharedPreferencesManager.getString(key = ANNOUNCEMENTS_LAST_CHECKED_VERSION)
                .isNullOrEmpty() == false

        val announcementsMap = loadCheckedVersions()

        // With no last checked version stored, nothing is picked and no view event is tracked, yet
        // markAsChecked below still records every enabled unseen entry, so those are not picked
        // later unless reset.
        val nextAnnouncementToBeDisplayed =
            if (hasLastSeenVersionKey) pickAnnouncement(announcementsMap = announcementsMap)
            else null

        // Every unseen announcement with an enabled feature flag counts as checked from now on.
        markAsChecked(announcementsMap = announcementsMap)

        // Store the current version as the last checked one.
        markLastCheckedVersion()

        return nextAnnouncementToBeDisplayed
    }

    /**
     * The completion flag is written before the store check, so the initial version is not tried
     * again even when SharedPreferencesChecker.check returns false.
     */
    override fun initializeOneTimeCheck() {
        // Runs only once; stores the initial version as the last checked one when none is stored yet.
        if (!sharedPreferencesManager.getBoolean(ANNOUNCEMENTS_IS_ONE_TIME_CHECK_COMPLETED, false)) {
            sharedPreferencesManager.putValueChecked(key = ANNOUNCEMENTS_IS_ONE_TIME_CHECK_COMPLETED, value = true)
            // prefs must be non-null here, or !! throws.
            if (SharedPreferencesChecker.check(sharedPreferencesManager.prefs!!)) {
                // An existing last checked version is kept; only a missing or empty one is
                // replaced with INITIAL_FEATURE_VERSION.
                if (sharedPreferencesManager.getString(key = ANNOUNCEMENTS_LAST_CHECKED_VERSION).isNullOrEmpty()) {
                    sharedPreferencesManager.putValueChecked(
                        key = ANNOUNCEMENTS_LAST_CHECKED_VERSION,
                        value = INITIAL_FEATURE_VERSION
                    )
                }
            }
        }
    }

    /**
     * Loads the stored checked-in version of every announcement.
     */
    private fun loadCheckedVersions(): Map<String, AnnouncementModel> {
        // Each entry's cache is overwritten, with null when its key holds nothing, so entries
        // cleared by resetAnnouncement read as unseen again.
        getAnnouncementKeys().forEach { announcement ->
            val checkedInVersion = sharedPreferencesManager.getString(key = announcement)
            announcements.getValue(announcement).checkedInVersion = checkedInVersion
        }
        // Returns the shared table itself with the refreshed versions.
        return announcements
    }

    /**
     * Candidates are entries with no cached version whose feature flag is enabled.
     */
    fun pickAnnouncement(announcementsMap: Map<String, AnnouncementModel>): AnnouncementDisplayModel? {
        val notSeenAnnouncements = announcementsMap.keys
            .filter {
                announcementsMap.getValue(it).checkedInVersion.isNullOrEmpty()
            }.filter {
                getFeatureFlagUseCase.isFeatureEnabled(announcementsMap.getValue(it).featureFlag)
            }

        // maxByOrNull takes the largest priority number: with priorities 3 and 6 both candidates,
        // the entry with 6 wins; no candidates gives null and no tracking.
        return notSeenAnnouncements
            .maxByOrNull { announcementsMap.getValue(it).priority }
            ?.let {
                val announcement = announcementsMap.getValue(it)
                // Only the chosen announcement's view event is tracked.
                analyticsHelper.trackViewEventObject(trackingViewEvent = announcement.trackingViewEvent)
                announcement.displayModel
            }
    }

    /**
     * Uses the same two filters as pickAnnouncement, so the shown entry and every other enabled
     * unseen one are stored as seen in one call; disabled entries stay unseen and can be picked
     * once their flag is enabled.
     */
    private fun markAsChecked(announcementsMap: Map<String, AnnouncementModel>) {
        announcementsMap.filter { it.value.checkedInVersion.isNullOrEmpty() }
            .filter { getFeatureFlagUseCase.isFeatureEnabled(it.value.featureFlag) }
            .forEach {
                sharedPreferencesManager.putValueChecked(
                    key = it.key,
                    value = CURRENT_FEATURE_VERSION
                )
            }
    }

    private fun markLastCheckedVersion() {
        // Skips the write when the stored value already equals CURRENT_FEATURE_VERSION.
        if (sharedPreferencesManager.getString(key = ANNOUNCEMENTS_LAST_CHECKED_VERSION) != CURRENT_FEATURE_VERSION) {
            sharedPreferencesManager.putValueChecked(
                key = ANNOUNCEMENTS_LAST_CHECKED_VERSION,
                value = CURRENT_FEATURE_VERSION
            )
        }
    }
}

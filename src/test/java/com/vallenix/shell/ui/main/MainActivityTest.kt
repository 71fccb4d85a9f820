/*
 * Drives MainActivity under Robolectric against a seeded StubServer. signedInAt signs a member in
 * through the account test graph and prepares their Realm with a key made from their user name and
 * password. It then launches the main screen with a deep-link intent for a LoginRoute. The tests
 * act on the Compose tree through an empty rule and poll with waitUntil, because the data loads
 * asynchronously. Started activities are read from the application's shadow. Some tests add to or
 * remove from the server's seed data before launching, and one reads the data back after paying.
 * SanFranciscoGeocoder shadows the platform Geocoder in the tests whose Config names it.
 */
package com.vallenix.shell.ui.main

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import coil.Coil
import com.google.gson.JsonParser
import com.jalrazo.calif.account.AccountTestGraph
import com.jalrazo.calif.insurance.ui.membership.mycards.MyCardsViewModel
import com.vallenix.shell.ShellApplication
import com.vallenix.shell.production.R
import com.vallenix.shell.ui.home.HomeViewModel
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import stubs.server.StubServer
import unnamed.EncryptionKeyGenerator
import unnamed.InsuranceCard
import unnamed.LoginRoute
import unnamed.NavigationHelper
import unnamed.PrepareRealmUseCase
import unnamed.User
import unnamed.assumeRealmLoads

/**
 * After sign-in the app opens the main screen (as the sign-in screen does), which shows its home;
 * the discount graph (its deep link) and the travel landing (the drawer) as the main screen hosts
 * them, with their Hilt view models.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The application's shadow records the intents that screens start, and its package manager is
     * told which web addresses a browser resolves.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A new server is started for each test instance, so the seed changes made below stay within
     * one test.
     */
    private val server = StubServer.fromSeed().startForApp()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = server.stop()

    @Test
    fun signedInMemberReachesHome() {
        // An empty AppCompatActivity is the activity the main screen is started from. The intent
        // it records is then used to build MainActivity, so the launch's extras reach the
        // activity.
        val signIn = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        NavigationHelper().launchMainActivity(signIn)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // The looper is idled so the work that starting the screen posts runs before the title is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.home), main.get().title)
        // Tearing the activity down and idling again runs the work its destruction posts before
        // the next test.
        main.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Club 004's member signed in and stored in the app's Realm as the sign-in screen does (each step
     * on from a list saves the discount tags there), the main screen opened at the discount landing
     * by its deep link.
     */
    private fun discounts(): ActivityScenario<MainActivity> =
        signedInAt(LoginRoute.Discount).also { waitForText(app.getString(R.string.view_all_categories)) }

    /** Club 004's member signed in and stored as the sign-in does, the main screen opened at [route] by its deep link. */
    private fun signedInAt(route: LoginRoute): ActivityScenario<MainActivity> {
        assumeRealmLoads()
        // Club 004's seeded member; the member's ZIP code is also passed to the Realm preparation
        // below.
        val user = User("jdoe", "4290012345678", "94105", "004", "C-1001")
        val graph = AccountTestGraph(app).apply { signIn(server.url, "jdoe", "Secret#123", user) }
        runBlocking {
            // The key text is the user name followed by the password, "jdoe" plus "Secret#123".
            // The !! fails the setup at once if fromText returns null.
            PrepareRealmUseCase(graph.accountManagerHelper, (app as ShellApplication).aceAccount)
                .execute(user, user.memberZipCode, EncryptionKeyGenerator.fromText("jdoeSecret#123")!!, app)
        }
        // An ACTION_VIEW intent carries the route's deep-link URI. setClass makes the intent
        // explicit, so it opens MainActivity without any intent resolution.
        val landing = Intent(Intent.ACTION_VIEW, Uri.parse(route.route())).setClass(app, MainActivity::class.java)
        // The caller owns the scenario and must close it; every test here wraps it in use.
        return ActivityScenario.launch(landing)
    }

    /** My membership's "Claims" row opens the claims flow: the choice of the member's policy to claim on. */
    @Test
    fun theMembershipsClaimsRowOpensTheClaimsFlow() {
        signedInAt(LoginRoute.Membership).use {
            // "Jane Doe" is the member's name in the seed, so seeing it means the membership page
            // has loaded before the row is scrolled to.
            waitForText("Jane Doe")
            // The row is scrolled into view first, because it may lie below the visible part of
            // the page.
            compose.onNodeWithText(app.getString(R.string.membership_claims)).performScrollTo().performClick()
            waitForText(app.getString(R.string.select_policy_prompt))
        }
    }

    /** On My cards, the membership card's button opens My membership and the ID card's opens the member's insurance. */
    @Test
    fun myCardsDetailsButtonsOpenTheMembershipAndTheInsurance() {
        // Each card's button gets its own launch, because the first tap navigates away from My
        // cards.
        signedInAt(LoginRoute.MyCards).use {
            waitForText(app.getString(R.string.view_membership_card))
            compose.onNodeWithText(app.getString(R.string.view_membership_card)).performScrollTo().performClick()
            // The membership landing's test tag appearing shows that the navigation took place.
            compose.waitUntil(30_000) { compose.onAllNodesWithTag("membershipLanding").fetchSemanticsNodes().isNotEmpty() }
        }
        signedInAt(LoginRoute.MyCards).use {
            waitForText(app.getString(R.string.view_membership_card))
            // The policy button lies further down. Scrolling the container by content also reaches
            // rows that are not yet composed.
            compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(app.getString(R.string.view_policy_details)))
            compose.onNodeWithText(app.getString(R.string.view_policy_details)).performClick()
            compose.waitUntil(30_000) { compose.onAllNodesWithTag("policies_list").fetchSemanticsNodes().isNotEmpty() }
        }
    }

    /**
     * The home's menu button opens the drawer; each entry opens the screen it names, help the club's
     * contact page; a content card opens its page in the web view; the policy row opens My cards at
     * that policy's card.
     */
    @Test
    fun theHomesEntriesOpenWhatTheyName() {
        // Help should open this address outside the app. A browser activity is registered for it
        // so that the VIEW intent resolves under Robolectric.
        val contact = server.url + "web/contact"
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse(contact)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser.example"; name = "Browser" } },
        )
        val home = hasTestTag("home_cards")
        // tap scrolls home_cards to the label, then clicks the node with that text inside
        // home_cards, so a same-named item in the drawer or toolbar is not clicked.
        val tap = { label: String ->
            compose.onNodeWithTag("home_cards").performScrollToNode(hasText(label))
            compose.onNode(hasText(label) and hasAnyAncestor(home)).performClick()
        }
        signedInAt(LoginRoute.Home).use {
            compose.onNodeWithTag("more_cta").performClick()
            // runCatching turns the failing assertIsDisplayed into false, so waitUntil retries
            // until the drawer's Travel entry is on screen. That entry has Travel as both its text
            // and its content description.
            compose.waitUntil(30_000) { runCatching { compose.onNode(hasText("Travel") and hasContentDescription("Travel")).assertIsDisplayed() }.isSuccess }
        }
        // Each pair is an entry's label and the title of the screen it opens. For example, Claims
        // expects the policy selection title and Add card expects My membership. A fresh main
        // screen is launched for each pair, so every tap starts from home.
        listOf(
            R.string.my_cards to R.string.activity_my_cards_title, R.string.membership to R.string.my_membership,
            R.string.insurance to R.string.insurance_title, R.string.travel to R.string.travel_title,
            R.string.discounts to R.string.discounts_title, R.string.view_and_manage_bill to R.string.view_and_manage_bill_title,
            R.string.claims_title to R.string.select_policy_title, R.string.my_policies to R.string.insurance_title,
            R.string.add_card to R.string.my_membership,
        ).forEach { (entry, title) ->
            signedInAt(LoginRoute.Home).use { scenario ->
                tap(app.getString(entry))
                // onActivity runs its block on the activity before returning, so shown holds the
                // current title when it is compared.
                compose.waitUntil(30_000) { var shown = ""; scenario.onActivity { shown = it.title.toString() }; shown == app.getString(title) }
            }
        }
        // The bill entry opens the member's membership bill with its amount and card, with no error; paying it from there clears the balance.
        val bill = hasScrollToNodeAction() and hasAnyDescendant(hasTestTag("payment_due_amount") or hasTestTag("review_or_make_additional_payment_cta") or hasTestTag("add_or_update_payment_method_cta"))
        signedInAt(LoginRoute.Home).use {
            tap(app.getString(R.string.view_and_manage_bill))
            // $119.00 is the seeded amount due. It is matched only inside payment_due_amount, so
            // the same text elsewhere does not count.
            compose.waitUntil(30_000) { compose.onAllNodes(hasText("$119.00") and hasAnyAncestor(hasTestTag("payment_due_amount"))).fetchSemanticsNodes().isNotEmpty() }
            // The default snackbar would mean that loading the bill failed.
            compose.onNodeWithText(app.getString(R.string.default_snackbar_message)).assertDoesNotExist()
            compose.onNode(bill).performScrollToNode(hasTestTag("add_or_update_payment_method_cta"))
            // useUnmergedTree reaches the payment method's own text node, which the merged tree
            // folds into its row.
            compose.onNodeWithText("Travel card", useUnmergedTree = true).assertExists()
            compose.onNode(bill).performScrollToNode(hasTestTag("review_or_make_additional_payment_cta"))
            compose.onNodeWithTag("review_or_make_additional_payment_cta").performClick()
            // pay_cta can appear before it is enabled; waiting for the enabled node keeps the
            // click from doing nothing.
            compose.waitUntil(30_000) { compose.onAllNodes(hasTestTag("pay_cta") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithTag("pay_cta").performClick()
            waitForText(app.getString(R.string.payment_successful))
        }
        // The seed is read back: the product whose productNumber is the member's must have a
        // balance of 0.0, within 0.001, after the payment.
        assertEquals(0.0, server.array("products").map { it.asJsonObject }.single { it.get("productNumber").asString == "4290012345678" }.get("balanceAmount").asDouble, 0.001)
        // With no payment method on file, the bill's payment method line says so.
        server.array("paymentMethods").run { remove(map { it.asJsonObject.get("customerId").asString }.indexOf("C-1001")) }
        signedInAt(LoginRoute.Home).use {
            tap(app.getString(R.string.view_and_manage_bill))
            // The scroll is retried until it succeeds, because the container is only there once
            // the bill has loaded.
            compose.waitUntil(30_000) { runCatching { compose.onNode(bill).performScrollToNode(hasTestTag("add_or_update_payment_method_cta")) }.isSuccess }
            // useUnmergedTree lets the text match inside its merged row.
            compose.waitUntil(30_000) { compose.onAllNodesWithText(app.getString(R.string.twenty_seconds_text), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        }
        signedInAt(LoginRoute.Home).use { scenario ->
            compose.waitUntil(30_000) {
                var loaded = false
                // The HomeViewModel is fetched from the activity's ViewModelProvider, and the wait
                // lasts until both card lists are loaded, because Battery service and the policy
                // row come from them.
                scenario.onActivity { ViewModelProvider(it)[HomeViewModel::class.java].run { loaded = otherCardsState.value != null && homeCardsMutableState.value != null } }
                loaded
            }
            // Earlier intents are cleared so that each nextStartedActivity below can only be the
            // one the preceding tap started.
            shadowOf(app).clearNextStartedActivities()
            tap(app.getString(R.string.help))
            assertEquals(contact, shadowOf(app).nextStartedActivity.dataString)

            tap("Battery service")
            val page = shadowOf(app).nextStartedActivity
            assertEquals("com.vallenix.shell.ui.web.WebViewActivity", page.component?.className)
            // Only the part before '?' is compared, so any query the app appends to the page URL
            // does not affect the check.
            assertEquals(server.url + "web/battery", page.getStringExtra("shl_webview_url_key")!!.substringBefore('?'))

            // This is the policy row's text; the tap should land on My cards.
            tap("AUTO CAA -7788990")
            compose.waitUntil(30_000) {
                var card: Any? = null
                // The shown card is the element of cardsFlow at cardPositionFlow, or at 0 when no
                // position is set. getOrNull gives null for a list that is not loaded yet or an
                // index past its end, and the wait then just continues.
                scenario.onActivity { val cards = ViewModelProvider(it)[MyCardsViewModel::class.java]; card = cards.cardsFlow.value?.getOrNull(cards.cardPositionFlow.value ?: 0) }
                (card as? InsuranceCard)?.policyNumber == "CAA-7788990"
            }
        }
    }

    /**
     * Substring matching finds labels that hold more than the given text. fetchSemanticsNodes
     * returns an empty list instead of throwing while nothing matches.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** From the landing: the keyword searched for near "San Francisco" (the geocoder below). */
    private fun searchNearSanFrancisco(keyword: String) {
        // search_cta opens the search form. The location field gets "San Francisco", which the
        // geocoder shadow resolves, and the keyword field's IME action submits the search.
        compose.onNodeWithTag("search_cta").performClick()
        compose.onNodeWithContentDescription(app.getString(R.string.locationSearchDescription)).performTextInput("San Francisco")
        compose.onNodeWithContentDescription(app.getString(R.string.keywordSearchDescription)).performTextInput(keyword)
        compose.onNodeWithContentDescription(app.getString(R.string.keywordSearchDescription)).performImeAction()
    }

    @Test
    fun allCategoriesListAndACategoryOpensItsOffers() {
        discounts().use {
            compose.onNodeWithText(app.getString(R.string.view_all_categories)).performClick()
            compose.waitUntil(30_000) { compose.onAllNodesWithTag("discount_category_card_cta").fetchSemanticsNodes().isNotEmpty() }
            // Club 004 without a device location: only Travel holds an offer (an online one).
            compose.onNodeWithTag("discount_category_card_cta").assert(hasText("Travel"))
            // Index 0 is the only category card, Travel, as the assertion above shows.
            compose.onAllNodesWithTag("discount_category_card_cta")[0].performClick()
            waitForText("Save on stays")
            // The list header quotes the category and gives its offer count, here one.
            compose.onNodeWithText("\"Travel\" (1)").assertExists()
        }
    }

    @Test
    fun aKeywordSearchFindsItsOfferAndSaysSoWhenNothingMatches() {
        discounts().use { scenario ->
            compose.onNodeWithTag("search_cta").performClick()
            val keyword = compose.onNodeWithContentDescription(app.getString(R.string.keywordSearchDescription))
            keyword.performTextInput("stays")
            // Submitting through the IME action is what runs the search.
            keyword.performImeAction()
            waitForText("Save on stays")
            // Back leaves the results for the search form, where the keyword field is still filled
            // in; performTextReplacement replaces its old text instead of appending to it.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.onNodeWithContentDescription(app.getString(R.string.keywordSearchDescription)).performTextReplacement("snorkel")
            compose.onNodeWithContentDescription(app.getString(R.string.keywordSearchDescription)).performImeAction()
            // A keyword that matches nothing must show the no-results message.
            waitForText(app.getString(R.string.no_results_for_keyword))
        }
    }

    @Test
    @Config(shadows = [SanFranciscoGeocoder::class])
    fun sortingAndFilteringChangeTheOffersList() {
        // A second in-store offer, listed after Pizza Place but nearer the point.
        server.array("discountOffers").add(JsonParser.parseString("""{"partner_id": 14, "partner_name": "Taco Stand", "offer_id": 104, "offer_short_description": "5% off tacos", "offer_redemption": "InStore", "categoryCode": "DIN", "clubs": ["004"], "locations": [{"latitude": 37.7880, "longitude": -122.4030}]}"""))
        discounts().use {
            searchNearSanFrancisco("off")
            // By name first: Grand Hotels' online offer, then the in-store ones near the point.
            waitForText("\"off\" (3)")
            // The content description holds the position in the list, so these checks verify the
            // order and not just that the offer is present.
            compose.onNodeWithContentDescription("Save on stays Offer 1 of 3").assertExists()

            // Nearest: in the server's order, Taco Stand's at the point before Pizza Place's.
            compose.onNodeWithTag("discount_offers_sort_cta").performClick()
            compose.onNodeWithText(app.getString(R.string.discount_sort_nearest)).performClick()
            compose.waitUntil(30_000) { compose.onAllNodesWithContentDescription("5% off tacos Offer 1 of 3").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithContentDescription("10% off pizza Offer 2 of 3").assertExists()

            compose.onNodeWithTag("discount_offers_search_filter_cta").performClick()
            // Filtering to the in-store channel drops the online Save on stays offer and leaves
            // two offers.
            compose.onNodeWithText(app.getString(R.string.discount_channel_in_store)).performScrollTo().performClick()
            compose.onNodeWithText(app.getString(R.string.discount_filter_apply)).performScrollTo().performClick()
            waitForText("\"off\" (2)")
            // Taco Stand is still first, ahead of Pizza Place, so the filter keeps the
            // nearest-first order.
            compose.onNodeWithContentDescription("5% off tacos Offer 1 of 2").assertExists()
        }
    }

    @Test
    @Config(shadows = [SanFranciscoGeocoder::class])
    fun anOffersDetailsAndItsLocationsOpen() {
        discounts().use {
            searchNearSanFrancisco("pizza")
            waitForText("10% off pizza")
            // Substring matching is needed because the list item's text holds more than the
            // description.
            compose.onNodeWithText("10% off pizza", substring = true).performScrollTo().performClick()
            waitForText("1 Market St")
            // The partner and the address are checked under separate tags; the address must read
            // street, city, state, ZIP exactly.
            compose.onNodeWithTag("offer_partner").assert(hasText("Pizza Place"))
            compose.onNodeWithTag("offer_location_address").assert(hasText("1 Market St, San Francisco, CA, 94105"))

            // The locations list opens, and the same address must appear inside locations_list,
            // not only on the details.
            compose.onNodeWithTag("offer_locations").performScrollTo().performClick()
            compose.waitUntil(30_000) {
                compose.onAllNodes(hasAnyAncestor(hasTestTag("locations_list")) and hasText("1 Market St, San Francisco, CA, 94105")).fetchSemanticsNodes().isNotEmpty()
            }
        }
    }

    /** An online offer's "Shop now" opens its page, which the offers' server serves titled with the offer. */
    @Test
    @Config(shadows = [SanFranciscoGeocoder::class])
    fun anOnlineOffersShopNowOpensItsPage() {
        discounts().use {
            searchNearSanFrancisco("stays")
            waitForText("Save on stays")
            compose.onNodeWithText("Save on stays", substring = true).performScrollTo().performClick()
            compose.waitUntil(30_000) { compose.onAllNodesWithTag("offer_shop_now").fetchSemanticsNodes().isNotEmpty() }
            // Cleared so that nextStartedActivity returns the launch that Shop now starts.
            shadowOf(app).clearNextStartedActivities()
            compose.onNodeWithTag("offer_shop_now").performScrollTo().performClick()
            // The page URL is carried in the web view's extra.
            val page = shadowOf(app).nextStartedActivity.getStringExtra("shl_webview_url_key")
            assertEquals(server.url + "web/discounts/offers/102", page)
            // Fetching the URL shows that the offers' server serves the page for offer 102.
            assertTrue(URL(page).readText().contains("<title>Grand Hotels: Save on stays</title>"))
        }
    }

    /** Drawer → Travel: the travel page's deals (one more added to its content), one card a page, the next a swipe away. */
    @Test
    fun theTravelLandingShowsEachDealItsContentHolds() {
        // A fourth deal is added to the travel content before the screen loads, which makes the
        // descriptions below count to 4.
        server.data.getAsJsonObject("aemTravel").getAsJsonArray("sectionOne").add(
            JsonParser.parseString("""{"cardTitle": "Mountain lodge", "cardBody": "Two nights", "ctaTitle": "Book", "ctaURL": "/web/travel/lodge", "imageID": "/content/dam/lodge.jpg", "externalWebview": "false", "cardPriority": "2"}""")
        )
        discounts().use { scenario ->
            compose.onAllNodesWithTag("menu_cta")[0].performClick()
            compose.onNode(hasText("Travel") and hasContentDescription("Travel")).performClick()
            waitForText("Coastal getaway")
            // The activity's title confirms that the drawer navigated to the travel screen, not
            // only that the text is present.
            scenario.onActivity { assertEquals(app.getString(R.string.travel_title), it.title) }
            compose.onNodeWithContentDescription("Coastal getaway Card 1 of 4").assertExists()

            // Swiping the current card left pages to the next one, whose description gives its
            // position.
            compose.onNodeWithText("Coastal getaway").performTouchInput { swipeLeft() }
            compose.onNodeWithContentDescription("City break Card 2 of 4").assertExists()
            compose.onNodeWithText("City break").performTouchInput { swipeLeft() }
            compose.onNodeWithContentDescription("Mountain lodge Card 3 of 4").assertExists()
        }
    }

    /**
     * Drawer → Travel: a deal shows the image its content names, and a tap opens its page in the app's
     * web view, or in the browser when the content marks the page external.
     */
    @Test
    fun aDealShowsItsImageAndATapOpensItsPage() {
        val redwood = server.url + "web/travel/redwood"
        // Redwood trails is marked external, so a browser activity is registered for its address
        // so that the VIEW intent resolves.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse(redwood)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser.example"; name = "Browser" } },
        )
        discounts().use {
            compose.onAllNodesWithTag("menu_cta")[0].performClick()
            compose.onNode(hasText("Travel") and hasContentDescription("Travel")).performClick()
            waitForText("Coastal getaway")
            compose.onNodeWithText("Coastal getaway").performTouchInput { swipeLeft() }
            waitForText("City break")
            val image = server.url + "content/dam/city.jpg"
            // The wait lasts until Coil's memory cache holds a key equal to the image URL under
            // the server, which shows that City break's image was loaded from the path its content
            // names.
            compose.waitUntil(30_000) { Coil.imageLoader(app).memoryCache?.keys.orEmpty().any { it.key == image } }

            shadowOf(app).clearNextStartedActivities()
            compose.onNodeWithText("City break").performClick()
            val page = shadowOf(app).nextStartedActivity
            assertEquals("com.vallenix.shell.ui.web.WebViewActivity", page.component?.className)
            // City break opens in the app's web view with its full page URL.
            assertEquals(server.url + "web/travel/city", page.getStringExtra("shl_webview_url_key"))

            // One more swipe brings up Redwood trails; its tap must start ACTION_VIEW with its
            // URL, handled by the browser registered above.
            compose.onNodeWithText("City break").performTouchInput { swipeLeft() }
            compose.onNodeWithText("Redwood trails").performClick()
            val browser = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, browser.action)
            assertEquals(redwood, browser.dataString)
        }
    }
}

/** The platform geocoder for the discount search: "San Francisco" is a point downtown; no other place is found. */
@Implements(Geocoder::class)
class SanFranciscoGeocoder {
    /**
     * One downtown address answers both lookups.
     */
    private fun sanFrancisco() = Address(Locale.US).apply {
        latitude = 37.7880
        longitude = -122.4030
        locality = "San Francisco"
        adminArea = "CA"
        postalCode = "94105"
    }

    @Implementation
    protected fun getFromLocationName(name: String, maxResults: Int, listener: Geocoder.GeocodeListener) =
        listener.onGeocode(if (name.contains("San Francisco", ignoreCase = true)) mutableListOf(sanFrancisco()) else mutableListOf())

    @Implementation
    protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = listOf(sanFrancisco())

    /**
     * isPresent is static on Geocoder, so its shadow lives in a companion object marked JvmStatic.
     * Returning true lets code that checks for a geocoder go on to use it.
     */
    companion object {
        @JvmStatic
        @Implementation
        protected fun isPresent() = true
    }
}

/*
 * Routes of the local stand-in server (stubs/) for products and places: product balances and
 * payments (a payment lowers the balance), partner discounts (club, category, keyword, distance
 * and paging filters), discount categories and partner locations, the club's featured discounts
 * for the home screen, and the POI/branch directory with its client-credentials token.
 */
package stubs.server

import com.google.gson.JsonObject
import stubs.server.StubServer.Reply
import java.time.LocalDate
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class CommerceRoutes(private val server: StubServer) {

    private var confirmation = 1000

    fun register() = with(server) {
        route("GET", "/mobileapp/v1/product-payment") { call -> productPayment(call) }
        route("POST", "/mobileapp/v1/pay") { call -> pay(call) }
        route("GET", "/discounts/partnerOffers") { call -> offers(call.query) }
        route("GET", "/discounts/category") { call -> categories(call.query) }
        route("GET", "/discounts/partnerLocations") { call -> partnerLocations(call.query) }
        route("GET", "/discounts/homeScreen") { call -> homeScreen(call.query) }
        route("POST", "/common/oauth2/token") { call -> directoryToken(call.form()) }
        route("POST", "/travel/services/td/v1/geolocationsearch") { call -> poiSearch(call) }
    }

    private fun product(number: String) = server.array("products").map { it.asJsonObject }.firstOrNull { it.str("productNumber") == number }

    private fun productPayment(call: StubServer.Call): Reply {
        val user = server.authorizedUser(call) ?: return Reply.error(401, "invalid token")
        val product = product(call.query["productNumber"].orEmpty())
            ?.takeIf { isOfType(it.str("productType"), call.query["productType"].orEmpty()) }
            ?: return Reply.error(404, "no such product")
        if (product.str("customerId") != user.str("customerId")) return Reply.error(403, "product belongs to another customer")
        return Reply.ok(productJson(product))
    }

    // The app asks by code ("M" membership, "I" insurance) or by the full type.
    private fun isOfType(type: String, asked: String) = when (asked.uppercase()) {
        "M" -> type.equals("MEMBERSHIP", true)
        "I" -> !type.equals("MEMBERSHIP", true)
        else -> type.equals(asked, true)
    }

    private fun productJson(product: JsonObject) = jsonOf(
        "productNumber" to product.str("productNumber"),
        "sourceSystem" to product.str("productType"),
        "allowCreditCard" to true,
        "allowDebitCard" to true,
        "allowEcheck" to true,
        "allowScheduledPayment" to false,
        "allowAutoPaySetup" to true,
        "lastPayment" to product.getAsJsonObject("lastPayment"),
        "paymentDueInfo" to jsonOf(
            "minimumDue" to product.num("minimumDue"),
            "balanceAmount" to product.num("balanceAmount"),
            "dueDate" to product.str("dueDate"),
        ),
    )

    /** Each product's paymentDueAmount is taken off its balance; an amount above the balance is refused. */
    private fun pay(call: StubServer.Call): Reply {
        val user = server.authorizedUser(call) ?: return Reply.error(401, "invalid token")
        val payment = call.json().getAsJsonObject("payment") ?: return Reply.error(400, "payment is missing")
        val lines = payment.getAsJsonArray("products")?.map { it.asJsonObject }.orEmpty()
        val errors = mutableListOf<JsonObject>()
        var requested = 0.0
        for (line in lines) {
            val amount = line.num("paymentDueAmount")
            requested += amount
            val product = product(line.str("productNumber"))
            when {
                product == null || product.str("customerId") != user.str("customerId") ->
                    errors += jsonOf("code" to "404", "message" to "unknown product ${line.str("productNumber")}")
                amount <= 0.0 -> errors += jsonOf("code" to "400", "message" to "amount must be positive")
                amount > product.num("balanceAmount") + 0.005 -> errors += jsonOf("code" to "422", "message" to "amount exceeds the balance")
            }
        }
        if (lines.isEmpty()) errors += jsonOf("code" to "400", "message" to "no products")
        if (errors.isNotEmpty()) {
            return Reply.ok(jsonOf("isPaymentSuccessful" to false, "makePaymentError" to errors.toJsonArray(), "requestedAmount" to requested))
        }
        for (line in lines) {
            val product = product(line.str("productNumber"))!!
            val amount = line.num("paymentDueAmount")
            product.addProperty("balanceAmount", product.num("balanceAmount") - amount)
            product.addProperty("minimumDue", maxOf(0.0, product.num("minimumDue") - amount))
            product.add("lastPayment", jsonOf("paymentDate" to LocalDate.now().toString(), "amount" to amount))
        }
        val enrolled = payment.get("enrollInAutoPay")?.asBoolean == true
        return Reply.ok(jsonOf(
            "isPaymentSuccessful" to true,
            "isEmailSent" to user.str("email").isNotEmpty(),
            "isAutoPayEnrollmentSuccessful" to enrolled,
            "paymentConfirmationNumber" to "PC-${++confirmation}",
            "emailAddress" to user.str("email"),
            "successAmount" to requested,
            "requestedAmount" to requested,
        ))
    }

    private fun offers(q: Map<String, String>): Reply {
        val club = q["club_code_mlp"] ?: return Reply.error(400, "club_code_mlp is required")
        val lat = q["latitude"]?.toDoubleOrNull()
        val lon = q["longitude"]?.toDoubleOrNull()
        val radiusKm = q["radius"]?.toDoubleOrNull()
        val keyword = q["offer_search"]?.lowercase()
        val categoryCodes = q["cat_code"]?.let { code -> setOf(code) + childCategories(code) }
        val count = q["count"]?.toIntOrNull()?.coerceAtLeast(1) ?: 20
        val page = q["page_number"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        var matches = server.array("discountOffers").map { it.asJsonObject }
            .filter { offer -> offer.getAsJsonArray("clubs").any { it.asString == club } }
            .filter { categoryCodes == null || it.str("categoryCode") in categoryCodes }
            .filter { q["redemption_type"] == null || it.str("offer_redemption").equals(q["redemption_type"], true) || redemptionCode(it.str("offer_redemption")) == q["redemption_type"] }
            .filter { q["partner_id"] == null || it.str("partner_id") == q["partner_id"] }
            .filter { q["offer_id"] == null || it.str("offer_id") == q["offer_id"] }
            .filter { keyword == null || listOf("partner_name", "offer_short_description", "offer_description").any { f -> keyword in it.str(f).lowercase() } }
        if (lat != null && lon != null) {
            val withDistance = matches.map { it to nearestKm(it, lat, lon) }
            matches = withDistance.filter { radiusKm == null || it.second <= radiusKm }
                .let { list -> if (q["sort"] == "nearest") list.sortedBy { it.second } else list }
                .map { it.first }
        }
        if (q["sort"] == "alphabetical") matches = matches.sortedBy { it.str("partner_name") }
        val pages = maxOf(1, (matches.size + count - 1) / count)
        val showLocations = q["show_locations"] == "1"
        val pageItems = matches.drop((page - 1) * count).take(count).map { offer ->
            val copy = offer.deepCopy()
            copy.remove("clubs")
            val locations = copy.remove("locations")
            if (showLocations) copy.add("offer_partner_location", locations)
            if (copy.has("offer_url")) copy.addProperty("offer_url", server.absolute(copy.str("offer_url")))
            // The app reads the redemption channel and category as lists of codes.
            copy.add("offer_redemption", listOf<com.google.gson.JsonElement>(com.google.gson.JsonPrimitive(redemptionCode(offer.str("offer_redemption")).toInt())).toJsonArray())
            copy.add("categoryCode", listOf<com.google.gson.JsonElement>(com.google.gson.JsonPrimitive(offer.str("categoryCode"))).toJsonArray())
            copy
        }
        return Reply.ok(jsonOf(
            "offers" to pageItems.toJsonArray(),
            "categories" to (if (q["show_cat"] == "1") categoryList(null) else com.google.gson.JsonArray()),
            "current_page" to page,
            "pages" to pages,
        ))
    }

    /** The discount service's redemption channel codes: online 1, phone 2, branch 3, in store 4. */
    private fun redemptionCode(channel: String): String = when (channel.lowercase()) {
        "online" -> "1"
        "phone" -> "2"
        "branch" -> "3"
        else -> "4"
    }

    private fun childCategories(code: String): Set<String> = server.array("discountCategories").map { it.asJsonObject }
        .filter { it.str("parent_mod_code") == code }.map { it.str("mod_code") }.toSet()

    private fun categoryList(level: Int?) = server.array("discountCategories").map { it.asJsonObject }
        .filter { level == null || it.get("level").asInt == level }
        .map { it.deepCopy() }.toJsonArray()

    private fun categories(q: Map<String, String>): Reply {
        val club = q["club_code_mlp"] ?: return Reply.error(400, "club_code_mlp is required")
        val usedCodes = server.array("discountOffers").map { it.asJsonObject }
            .filter { offer -> offer.getAsJsonArray("clubs").any { it.asString == club } }
            .map { it.str("categoryCode") }.toSet()
        val all = server.array("discountCategories").map { it.asJsonObject }
        // A category shows when one of the club's offers sits in it or in one of its children.
        val shown = all.filter { cat -> cat.str("mod_code") in usedCodes || childCategories(cat.str("mod_code")).any { it in usedCodes } }
            .filter { q["category_level"] == null || it.get("level").asInt.toString() == q["category_level"] }
        return Reply.ok(jsonOf("categories" to shown.map { it.deepCopy() }.toJsonArray()))
    }

    private fun partnerLocations(q: Map<String, String>): Reply {
        val lat = q["latitude"]?.toDoubleOrNull()
        val lon = q["longitude"]?.toDoubleOrNull()
        val radiusKm = q["radius"]?.toDoubleOrNull()
        val count = q["count"]?.toIntOrNull() ?: 20
        var index = 0
        val locations = server.array("discountOffers").map { it.asJsonObject }
            .filter { q["partner_id"] == null || it.str("partner_id") == q["partner_id"] }
            .flatMap { offer -> offer.getAsJsonArray("locations").map { offer to it.asJsonObject } }
            .map { (offer, loc) -> Triple(offer, loc, if (lat != null && lon != null) km(lat, lon, loc.num("latitude"), loc.num("longitude")) else 0.0) }
            .filter { radiusKm == null || it.third <= radiusKm }
            .sortedBy { it.third }
            .take(count)
            .map { (offer, loc, _) ->
                jsonOf(
                    "location_id" to (offer.get("partner_id").asInt * 100 + index++),
                    "address_line_1" to loc.str("address_line_1"),
                    "city" to loc.str("city"), "province" to loc.str("province"), "postal_code" to loc.str("postal_code"),
                    "latitude" to loc.num("latitude").toString(),
                    "longitude" to loc.num("longitude").toString(),
                    "location_name" to offer.str("partner_name"),
                )
            }
        return Reply.ok(jsonOf("locations" to locations.toJsonArray()))
    }

    /**
     * The home screen's featured discounts ("homepage_carousel_3"): the offers whose "featured"
     * mark names the club, under the mark's carousel title, dated by the mark's days from today.
     */
    private fun homeScreen(q: Map<String, String>): Reply {
        val club = q["club_code_mlp"] ?: return Reply.error(400, "club_code_mlp is required")
        val today = LocalDate.now()
        val featured = server.array("discountOffers").map { it.asJsonObject }
            .filter { offer -> offer.getAsJsonObject("featured")?.getAsJsonArray("clubs")?.any { it.asString == club } == true }
            .map { offer ->
                val mark = offer.getAsJsonObject("featured")
                jsonOf(
                    "carousel_title" to mark.str("carousel_title"),
                    "partner_name" to offer.str("partner_name"),
                    "offer_very_short_description" to offer.str("offer_very_short_description"),
                    "offer_id" to offer.get("offer_id").asInt,
                    "offer_start_date" to today.plusDays(mark.get("startsInDays").asLong).toString(),
                    "offer_end_date" to today.plusDays(mark.get("endsInDays").asLong).toString(),
                )
            }
        return Reply.ok(jsonOf("homepage_carousel_3" to featured.toJsonArray()))
    }

    private fun nearestKm(offer: JsonObject, lat: Double, lon: Double): Double =
        offer.getAsJsonArray("locations").minOfOrNull { km(lat, lon, it.asJsonObject.num("latitude"), it.asJsonObject.num("longitude")) }
            ?: Double.MAX_VALUE

    private fun directoryToken(form: Map<String, String>): Reply {
        val known = server.array("travelClients").map { it.asJsonObject }
            .any { it.str("client_id") == form["client_id"] && it.str("client_secret") == form["client_secret"] }
        if (form["grant_type"] != "client_credentials" || !known) return Reply(401, jsonOf("error" to "invalid_client"))
        val client = jsonOf("userName" to form["client_id"], "clubCode" to "")
        return Reply.ok(jsonOf("access_token" to server.tokens.issueAccess(client), "expires_in" to server.tokens.accessLifetimeSeconds))
    }

    /** POIs of the requested types within the radius (miles) of the point, nearest first, up to each type's limit. */
    private fun poiSearch(call: StubServer.Call): Reply {
        val token = call.header("Authorization")?.removePrefix("Bearer ")?.trim()
        if (token == null || server.tokens.verify(token) == null) return Reply.error(401, "invalid token")
        val body = call.json()
        val within = body.getAsJsonObject("withinRadius") ?: return Reply.error(400, "withinRadius is required")
        if (!within.has("latitude") || !within.has("longitude")) return Reply.error(400, "latitude and longitude are required")
        val lat = within.num("latitude")
        val lon = within.num("longitude")
        val radiusMiles = within.num("radius")
        val types = body.getAsJsonObject("types") ?: JsonObject()
        val categories = types.keySet().map { code ->
            val limit = types.getAsJsonObject(code).get("limit")?.takeIf { !it.isJsonNull }?.asInt ?: Int.MAX_VALUE
            val items = server.array("pois").map { it.asJsonObject }
                .filter { it.str("type") == code || it.str("type") == directoryType(code) }
                .map { it to km(lat, lon, it.num("latitude"), it.num("longitude")) / 1.609344 }
                .filter { it.second <= radiusMiles }
                .sortedBy { it.second }
                .take(limit)
                .map { (poi, _) -> poiJson(poi) }
            jsonOf("code" to code, "items" to items.toJsonArray())
        }
        return Reply.ok(jsonOf("categories" to categories.toJsonArray()))
    }

    /** The app asks for the "office" and "fuel" layers; the directory's data names them branch and gas. */
    private fun directoryType(code: String) = when (code.lowercase()) {
        "office" -> "branch"
        "fuel" -> "gas"
        else -> code
    }

    /** The item types the app reads: OFFICE for a branch, FUEL for a gas station; price type 3 is regular fuel. */
    private fun appType(type: String) = when (type) {
        "branch" -> "OFFICE"
        "gas" -> "FUEL"
        else -> type
    }

    private fun poiJson(poi: JsonObject) = jsonOf(
        "id" to poi.get("id").asInt,
        "type" to appType(poi.str("type")),
        "name" to poi.str("name"),
        "position" to jsonOf("latitude" to poi.num("latitude"), "longitude" to poi.num("longitude")),
        "brand" to jsonOf("text" to poi.str("name")),
        "prices" to (if (poi.has("price")) listOf(jsonOf("type" to "3", "value" to poi.num("price"),
            "start_date" to LocalDate.now().toString())).toJsonArray() else null),
        "addresses" to listOf(jsonOf(
            "type" to "physical", "addressLine1" to poi.str("addressLine1"), "addressLine2" to null,
            "postalCode" to poi.str("postalCode"), "city" to jsonOf("text" to poi.str("city")),
            "stateProv" to jsonOf("text" to poi.str("state")),
        )).toJsonArray(),
        "phones" to listOf(jsonOf("type" to "main", "text" to poi.str("phone"))).toJsonArray(),
        "hours" to com.google.gson.JsonArray(),
    )

    private fun km(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2)
        return 2 * 6371.0 * asin(sqrt(a))
    }
}

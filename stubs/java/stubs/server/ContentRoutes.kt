/*
 * Routes of the local stand-in server (stubs/) for content: AEM card, home promo and FAQ content in the
 * content service's ":itemsOrder"/":items" layout, its cards' images (the content host's
 * /content/dam/), promos and discounts by product and membership level, feedback, roadside calls
 * and the partner token.
 */
package stubs.server

import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import stubs.server.StubServer.Reply

class ContentRoutes(private val server: StubServer) {

    private val feedback = mutableListOf<JsonObject>()

    fun register() = with(server) {
        route("GET", "/content/aem/{name}") { call -> aem(call.params[0].removeSuffix(".model.json"), call.query["section"]) }
        route("GET", "/content/dam/{name*}") { call -> image("/content/dam/" + call.params[0]) }
        route("GET", "/mobileapp/v1/promos-and-discounts") { call ->
            promos(call.query["productType"].orEmpty(), call.query["currentMembershipLevel"].orEmpty())
        }
        route("POST", "/mobileapp/v1/feedback") { call -> sendFeedback(call.json()) }
        route("GET", "/mobileapp/v1/feedback") { _ -> Reply.ok(feedback.toJsonArray()) }
        route("GET", "/mobileapp/v1/rso/active-calls") { call -> activeCalls(call) }
        route("GET", "/mobileapp/v1/rso/call-status") { call -> callStatus(call) }
        route("POST", "/mobileapp/v1/activeandfit/token") { call -> activeAndFit(call) }
    }

    /**
     * Builds the AEM page: "homecards" from the seed's aemCards, "faq" from its faq groups, "travel"
     * (the travel landing's deals and resources) from its aemTravel, the home's promo pages
     * ("smallpromo", "largepromo", "creditcard") from its aemHomePromos; the
     * optional section query keeps one section. Relative CTA paths become URLs on this server.
     */
    private fun aem(name: String, onlySection: String?): Reply {
        val source = when (name) {
            "homecards" -> server.data.getAsJsonObject("aemCards")
            "faq" -> server.data.getAsJsonObject("faq")
            "travel" -> server.data.getAsJsonObject("aemTravel")
            else -> server.data.getAsJsonObject("aemHomePromos")?.getAsJsonObject(name)
        } ?: return Reply.error(404, "no content named $name")
        val order = source.keySet().filter { onlySection == null || it == onlySection }
        val items = JsonObject()
        for (section in order) {
            val cards = JsonObject()
            source.getAsJsonArray(section).forEachIndexed { index, card ->
                val copy = card.asJsonObject.deepCopy()
                if (copy.has("ctaURL")) copy.addProperty("ctaURL", server.absolute(copy.str("ctaURL")))
                cards.add("item_$index", copy)
            }
            items.add(section, jsonOf(":type" to "container", ":items" to cards))
        }
        return Reply.ok(jsonOf(":itemsOrder" to order.map { com.google.gson.JsonPrimitive(it) }.toJsonArray(), ":items" to items))
    }

    /** The image a content card names by its imageID: a PNG in a colour of its own; none when no card names it. */
    private fun image(path: String): Reply {
        if (server.contentCards().none { it.str("imageID") == path }) return Reply.error(404, "no image at $path")
        val picture = BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB)
        picture.setRGB(0, 0, 160, 90, IntArray(160 * 90) { path.hashCode() }, 0, 160)
        val png = ByteArrayOutputStream().also { ImageIO.write(picture, "png", it) }.toByteArray()
        return Reply(200, JsonNull.INSTANCE, "image/png", png)
    }

    private fun promos(productType: String, level: String): Reply {
        if (productType.isEmpty()) return Reply.error(400, "productType is required")
        val list = server.array("promos").map { it.asJsonObject }
            .filter { it.str("productType").equals(productType, true) }
            .filter { promo -> level.isEmpty() || promo.getAsJsonArray("levels").any { it.asString.equals(level, true) } }
            .map { jsonOf("promoGroupCode" to it.str("promoGroupCode"), "amount" to it.num("amount")) }
        return Reply.ok(jsonOf("promosAndDiscounts" to list.toJsonArray()))
    }

    private fun sendFeedback(body: JsonObject): Reply {
        val message = body.str("message").trim()
        if (message.isEmpty()) return Reply.ok(jsonOf("statusCode" to "400", "statusMessage" to "message is empty"))
        if (body.get("requestsSupportContact")?.asBoolean == true && body.str("email").isEmpty() && body.str("phoneNumber").isEmpty()) {
            return Reply.ok(jsonOf("statusCode" to "400", "statusMessage" to "a contact request needs an e-mail or phone number"))
        }
        feedback += body
        return Reply.ok(jsonOf("statusCode" to "200", "statusMessage" to "feedback ${feedback.size} received"))
    }

    /** The member's calls that the club with [vendorCode] took. */
    private fun callsOf(user: JsonObject, vendorCode: String) = server.array("roadsideCalls").map { it.asJsonObject }
        .filter { it.str("memberNumber") == user.str("memberNumber") && it.str("clubCode") == vendorCode }

    private fun callJson(call: JsonObject) =
        jsonOf("callId" to call.str("callId"), "callDate" to call.str("callDate"), "callStatus" to call.str("status"))

    private fun isOpen(call: JsonObject) = call.str("status") != "CLEARED"

    /** The member's open calls as callStatuses, the cleared ones as callHistory. */
    private fun activeCalls(call: StubServer.Call): Reply {
        val user = server.authorizedUser(call) ?: return Reply.error(401, "invalid token")
        val vendorCode = call.query["vendorCode"]?.takeIf { it.isNotEmpty() } ?: return Reply.error(400, "vendorCode is required")
        val calls = callsOf(user, vendorCode)
        return Reply.ok(jsonOf(
            "callStatuses" to calls.filter(::isOpen).map(::callJson).toJsonArray(),
            "callHistory" to calls.filterNot(::isOpen).map(::callJson).toJsonArray(),
        ))
    }

    /** The status of each of the member's open calls. */
    private fun callStatus(call: StubServer.Call): Reply {
        val user = server.authorizedUser(call) ?: return Reply.error(401, "invalid token")
        val vendorCode = call.query["vendorCode"]?.takeIf { it.isNotEmpty() } ?: return Reply.error(400, "vendorCode is required")
        return Reply.ok(jsonOf("callStatuses" to callsOf(user, vendorCode).filter(::isOpen).map(::callJson).toJsonArray()))
    }

    private fun activeAndFit(call: StubServer.Call): Reply {
        val user = server.authorizedUser(call) ?: return Reply.error(401, "invalid token")
        return Reply.ok(jsonOf(
            "accessToken" to server.tokens.issueAccess(user),
            "clubRefreshToken" to server.tokens.issueRefresh(user.str("userName")),
        ))
    }
}

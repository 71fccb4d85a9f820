/*
 * Stand-in server (see StubServer): the clubs' web pages that the app opens in its web views. A
 * page is served for each web-view endpoint of the club settings (its path under /web/), titled with
 * the endpoint's description, and for each page an AEM content card links to (its ctaURL), titled
 * with the card's title, and for each discount offer (its offer_url), titled with the partner and
 * the offer; any other path under /web/ is not found.
 */
package stubs.server

import stubs.server.StubServer.Reply

class WebPageRoutes(private val server: StubServer) {

    fun register() {
        server.route("GET", "/web/{page*}") { call -> page("/web/" + call.params[0]) }
    }

    private fun page(path: String): Reply {
        val endpoint = server.data.getAsJsonObject("clubSettings")?.entrySet().orEmpty()
            .flatMap { (_, club) -> club.asJsonObject.getAsJsonArray("endPoints")?.map { it.asJsonObject }.orEmpty() }
            .firstOrNull { it.str("endPointUrl") == path && it.get("isWebView")?.asBoolean == true }
        val title = endpoint?.str("description")
            ?: server.contentCards().firstOrNull { it.str("ctaURL") == path }?.str("cardTitle")
            ?: server.array("discountOffers").map { it.asJsonObject }.firstOrNull { it.str("offer_url") == path }?.let { "${it.str("partner_name")}: ${it.str("offer_short_description")}" }
            ?: return Reply.error(404, "no page at $path")
        return Reply.html("<!DOCTYPE html><html><head><title>$title</title></head><body><h1>$title</h1></body></html>")
    }
}

/*
 * Routes of the local stand-in server (stubs/) for insurance: the signed-in customer's policies
 * with their claims (a policy has an open claim when one of its claims is open) and the
 * proof-of-insurance wallet pass (kept by the server and served at the save link it returns).
 * Policies are the customer's non-membership products.
 */
package stubs.server

import stubs.server.StubServer.Reply

class InsuranceRoutes(private val server: StubServer) {

    fun register() = with(server) {
        for (base in listOf("/mobileapp/", "/mobile-api/api/")) {
            route("GET", "${base}v1/insurance/claims") { call -> claims(call) }
            route("POST", "${base}v1/insurance/addtowallet") { call -> addToWallet(call) }
            route("GET", "${base}v1/insurance/auto-policy-details/{policyNumber}") { call -> autoPolicy(call, call.params[0]) }
        }
        route("GET", "/wallet/save/{id}") { call -> savedPass(call.params[0]) }
    }

    private fun policiesOf(customerId: String) = server.array("products").map { it.asJsonObject }
        .filter { it.str("customerId") == customerId && !it.str("productType").equals("MEMBERSHIP", true) }

    private fun claims(call: StubServer.Call): Reply {
        val user = server.authorizedUser(call) ?: return Reply.error(401, "invalid token")
        val policies = policiesOf(user.str("customerId")).map { policy ->
            val number = policy.str("productNumber")
            val claims = server.array("insuranceClaims").map { it.asJsonObject }
                .filter { it.str("policyNumber") == number }
                .map { claim -> claim.deepCopy().also { it.remove("policyNumber") } }
            jsonOf(
                "policyNumber" to number,
                "hasOpenClaim" to claims.any { it.str("claimStatus").equals("open", true) },
                "claims" to claims.toJsonArray(),
            )
        }
        return Reply.ok(jsonOf("policies" to policies.toJsonArray()))
    }

    /**
     * An auto policy of the signed-in customer: its drivers, vehicles with their coverages, and
     * discounts as the server keeps them; 404 for a number that is not one of the customer's
     * auto policies.
     */
    private fun autoPolicy(call: StubServer.Call, number: String): Reply {
        val user = server.authorizedUser(call) ?: return Reply.error(401, "invalid token")
        policiesOf(user.str("customerId"))
            .firstOrNull { it.str("productNumber") == number && it.str("productType").equals("AUTO", true) }
            ?: return Reply.error(404, "no such auto policy")
        val details = server.array("autoPolicies").map { it.asJsonObject }.firstOrNull { it.str("policyNumber") == number }
            ?: return Reply.error(404, "no details for policy")
        return Reply.ok(details.deepCopy())
    }

    /** A pass is made only for a policy of the signed-in customer. */
    private fun addToWallet(call: StubServer.Call): Reply {
        val user = server.authorizedUser(call) ?: return Reply.error(401, "invalid token")
        val number = call.json().get("policyNumber")?.takeIf { !it.isJsonNull }?.asString
            ?: return Reply.error(400, "policyNumber is required")
        policiesOf(user.str("customerId")).firstOrNull { it.str("productNumber") == number }
            ?: return Reply.error(404, "no such policy")
        val passes = server.array("walletPasses")
        val passId = "POI-${passes.size() + 1}"
        passes.add(jsonOf(
            "passId" to passId,
            "policyNumber" to number,
            "customerId" to user.str("customerId"),
            "os" to (call.json().get("os")?.takeIf { !it.isJsonNull }?.asString ?: "android"),
        ))
        return Reply.ok(jsonOf("result" to server.absolute("wallet/save/$passId")))
    }

    private fun savedPass(id: String): Reply =
        server.array("walletPasses").map { it.asJsonObject }.firstOrNull { it.str("passId") == id }
            ?.let { Reply.ok(it.deepCopy()) }
            ?: Reply.error(404, "no such pass")
}

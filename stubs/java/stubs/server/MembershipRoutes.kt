/*
 * Routes of the local stand-in server (stubs/) for membership: the signed-in member's membership
 * details (level, number, household, paid-through date from the membership product), the member's
 * cards (membership card and the auto policies' proof-of-insurance cards) and the home cards'
 * policies (with the actions each offers), pending level change, insurance section and driving-score card; the membership card's wallet pass (kept
 * with the other wallet passes and served at the save link it returns).
 */
package stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import stubs.server.StubServer.Reply

class MembershipRoutes(private val server: StubServer) {

    fun register() = with(server) {
        route("GET", "/mobileapp/v1/membership") { call -> membership(call, null) }
        route("GET", "/mobileapp/v1/membership/{memberNumber}") { call -> membership(call, call.params[0]) }
        route("GET", "/mobileapp/v1/my-cards") { call -> myCards(call) }
        route("GET", "/mobileapp/v2/homecards") { call -> homeCards(call) }
        route("POST", "/mobileapp/v1/membership/addtowallet") { call -> addToWallet(call) }
    }

    private fun productsOf(user: JsonObject) = server.array("products").map { it.asJsonObject }
        .filter { it.str("customerId") == user.str("customerId") }

    private fun membershipProduct(user: JsonObject) =
        productsOf(user).firstOrNull { it.str("productType").equals("MEMBERSHIP", true) }

    /** The caller must be signed in; a customerId in the query must be the caller's own. */
    private fun caller(call: StubServer.Call): JsonObject? {
        val user = server.authorizedUser(call) ?: return null
        val asked = call.query["customerId"]
        return user.takeIf { asked.isNullOrEmpty() || asked == user.str("customerId") }
    }

    /** The primary member first, then the household members the seed lists for the member. */
    private fun membership(call: StubServer.Call, memberNumber: String?): Reply {
        val user = caller(call) ?: return Reply.error(401, "invalid token")
        if (memberNumber != null && memberNumber != user.str("memberNumber")) return Reply.error(404, "no such membership")
        val members = listOf(jsonOf("firstName" to user.str("firstName"), "lastName" to user.str("lastName"), "isPrimary" to true)) +
            (user.getAsJsonArray("householdMembers")?.map { member ->
                member.asJsonObject.deepCopy().also { it.addProperty("isPrimary", false) }
            } ?: emptyList())
        return Reply.ok(jsonOf("memberInfo" to jsonOf(
            "memberLevel" to user.str("membershipLevel"),
            "memberZipCode" to user.str("memberZipCode"),
            "membershipExpirationDate" to membershipProduct(user)?.str("dueDate"),
            "fullMembershipNumber" to user.str("memberNumber"),
            "householdMembers" to members.toJsonArray(),
            "firstName" to user.str("firstName"),
            "lastName" to user.str("lastName"),
            "policyNumber" to user.get("policyNumber")?.takeIf { !it.isJsonNull }?.asString,
        )))
    }

    /** Each auto policy of the member's with its details: drivers and vehicles as the server keeps them. */
    private fun myCards(call: StubServer.Call): Reply {
        val user = caller(call) ?: return Reply.error(401, "invalid token")
        val autoPolicies = productsOf(user).filter { it.str("productType").equals("AUTO", true) }.map { product ->
            val number = product.str("productNumber")
            val details = server.array("autoPolicies").map { it.asJsonObject }.firstOrNull { it.str("policyNumber") == number }
            jsonOf(
                "policyNumber" to number,
                "effectiveDate" to details?.str("effectiveDate"),
                "expirationDate" to details?.str("expirationDate"),
                "insuredDrivers" to (details?.getAsJsonArray("drivers") ?: com.google.gson.JsonArray()),
                "insuredVehicles" to (details?.getAsJsonArray("vehicles") ?: com.google.gson.JsonArray()),
                "allowDownloadPOI" to true,
            )
        }
        return Reply.ok(jsonOf(
            "memberInfo" to jsonOf(
                "memberNumber" to user.str("memberNumber"),
                "membershipLevel" to user.str("membershipLevel"),
                "memberSince" to user.get("memberSince")?.takeIf { !it.isJsonNull }?.asString,
                "name" to "${user.str("firstName")} ${user.str("lastName")}".trim(),
                "paidThru" to membershipProduct(user)?.str("dueDate"),
            ),
            "autoPolicies" to autoPolicies.toJsonArray(),
        ))
    }

    /** The member's policies (every product but the membership), any pending level change. */
    private fun homeCards(call: StubServer.Call): Reply {
        val user = caller(call) ?: return Reply.error(401, "invalid token")
        val policies = productsOf(user).filter { !it.str("productType").equals("MEMBERSHIP", true) }.map { product ->
            val claims = server.array("insuranceClaims").map { it.asJsonObject }.filter { it.str("policyNumber") == product.str("productNumber") }
            val details = server.array("autoPolicies").map { it.asJsonObject }.firstOrNull { it.str("policyNumber") == product.str("productNumber") }
            jsonOf(
                "policyNumber" to product.str("productNumber"),
                "policyType" to product.str("productType"),
                "sourceSystem" to "GUIDEWIRE",
                "abilities" to jsonOf("canViewPolicy" to true, "canDoPOI" to true, "canDoIQ" to false,
                    "canDoPayment" to (product.num("balanceAmount") > 0.0), "canChangePolicy" to claims.none { it.str("claimStatus").equals("open", true) }),
                // Every policy's claims can be filed and followed; the policy's own screen is offered when
                // the server keeps the policy's details.
                "supportedPolicyActions" to (listOf(JsonPrimitive("canStartAClaim"), JsonPrimitive("canGetClaimStatus")) + listOfNotNull(JsonPrimitive("canViewNativePolicyDetails").takeIf {
                    listOf("autoPolicies", "homePolicies").any { kind -> server.array(kind).any { it.asJsonObject.str("policyNumber") == product.str("productNumber") } }
                })).toJsonArray(),
                "effectiveDate" to details?.str("effectiveDate"),
                "expirationDate" to details?.str("expirationDate"),
            )
        }
        val pending = user.getAsJsonObject("pendingBenefit")
        return Reply.ok(jsonOf(
            "cardCollection" to listOfNotNull(ubiCards(user)).toJsonArray(),
            "policies" to policies.toJsonArray(),
            "membership" to jsonOf("pendingBenefit" to pending?.deepCopy()),
            "insurance" to jsonOf("isAlternateInsuranceExperience" to false),
        ))
    }

    /**
     * The driving-score card set: the member's telematics driver is the one the member signed the
     * SDK in as (the session's member number); its card carries the score the score route computes.
     */
    private fun ubiCards(user: JsonObject): JsonObject? {
        val driver = server.array("sdkSessions").map { it.asJsonObject }
            .lastOrNull { it.str("memberNumber") == user.str("memberNumber") }?.str("driverId") ?: return null
        val score = UbiRoutes(server).overallScore(driver) ?: return null
        return jsonOf("cardSet" to jsonOf("cardSetId" to "ubi", "cards" to listOf(jsonOf(
            "cardId" to "ubi-score-$driver",
            "templateId" to "driverScore",
            "basePriority" to 80,
            "content" to jsonOf("header" to "Driving score", "values" to jsonOf("driverScore" to score)),
        )).toJsonArray()))
    }

    /** A pass for the signed-in member's own membership card. */
    private fun addToWallet(call: StubServer.Call): Reply {
        val user = server.authorizedUser(call) ?: return Reply.error(401, "invalid token")
        val membership = membershipProduct(user) ?: return Reply.error(404, "no membership")
        val passes = server.array("walletPasses")
        val passId = "MBR-${passes.size() + 1}"
        passes.add(jsonOf(
            "passId" to passId,
            "memberNumber" to membership.str("productNumber"),
            "customerId" to user.str("customerId"),
            "zipCode" to (call.json().get("zipCode")?.takeIf { !it.isJsonNull }?.asString ?: user.str("memberZipCode")),
            "os" to (call.json().get("os")?.takeIf { !it.isJsonNull }?.asString ?: "android"),
        ))
        return Reply.ok(jsonOf("result" to server.absolute("wallet/save/$passId")))
    }
}

/*
 * Routes of the local stand-in server (stubs/) for insurance: the signed-in customer's policies
 * with their claims (a policy has an open claim when one of its claims is open), auto and home
 * policy details, and the
 * proof-of-insurance wallet pass (kept by the server and served at the save link it returns).
 * Policies are the customer's non-membership products. It also stands for the payment gateway
 * (a card becomes a payment token when its number passes the Luhn check and it has not expired)
 * and the card lookup that tells a credit card from a debit card by its first digits, and serves the
 * payment methods the server keeps for the signed-in customer, keeping the card or bank account that
 * the customer saves while paying.
 */
package stubs.server

import stubs.server.StubServer.Reply

class InsuranceRoutes(private val server: StubServer) {

    fun register() = with(server) {
        for (base in listOf("/mobileapp/", "/mobile-api/api/")) {
            route("GET", "${base}v1/insurance/claims") { call -> claims(call) }
            route("POST", "${base}v1/insurance/addtowallet") { call -> addToWallet(call) }
            route("GET", "${base}v1/insurance/auto-policy-details/{policyNumber}") { call -> autoPolicy(call, call.params[0]) }
            route("GET", "${base}v1/insurance/home-policy-details/{policyNumber}") { call -> homePolicy(call, call.params[0]) }
            route("POST", "${base}v1/payments/card-lookup") { call -> cardLookup(call) }
            route("GET", "${base}v1/payments/payment-methods") { call -> paymentMethods(call) }
            route("POST", "${base}v1/payments/payment-methods") { call -> storePaymentMethod(call) }
        }
        route("GET", "/wallet/save/{id}") { call -> savedPass(call.params[0]) }
        route("POST", "/ipp/payments-gateway/v2/payment-tokens") { call -> tokenize(call) }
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

    /**
     * A home policy of the signed-in customer: its insured location, coverages, deductibles and
     * mortgagees as the server keeps them; 404 for a number that is not one of the customer's home
     * policies.
     */
    private fun homePolicy(call: StubServer.Call, number: String): Reply {
        val user = server.authorizedUser(call) ?: return Reply.error(401, "invalid token")
        policiesOf(user.str("customerId"))
            .firstOrNull { it.str("productNumber") == number && it.str("productType").equals("HOME", true) }
            ?: return Reply.error(404, "no such home policy")
        val details = server.array("homePolicies").map { it.asJsonObject }.firstOrNull { it.str("policyNumber") == number }
            ?: return Reply.error(404, "no details for policy")
        return Reply.ok(details.deepCopy())
    }

    /**
     * Card number and expiry are checked as a gateway checks them: the number must pass the Luhn
     * check and the card must not have expired (month and year, two- or four-digit year). A card
     * that fails is refused with 422; one that passes gets a new token, kept by the server.
     */
    private fun tokenize(call: StubServer.Call): Reply {
        if (call.header("Client-Request-Id").isNullOrEmpty() || call.header("Message-Signature").isNullOrEmpty()) {
            return Reply.error(401, "unsigned request")
        }
        val card = call.json().getAsJsonObject("paymentCard") ?: return Reply.error(400, "paymentCard is required")
        val number = card.str("number").filter { it.isDigit() }
        val expiry = card.getAsJsonObject("expiryDate")
        val month = expiry?.str("month")?.toIntOrNull()
        val year = expiry?.str("year")?.toIntOrNull()?.let { if (it < 100) it + 2000 else it }
        val today = java.time.YearMonth.now()
        val problem = when {
            number.length !in 12..19 || !luhn(number) -> "invalid card number"
            month == null || year == null || month !in 1..12 -> "invalid expiry"
            java.time.YearMonth.of(year, month).isBefore(today) -> "card expired"
            else -> null
        }
        if (problem != null) {
            return Reply(422, jsonOf("clientRequestId" to call.header("Client-Request-Id"), "requestStatus" to "VALIDATION_FAILED",
                "error" to jsonOf("message" to problem)))
        }
        val tokens = server.array("paymentTokens")
        val value = "TK-${tokens.size() + 1}-${number.takeLast(4)}"
        val brand = when {
            number.startsWith("4") -> "VISA"
            number.take(2).toInt() in 51..55 || number.take(2).toInt() in 22..27 -> "MASTERCARD"
            number.startsWith("34") || number.startsWith("37") -> "AMEX"
            number.startsWith("6011") || number.startsWith("65") -> "DISCOVER"
            else -> "UNKNOWN"
        }
        tokens.add(jsonOf("value" to value, "last4" to number.takeLast(4), "brand" to brand))
        return Reply.ok(jsonOf(
            "clientRequestId" to call.header("Client-Request-Id"),
            "requestStatus" to "SUCCESS",
            "paymentToken" to jsonOf("value" to value, "last4" to number.takeLast(4), "brand" to brand),
        ))
    }

    private fun luhn(number: String): Boolean = number.reversed().mapIndexed { i, c ->
        val d = c - '0'
        if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
    }.sum() % 10 == 0

    /** Debit for a BIN listed in the server's debitCardBins, credit otherwise. */
    private fun cardLookup(call: StubServer.Call): Reply {
        server.authorizedUser(call) ?: return Reply.error(401, "invalid token")
        val bin = call.json().get("bin")?.takeIf { !it.isJsonNull }?.asString
            ?: return Reply.ok(jsonOf("error" to jsonOf("status" to "MISSING_BIN")))
        val debit = server.array("debitCardBins").any { bin.startsWith(it.asString) }
        return Reply.ok(jsonOf("paymentType" to if (debit) "debit" else "credit"))
    }

    /** The signed-in customer's stored cards and bank accounts, as the server keeps them. */
    private fun paymentMethods(call: StubServer.Call): Reply {
        val user = server.authorizedUser(call) ?: return Reply.error(401, "invalid token")
        val methods = server.array("paymentMethods").map { it.asJsonObject }
            .filter { it.str("customerId") == user.str("customerId") }
            .map { method -> method.deepCopy().also { it.remove("customerId") } }
        return Reply.ok(methods.toJsonArray())
    }

    /**
     * Keeps the request's card (its token's last four digits, brand and expiry as MM/YY) or bank
     * account (its account number's last four digits and routing number), with its nickname, for
     * the signed-in customer.
     */
    private fun storePaymentMethod(call: StubServer.Call): Reply {
        val user = server.authorizedUser(call) ?: return Reply.error(401, "invalid token")
        val request = call.json()
        val details = request.getAsJsonObject("paymentDetails")
        val card = details.get("card")?.takeIf { it.isJsonObject }?.asJsonObject
        val bank = details.get("echeck")?.takeIf { it.isJsonObject }?.asJsonObject
        val last4 = card?.str("last4") ?: bank?.str("accountNumber")?.takeLast(4)
        val methods = server.array("paymentMethods")
        methods.add(jsonOf(
            "customerId" to user.str("customerId"),
            "paymentType" to details.str("paymentType"),
            "id" to "PM-${methods.size() + 1}-$last4",
            "last4" to last4,
            "nickname" to request.get("nickname")?.takeIf { !it.isJsonNull }?.asString,
            "brand" to card?.str("brand"),
            "expiryDate" to card?.let { "${it.str("expMonth")}/${it.str("expYear").takeLast(2)}" },
            "routingNumber" to bank?.str("routingNumber"),
        ))
        return Reply.ok(jsonOf("storePaymentStatus" to "SUCCEEDED"))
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

/*
 * Routes of the local stand-in server (stubs/) for clubs and accounts: zip router, club settings
 * (endpoint map, menu, features, generic values), sign-in against the seeded users, the identity
 * provider's token and userinfo calls (stand-in for the hosted sign-in), token refresh and revoke,
 * forgot username, reset password, account lookup, account creation and the anti-forgery token.
 */
package stubs.server

import com.google.gson.JsonObject
import stubs.server.StubServer.Reply

class AccountRoutes(private val server: StubServer) {

    fun register() = with(server) {
        route("GET", "/zip-router/{zip}") { call -> clubsForZip(call.params[0]) }
        route("GET", "/mobileapp/v1/club-settings/{club}") { call -> clubSettings(call.params[0]) }
        route("POST", "/mobileapp/v1/login") { call -> login(call) }
        route("POST", "/oauth2/default/v1/token") { call -> oauthToken(call) }
        route("POST", "/oauth2/default/v1/revoke") { call -> revoke(call.form()["token"].orEmpty()) }
        route("GET", "/oauth2/default/v1/userinfo") { call -> userInfo(call) }
        route("POST", "/mobileapp/v1/refresh-token") { call -> refresh(call) }
        route("POST", "/mobileapp/v1/revoke-refresh-token") { call -> revoke(call.json().str("refreshToken")) }
        route("POST", "/mobileapp/v1/account/forgot-username/{member}") { call -> forgotUsername(call.params[0]) }
        route("POST", "/mobileapp/v1/account/reset-password") { call -> resetPassword(call.json()) }
        route("POST", "/mobileapp/v1/account/lookup") { call -> lookup(call.json()) }
        route("GET", "/mobileapp/v1/antiforgery") { call -> antiForgery(call) }
        route("DELETE", "/mobileapp/v1/account/profile") { call -> deleteProfile(call) }
        route("GET", "/mobileapp/v1/account/lookup") { call -> lookupMembership(call.query) }
        route("POST", "/mobileapp/v1/account/create") { call -> createAccount(call.json()) }
    }

    /**
     * Membership lookup by number and a secret the member knows (ZIP code or last name): success
     * when an online account exists for it; error 100 for an unknown number, 102 when the secret
     * does not match; no success and no error for a member without an online account (no user name).
     */
    private fun lookupMembership(query: Map<String, String>): Reply {
        val user = server.users().firstOrNull { it.str("memberNumber") == query["membershipNumber"].orEmpty().trim() }
            ?: return Reply.ok(jsonOf("success" to false, "error" to jsonOf("code" to 100, "message" to "Membership number not found.")))
        val secret = query["secret"].orEmpty().trim()
        if (!secret.equals(user.str("memberZipCode"), true) && !secret.equals(user.str("lastName"), true)) {
            return Reply.ok(jsonOf("success" to false, "error" to jsonOf("code" to 102, "message" to "The details do not match this membership.")))
        }
        return Reply.ok(jsonOf("success" to user.str("userName").isNotEmpty(), "error" to null))
    }

    /**
     * RegistrationBodyDto in: gives the member with that number an online account (user name and
     * e-mail the given e-mail, the given password) when the date of birth (digits compared) and the
     * ZIP code match the membership. Errors as RegistrationResponseDto codes: 100 unknown member,
     * 102 details that don't match, 106 missing information, 108 e-mail in use, 111 a password
     * shorter than 8 characters; 101 when the membership already has an account.
     */
    private fun createAccount(body: JsonObject): Reply {
        fun failure(code: Int, message: String) =
            Reply.ok(jsonOf("isSuccessful" to false, "error" to jsonOf("errorCode" to code, "message" to message)))
        val email = body.str("email").trim()
        val password = body.str("password")
        if (email.isEmpty() || password.isEmpty() || body.str("membershipNumber").isBlank()) return failure(106, "Information is missing.")
        val member = server.users().firstOrNull { it.str("memberNumber") == body.str("membershipNumber").trim() }
            ?: return failure(100, "No membership matches these details.")
        val digits = { value: String -> value.filter { it.isDigit() } }
        return when {
            member.str("userName").isNotEmpty() -> failure(101, "This membership already has an online account.")
            digits(member.str("dateOfBirth")) != digits(body.str("dateOfBirth")) ||
                (body.str("zipCode").isNotEmpty() && body.str("zipCode") != member.str("memberZipCode")) ->
                failure(102, "No membership matches these details.")
            server.users().any { it.str("email").equals(email, true) || it.str("userName").equals(email, true) } ->
                failure(108, "This e-mail address is in use.")
            password.length < 8 -> failure(111, "The password must have at least 8 characters.")
            else -> {
                member.addProperty("userName", email)
                member.addProperty("email", email)
                member.addProperty("password", password)
                Reply.ok(jsonOf("isSuccessful" to true, "error" to null))
            }
        }
    }

    /** Deletes the signed-in member's profile; the same sign-in is refused afterwards. */
    private fun deleteProfile(call: StubServer.Call): Reply {
        val user = server.authorizedUser(call) ?: return Reply.error(401, "sign-in required")
        server.array("users").remove(user)
        return Reply.ok(jsonOf("status" to 200, "statusMessage" to "profile deleted"))
    }

    private fun clubsForZip(zip: String): Reply {
        if (!zip.matches(Regex("\\d{5}"))) return Reply.error(400, "invalid zip code")
        val clubs = server.array("clubs").map { it.asJsonObject }
            .filter { club -> club.getAsJsonArray("zipPrefixes").any { zip.startsWith(it.asString) } }
            .map { jsonOf("clubCode" to it.str("clubCode"), "fullClubName" to it.str("fullClubName"), "ace" to it.str("ace")) }
        if (clubs.isEmpty()) return Reply.error(404, "no club covers $zip")
        return Reply.ok(jsonOf("clubs" to clubs.toJsonArray()))
    }

    /** The club's settings in the ClubSettingsDto shape, endpoint paths made absolute on this server. */
    private fun clubSettings(clubCode: String): Reply {
        val seed = server.data.getAsJsonObject("clubSettings")?.getAsJsonObject(clubCode)
            ?: return Reply.error(404, "unknown club $clubCode")
        val settings = seed.deepCopy()
        settings.addProperty("clubCode", clubCode)
        settings.getAsJsonArray("endPoints")?.forEach { endpoint ->
            val obj = endpoint.asJsonObject
            obj.addProperty("endPointUrl", server.absolute(obj.str("endPointUrl")))
        }
        return Reply.ok(settings)
    }

    private fun tokensFor(user: JsonObject): JsonObject {
        val access = server.tokens.issueAccess(user)
        return jsonOf(
            "access_token" to access,
            "id_token" to access,
            "refresh_token" to server.tokens.issueRefresh(user.str("userName")),
            "token_type" to "Bearer",
            "expires_in" to server.tokens.accessLifetimeSeconds.toString(),
        )
    }

    /**
     * Checks a user name (or e-mail) and password; returns the user or the refusal: a 401 whose
     * status (as the sign-in reads it) is 401 for a wrong password and 2 for a locked account.
     */
    private fun checkCredentials(identifier: String, password: String): Pair<JsonObject?, Reply?> {
        val user = server.users().firstOrNull {
            it.str("userName").equals(identifier, true) || it.str("email").equals(identifier, true)
        }
        return when {
            identifier.isBlank() || password.isBlank() -> null to Reply.error(400, "username and password are required")
            user == null || user.str("password") != password -> null to Reply(401, jsonOf(
                "status" to 401, "statusMessage" to "E0000004: Authentication failed", "errorCode" to "E0000004"))
            user.get("locked")?.asBoolean == true -> null to Reply(401, jsonOf(
                "status" to 2, "statusMessage" to "E0000119: The account is locked", "errorCode" to "E0000119"))
            else -> user to null
        }
    }

    private fun login(call: StubServer.Call): Reply {
        val body = call.json()
        val identifier = listOf("userName", "username", "email").map { body.str(it) }.firstOrNull { it.isNotEmpty() }.orEmpty()
        val (user, refusal) = checkCredentials(identifier, body.str("password"))
        if (user == null) return refusal!!
        val club = body.str("clubCode")
        if (club.isNotEmpty() && club != user.str("clubCode")) {
            return Reply.error(409, "member belongs to club ${user.str("clubCode")}")
        }
        return Reply.ok(userJson(user).also { json -> tokensFor(user).entrySet().forEach { json.add(it.key, it.value) } })
    }

    private fun userJson(user: JsonObject) = jsonOf(
        "userName" to user.str("userName"),
        "memberNumber" to user.str("memberNumber"),
        "firstName" to user.str("firstName"),
        "lastName" to user.str("lastName"),
        "memberZipCode" to user.str("memberZipCode"),
        "clubCode" to user.str("clubCode"),
        "customerId" to user.str("customerId"),
        "email" to user.str("email"),
        "status" to "ACTIVE",
        "statusMessage" to "OK",
    )

    /** Identity-provider token call: grant_type password or refresh_token, form encoded. */
    private fun oauthToken(call: StubServer.Call): Reply {
        val form = call.form()
        return when (form["grant_type"]) {
            "password" -> {
                val (user, refusal) = checkCredentials(form["username"].orEmpty(), form["password"].orEmpty())
                if (user == null) Reply(refusal!!.status, jsonOf("error" to "invalid_grant",
                    "error_description" to refusal.body.asJsonObject.str("statusMessage")))
                else Reply.ok(tokensFor(user))
            }
            "refresh_token" -> {
                val user = server.tokens.redeemRefresh(form["refresh_token"].orEmpty())?.let { server.user(it) }
                if (user == null) Reply(401, jsonOf("error" to "invalid_grant", "error_description" to "refresh token is invalid"))
                else Reply.ok(tokensFor(user))
            }
            else -> Reply(400, jsonOf("error" to "unsupported_grant_type"))
        }
    }

    private fun userInfo(call: StubServer.Call): Reply {
        val user = server.authorizedUser(call) ?: return Reply.error(401, "invalid token")
        return Reply.ok(userJson(user).apply {
            addProperty("sub", user.str("userName"))
            addProperty("membershipLevel", user.str("membershipLevel"))
        })
    }

    /** RefreshTokenRequestDto in, RefreshTokenResponseDto out; an unknown or used refresh token gets 401. */
    private fun refresh(call: StubServer.Call): Reply {
        val body = call.json()
        val userName = server.tokens.redeemRefresh(body.str("refreshToken"))
            ?: return Reply.error(401, "refresh token is invalid or expired")
        val user = server.user(userName) ?: return Reply.error(401, "user no longer exists")
        if (body.str("clubCode").isNotEmpty() && body.str("clubCode") != user.str("clubCode")) {
            return Reply.error(401, "refresh token was not issued for club ${body.str("clubCode")}")
        }
        return Reply.ok(tokensFor(user).apply {
            addProperty("module_id", body.str("moduleId"))
            addProperty("status", 200)
            addProperty("statusMessage", "OK")
        })
    }

    private fun revoke(refreshToken: String): Reply =
        if (server.tokens.revokeRefresh(refreshToken)) Reply.ok(jsonOf("status" to 200, "statusMessage" to "revoked"))
        else Reply.error(400, "unknown token")

    private fun forgotUsername(memberNumber: String): Reply {
        if (!memberNumber.matches(Regex("\\d{8,16}"))) {
            return Reply.ok(jsonOf("error" to jsonOf("code" to 100, "message" to "The membership number is not valid.")))
        }
        val user = server.users().firstOrNull { it.str("memberNumber") == memberNumber }
            ?: return Reply.ok(jsonOf("error" to jsonOf("code" to 105, "message" to "This membership is not registered.")))
        return Reply.ok(jsonOf("message" to user.str("userName"), "error" to null))
    }

    /** A reset link goes to the account's e-mail once the user name and the member's ZIP code match. */
    private fun resetPassword(body: JsonObject): Reply {
        val user = server.user(body.str("userId"))
        fun failure(code: String, message: String) =
            Reply.ok(jsonOf("isSuccess" to false, "message" to null, "errorResponse" to jsonOf("errorCode" to code, "message" to message)))
        return when {
            user == null || user.str("memberZipCode") != body.str("zipCode") -> failure("100", "The user name or ZIP code is not valid.")
            user.get("locked")?.asBoolean == true -> failure("102", "Too many attempts; the account is locked.")
            else -> {
                val email = user.str("email")
                val masked = email.take(1) + "***" + email.substring(email.indexOf('@').coerceAtLeast(0))
                Reply.ok(jsonOf("isSuccess" to true, "message" to masked, "errorResponse" to null))
            }
        }
    }

    private fun lookup(body: JsonObject): Reply {
        val memberNumber = body.str("membershipNumber").ifEmpty { body.str("memberNumber") }
        val zip = body.str("zipCode")
        val user = server.users().firstOrNull { it.str("memberNumber") == memberNumber }
        return Reply.ok(jsonOf(
            "accountExists" to (user != null && (zip.isEmpty() || user.str("memberZipCode") == zip)),
            "clubCode" to user?.str("clubCode"),
        ))
    }

    private fun antiForgery(call: StubServer.Call): Reply {
        val user = server.authorizedUser(call)
            ?: return Reply(401, jsonOf("tokenValue" to null, "error" to "invalid token", "statusCode" to 401))
        val token = server.tokens.issueRefresh(user.str("userName")).also { server.tokens.revokeRefresh(it) }
        return Reply.ok(jsonOf("tokenValue" to token, "error" to null, "statusCode" to 200))
    }
}

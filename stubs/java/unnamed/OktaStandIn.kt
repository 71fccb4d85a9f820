/*
 * Stand-in (stubs/) for the hosted sign-in service (Okta) and the app's wrappers around its SDK,
 * which can't be had here. It signs in against the local stand-in server's identity-provider
 * calls (oauth2/default/v1/token, userinfo, revoke), which check the credentials against the
 * server's users and hand out tokens. The issuer reaches the server through the app.server.url
 * setting (stubs.server.ServerSetting).
 */
package unnamed

import android.app.Application
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.okta.authfoundation.client.OidcClientResult
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import stubs.server.ServerSetting

/** Sets up the sign-in client once per process; later calls reuse it. */
class OktaSignInInitializer @Inject constructor(
    private val application: Application
) {
    suspend fun initializeOkta() {
        if (OktaClientProvider.isReady()) return
        // The issuer is read at each call, so a server set up after the app started is reached.
        val issuer = { ServerSetting.rebase("https://sign-in.example/oauth2/default/") }
        val store = application.getSharedPreferences("OktaCredentialStore", Application.MODE_PRIVATE)
        OktaClientProvider.initialize(OktaClient(issuer), OktaCredential(store))
    }
}

/** Holds the process's sign-in client and the stored credential. */
object OktaClientProvider {
    private var ready = CompletableDeferred<OktaCredential>()

    lateinit var client: OktaClient
        private set

    fun isReady(): Boolean = ready.isCompleted

    fun initialize(client: OktaClient, credential: OktaCredential) {
        this.client = client
        credential.client = client
        if (!ready.complete(credential)) {
            ready = CompletableDeferred(credential)
        }
    }

    /** Waits for [initialize] and returns the stored credential. */
    suspend fun awaitReady(): OktaCredential = ready.await()

    /** The calls that renew the stored credential's tokens. */
    fun getCoroutineResult(): OktaTokenRenewer = OktaTokenRenewer(client) { ready.getCompleted() }
}

/** The identity provider's token, userinfo and revoke calls. */
class OktaClient(private val issuerUrl: () -> String) {
    val issuer: String get() = issuerUrl()

    private val http = OkHttpClient()

    suspend fun post(path: String, form: Map<String, String>): Pair<Int, JsonObject> = withContext(Dispatchers.IO) {
        val body = FormBody.Builder().apply { form.forEach { (k, v) -> add(k, v) } }.build()
        http.newCall(Request.Builder().url(issuer + path).post(body).build()).execute().use { response ->
            response.code to parse(response.body?.string())
        }
    }

    suspend fun get(path: String, accessToken: String): Pair<Int, JsonObject> = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(issuer + path).header("Authorization", "Bearer $accessToken").build()
        http.newCall(request).execute().use { response -> response.code to parse(response.body?.string()) }
    }

    private fun parse(text: String?): JsonObject =
        text?.takeIf { it.isNotBlank() }?.let { JsonParser.parseString(it) }?.takeIf { it.isJsonObject }?.asJsonObject
            ?: JsonObject()
}

/** Tokens handed out by a sign-in or a renewal. */
class OktaToken(
    val accessToken: String,
    val idToken: String?,
    val refreshToken: String?,
    val tokenType: String,
    val expiresIn: Long
) {
    val expiresAt: Long = System.currentTimeMillis() / 1000 + expiresIn

    private val claims: JsonObject? = idToken?.let { JwtParser.decodePayload(it) }

    /** The user name part of the subject claim ("club|user"). */
    val subject: String? get() = claims?.get("sub")?.asString?.substringAfter('|')

    val givenName: String? get() = claims?.get("given_name")?.asString

    companion object {
        fun from(json: JsonObject) = OktaToken(
            accessToken = json.get("access_token").asString,
            idToken = json.get("id_token")?.asString,
            refreshToken = json.get("refresh_token")?.asString,
            tokenType = json.get("token_type")?.asString ?: "Bearer",
            expiresIn = json.get("expires_in")?.asString?.toLongOrNull() ?: 0L
        )
    }
}

/** The signed-in member's tokens, kept in the app's private preferences. */
class OktaCredential(private val store: android.content.SharedPreferences) {
    lateinit var client: OktaClient

    fun storeToken(token: OktaToken) {
        store.edit()
            .putString("access_token", token.accessToken)
            .putString("id_token", token.idToken)
            .putString("refresh_token", token.refreshToken)
            .putString("token_type", token.tokenType)
            .putLong("expires_in", token.expiresIn)
            .apply()
    }

    /** The stored token, or null when nobody is signed in. */
    operator fun invoke(): OktaToken? = tokenOrNull()

    fun tokenOrNull(): OktaToken? {
        val access = store.getString("access_token", null) ?: return null
        return OktaToken(
            access,
            store.getString("id_token", null),
            store.getString("refresh_token", null),
            store.getString("token_type", null) ?: "Bearer",
            store.getLong("expires_in", 0L)
        )
    }

    /** The member's profile from the userinfo call. */
    suspend fun await(): OidcClientResult<OktaUserInfo> {
        val token = tokenOrNull() ?: return OidcClientResult.Error(IllegalStateException("no stored token"))
        return try {
            val (code, json) = client.get("v1/userinfo", token.accessToken)
            if (code == 200) OidcClientResult.Success(OktaUserInfo(json))
            else OidcClientResult.Error(IOException("userinfo failed with HTTP $code"))
        } catch (e: IOException) {
            OidcClientResult.Error(e)
        }
    }

    /** Revokes the refresh token at the server and forgets the stored tokens. */
    suspend fun revoke() {
        tokenOrNull()?.refreshToken?.let { refreshToken ->
            try {
                client.post("v1/revoke", mapOf("token" to refreshToken))
            } catch (e: IOException) {
                Logger.logException(e)
            }
        }
        store.edit().clear().apply()
    }
}

/** Claims of the userinfo answer. */
class OktaUserInfo(private val claims: JsonObject) {
    private fun claim(name: String): String? = claims.get(name)?.takeIf { !it.isJsonNull }?.asString?.takeIf { it.isNotEmpty() }

    fun extractUsername(): String? = claim("userName") ?: claim("sub")

    fun extractEmail(): String? = claim("email")

    fun extractZipCode(): String? = claim("memberZipCode")

    fun extractGroup(): String? = claim("membershipLevel")
}

/** New tokens from a renewal. */
class AuthenticationResult(
    val idToken: String,
    val refreshToken: String?,
    val accountType: String?
)

/** Renews the stored credential with its refresh token. */
class OktaTokenRenewer(
    private val client: OktaClient,
    private val credential: () -> OktaCredential
) {
    suspend fun authenticate(): OidcClientResult<AuthenticationResult> {
        val stored = credential()
        val refreshToken = stored.tokenOrNull()?.refreshToken
            ?: return OidcClientResult.Error(IllegalStateException("no refresh token stored"))
        return try {
            val (code, json) = client.post("v1/token", mapOf("grant_type" to "refresh_token", "refresh_token" to refreshToken))
            val token = OktaToken.from(json)
            if (code != 200) {
                OidcClientResult.Error(IOException("token renewal refused: ${json.get("error_description")?.asString}"))
            } else if (token.idToken == null) {
                OidcClientResult.Error(IOException("token renewal answered without an id token"))
            } else {
                stored.storeToken(token)
                OidcClientResult.Success(AuthenticationResult(token.idToken, token.refreshToken, token.tokenType))
            }
        } catch (e: IOException) {
            OidcClientResult.Error(e)
        }
    }
}

/** One step of the interactive sign-in: what the server answered and what may come next. */
class OktaAuthResult(
    private val remediations: List<FormNode>,
    private val messages: List<OktaError>
) {
    fun isLoginSuccessful(): Boolean = remediations.any { it.type == FormNode.RequestType.ISSUE }

    fun remediations(): Remediations = Remediations(remediations)

    fun messages(): Messages = Messages(messages)

    class Remediations(private val items: List<FormNode>) {
        fun find(type: FormNode.RequestType): FormNode? = items.firstOrNull { it.type == type }
    }

    class Messages(private val items: List<OktaError>) {
        fun items(): List<OktaError> = items
    }
}

/** A message of a refused step: "E0000004: Authentication failed" gives code and summary. */
class OktaError(private val text: String) {
    val errorCode: String? = text.substringBefore(':').trim().takeIf { ':' in text }

    val errorSummary: String = text.substringAfter(':').trim()

    fun message(): String? = text

    override fun toString(): String = text
}

/** A form the member fills in, or the step that hands out tokens. */
class FormNode(val type: RequestType, private val fields: List<Field>, val token: OktaToken? = null) {
    enum class RequestType { IDENTIFY, ISSUE }

    fun form(): FormNode = this

    fun field(name: String): Field? = fields.firstOrNull { it.name == name }

    fun values(): Map<String, String?> =
        fields.flatMap { field -> listOf(field.name to field.value) + (field.form()?.values()?.toList() ?: emptyList()) }.toMap()

    class Field(val name: String, private val nested: FormNode? = null) {
        var value: String? = null
            private set

        fun setValue(value: String?) {
            this.value = value
        }

        fun form(): FormNode? = nested
    }
}

/** The interactive sign-in: identify with user name and password, then exchange for tokens. */
class OktaAuthorizer private constructor(private val client: OktaClient) {

    /** The stand-in has no browser step, so authorizing always succeeds. */
    fun authorize(): OidcClientResult<OktaAuthorizer> = OidcClientResult.Success(this)

    fun start(): OidcClientResult<OktaAuthResult> = OidcClientResult.Success(
        OktaAuthResult(
            listOf(
                FormNode(
                    FormNode.RequestType.IDENTIFY,
                    listOf(
                        FormNode.Field("identifier"),
                        FormNode.Field("credentials", FormNode(FormNode.RequestType.IDENTIFY, listOf(FormNode.Field("passcode"))))
                    )
                )
            ),
            emptyList()
        )
    )

    /** Sends the filled-in form; a refusal comes back as the server's messages. */
    suspend fun proceed(remediation: FormNode): OidcClientResult<OktaAuthResult> {
        val values = remediation.values()
        return try {
            val (code, json) = client.post(
                "v1/token",
                mapOf(
                    "grant_type" to "password",
                    "username" to values["identifier"].orEmpty(),
                    "password" to values["passcode"].orEmpty()
                )
            )
            if (code == 200) {
                OidcClientResult.Success(OktaAuthResult(listOf(FormNode(FormNode.RequestType.ISSUE, emptyList(), OktaToken.from(json))), emptyList()))
            } else {
                val message = json.get("error_description")?.asString ?: "HTTP $code"
                OidcClientResult.Success(OktaAuthResult(emptyList(), listOf(OktaError(message))))
            }
        } catch (e: IOException) {
            OidcClientResult.Error(e)
        }
    }

    fun exchangeTokens(remediation: FormNode): OidcClientResult<OktaToken> =
        remediation.token?.let { OidcClientResult.Success(it) }
            ?: OidcClientResult.Error(IllegalStateException("the step hands out no tokens"))

    companion object {
        fun create(client: OktaClient, redirectUrl: String): OidcClientResult<OktaAuthorizer> =
            OidcClientResult.Success(OktaAuthorizer(client))
    }
}

/** The stored sign-in credential, once the client is set up. */
class GetOktaCredentialUseCase @Inject constructor(
    private val setupOktaUseCase: OktaSignInInitializer
) {
    suspend operator fun invoke(): OktaCredential {
        setupOktaUseCase.initializeOkta()
        return OktaClientProvider.awaitReady()
    }
}

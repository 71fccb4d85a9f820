/*
 * Stand-in for the app's backend servers (club settings and endpoint map, zip router, sign-in and
 * tokens, user profile, AEM content, promos, discounts, POI/branch search, payments, roadside
 * calls, feedback). One small HTTP server on 127.0.0.1 built on the JDK's com.sun.net.httpserver.
 * It keeps its data in memory, seeded from stubs/server-data.json, and computes each answer from
 * the request and that data. The app reaches it through the setting read by ServerSetting
 * (system property "app.server.url" or an "app-server.properties" file).
 */
package stubs.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.InputStreamReader
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

class StubServer(seed: JsonObject) {

    /** A request as the handlers see it. */
    class Call(
        val method: String,
        val path: String,
        val params: List<String>,
        val query: Map<String, String>,
        val headers: Map<String, String>,
        val body: String,
        val baseUrl: String,
        /** The body as sent, for binary uploads. */
        val bytes: ByteArray = body.toByteArray(),
    ) {
        fun json(): JsonObject = if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject

        /** application/x-www-form-urlencoded body fields. */
        fun form(): Map<String, String> = parseQuery(body)

        fun header(name: String): String? = headers[name.lowercase()]

        fun bearer(): String? = header("Authorization")?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")
    }

    class Reply(val status: Int, val body: JsonElement, val contentType: String = "application/json", val bytes: ByteArray? = null) {
        companion object {
            fun ok(body: JsonElement) = Reply(200, body)
            /** An HTML page (the club's web pages). */
            fun html(page: String) = Reply(200, com.google.gson.JsonPrimitive(page), "text/html; charset=utf-8")
            fun error(status: Int, message: String) = Reply(status, JsonObject().apply {
                addProperty("status", status)
                addProperty("statusMessage", message)
            })
        }
    }

    private class Route(val method: String, val pattern: Regex, val handler: (Call) -> Reply)

    private val routes = mutableListOf<Route>()
    private var http: HttpServer? = null
    val data: JsonObject = seed.deepCopy()
    val tokens = TokenIssuer()
    val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

    /** Base URL with a trailing slash, e.g. http://127.0.0.1:43125/ ; set once started. */
    lateinit var url: String
        private set

    init {
        AccountRoutes(this).register()
        ContentRoutes(this).register()
        CommerceRoutes(this).register()
        InsuranceRoutes(this).register()
        MembershipRoutes(this).register()
        SensorUploadRoutes(this).register()
        TelematicsRoutes(this).register()
        UbiRoutes(this).register()
        WebPageRoutes(this).register()
        CrashAssistRoutes(this).register()
    }

    /** Adds a route; `{x}` in the pattern matches one path segment, `{x*}` the rest of the path. */
    fun route(method: String, pattern: String, handler: (Call) -> Reply) {
        val regex = pattern.split('/').joinToString("/") { seg ->
            when {
                seg.startsWith("{") && seg.endsWith("*}") -> "(.+)"
                seg.startsWith("{") && seg.endsWith("}") -> "([^/]+)"
                else -> Regex.escape(seg)
            }
        }
        routes += Route(method, Regex(regex), handler)
    }

    fun start(port: Int = 0): StubServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.executor = Executors.newFixedThreadPool(4)
        server.createContext("/") { exchange -> handle(exchange) }
        server.start()
        http = server
        url = "http://127.0.0.1:${server.address.port}/"
        return this
    }

    /** Starts the server and points the app's setting at it. */
    fun startForApp(port: Int = 0): StubServer {
        start(port)
        System.setProperty(ServerSetting.PROPERTY, url)
        return this
    }

    fun stop() {
        http?.stop(0)
        (http?.executor as? java.util.concurrent.ExecutorService)?.shutdownNow()
        http = null
        if (System.getProperty(ServerSetting.PROPERTY) == url) System.clearProperty(ServerSetting.PROPERTY)
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            dispatch(exchange)
        } catch (e: Exception) {
            Reply.error(400, e.message ?: e.javaClass.simpleName)
        }
        val bytes = reply.bytes ?: if (reply.contentType == "application/json") gson.toJson(reply.body).toByteArray() else reply.body.asString.toByteArray()
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        // The server's time on every answer, as the SDK's ServerTimeInterceptor reads it: epoch milliseconds.
        exchange.responseHeaders.add("X-Cmt-Timestamp", System.currentTimeMillis().toString())
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun dispatch(exchange: HttpExchange): Reply {
        // The gateway host serves the same API under mobile-api/api/ that the legacy host serves under mobileapp/.
        val path = exchange.requestURI.rawPath.trimEnd('/').replaceFirst(Regex("^/mobile-api/api/"), "/mobileapp/")
        val method = exchange.requestMethod.uppercase()
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to (it.value.firstOrNull() ?: "") }
        val bytes = exchange.requestBody.readBytes()
        val body = String(bytes, Charsets.UTF_8)
        var pathMatched = false
        for (route in routes) {
            val match = route.pattern.matchEntire(path) ?: continue
            pathMatched = true
            if (route.method != method) continue
            val call = Call(
                method = method,
                path = path,
                params = match.groupValues.drop(1).map { URLDecoder.decode(it, "UTF-8") },
                query = parseQuery(exchange.requestURI.rawQuery),
                headers = headers,
                body = body,
                baseUrl = url,
                bytes = bytes,
            )
            synchronized(this) { return route.handler(call) }
        }
        return if (pathMatched) Reply.error(405, "method not allowed") else Reply.error(404, "no such endpoint: $path")
    }

    // ---- data helpers used by the route groups ----

    fun array(name: String): JsonArray = data.getAsJsonArray(name) ?: JsonArray().also { data.add(name, it) }

    fun users(): List<JsonObject> = array("users").map { it.asJsonObject }

    fun user(userName: String): JsonObject? = users().firstOrNull { it.str("userName").equals(userName, ignoreCase = true) }

    /** The user named by a valid bearer token, or null. */
    fun authorizedUser(call: Call): JsonObject? {
        val token = call.bearer() ?: return null
        val claims = tokens.verify(token) ?: return null
        return user(claims.str("sub"))
    }

    /** The cards of the AEM content pages (the seed's aemCards, aemTravel and aemHomePromos). */
    fun contentCards(): List<JsonObject> = listOf("aemCards", "aemTravel", "aemHomePromos").flatMap { cardsIn(data.get(it)) }

    private fun cardsIn(element: JsonElement?): List<JsonObject> = when {
        element is JsonArray -> element.flatMap { cardsIn(it) }
        element is JsonObject && element.has("cardTitle") -> listOf(element)
        element is JsonObject -> element.entrySet().flatMap { cardsIn(it.value) }
        else -> emptyList()
    }

    /** Turns a path from the seed data into a URL on this server; absolute URLs stay. */
    fun absolute(pathOrUrl: String): String =
        if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) pathOrUrl else url + pathOrUrl.trimStart('/')

    companion object {
        /** Reads the seed file: property "app.server.data", else stubs/server-data.json from the working directory up. */
        fun loadSeed(): JsonObject {
            val named = System.getProperty("app.server.data")?.let { File(it) }
            val file = named ?: generateSequence(File("").absoluteFile) { it.parentFile }
                .map { File(it, "stubs/server-data.json") }
                .firstOrNull { it.isFile }
                ?: error("stubs/server-data.json not found")
            return JsonParser.parseString(file.readText()).asJsonObject
        }

        fun fromSeed(): StubServer = StubServer(loadSeed())

        fun parseQuery(raw: String?): Map<String, String> =
            raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate { pair ->
                val key = pair.substringBefore('=')
                val value = if ('=' in pair) pair.substringAfter('=') else ""
                URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
            }

        /** Runs the server in the foreground: `java stubs.server.StubServer [port]`. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = fromSeed().start(args.firstOrNull()?.toInt() ?: 8089)
            println("stand-in server on ${server.url}")
        }
    }
}

fun JsonObject.str(name: String): String = get(name)?.takeIf { it !is JsonNull }?.asString ?: ""

fun JsonObject.num(name: String): Double = get(name)?.takeIf { it !is JsonNull }?.asDouble ?: 0.0

fun jsonOf(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
    for ((key, value) in pairs) when (value) {
        null -> add(key, JsonNull.INSTANCE)
        is JsonElement -> add(key, value)
        is Number -> addProperty(key, value)
        is Boolean -> addProperty(key, value)
        else -> addProperty(key, value.toString())
    }
}

fun List<JsonElement>.toJsonArray(): JsonArray = JsonArray().also { array -> forEach { array.add(it) } }

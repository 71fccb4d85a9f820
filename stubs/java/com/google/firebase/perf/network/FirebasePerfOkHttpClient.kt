// Stand-in for Firebase Performance's OkHttp wrapper (Firebase is not served by Maven Central):
// runs the call as OkHttp does; there is no performance service to report the timing to.
package com.google.firebase.perf.network

import okhttp3.Call
import okhttp3.Response

object FirebasePerfOkHttpClient {
    @JvmStatic
    fun execute(call: Call): Response = call.execute()
}

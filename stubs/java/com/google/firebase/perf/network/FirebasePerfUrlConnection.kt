// Stand-in for Firebase Performance's URL connection wrapper (Firebase is not served by Maven
// Central): hands back the connection as it is; there is no performance service to report to.
package com.google.firebase.perf.network

object FirebasePerfUrlConnection {
    @JvmStatic
    fun instrument(connection: Any): Any = connection
}

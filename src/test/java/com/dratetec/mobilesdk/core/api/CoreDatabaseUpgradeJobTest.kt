package com.dratetec.mobilesdk.core.api

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.SdkBackend
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StubServer
import stubs.server.jsonOf

/**
 * An app updated from the SDK whose core database is at version 1 (with the log_entries table that
 * version 2 moves out): the core's start opens the file through its builder, which runs
 * MIGRATION_1_2, so the session kept there signs the driver in. The core starts in a sandbox of its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["core.database.upgrade.sandbox"])
class CoreDatabaseUpgradeJobTest {

    @Test
    fun theSessionKeptInAVersion1CoreDatabaseSignsTheDriverIn() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Context>()
        writeCoreDatabase(app, 1,
            "CREATE TABLE `log_entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT NOT NULL)",
            "INSERT INTO session_token VALUES (0, 'club-004', 'device-v1', 'driver-v1', 'v1-access', 'v1-refresh', '{}')")
        // The server knows the session it issued to that SDK.
        val seed = StubServer.loadSeed().apply {
            add("sdkSessions", com.google.gson.JsonArray().apply { add(jsonOf("companyId" to "club-004", "driverId" to "driver-v1",
                "deviceId" to "device-v1", "accessToken" to "v1-access", "refreshToken" to "v1-refresh")) })
        }
        val seedFile = File.createTempFile("server-data", ".json").apply { writeText(seed.toString()); deleteOnExit() }
        System.setProperty("app.server.data", seedFile.path)
        try { SdkBackend.server } finally { System.clearProperty("app.server.data") }

        val state = withTimeout(30_000) { TrueMotionCore.authenticationManager.state.first { it is AuthenticationState.LoggedIn } }
        state as AuthenticationState.LoggedIn
        assertEquals(listOf("club-004", "driver-v1", "device-v1"), listOf(state.companyId, state.driverId, state.deviceId))
    }
}

/** Writes the core database file at [version]: its session and install-id tables, then [more] statements. */
internal fun writeCoreDatabase(app: Context, version: Int, vararg more: String) {
    val file = app.getDatabasePath("trueMotion_mobile_api_core.db").apply { parentFile!!.mkdirs() }
    SQLiteDatabase.openOrCreateDatabase(file, null).apply {
        execSQL("CREATE TABLE `session_token` (`id` INTEGER NOT NULL, `companyId` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `driverId` TEXT NOT NULL, `accessToken` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `extraFields` TEXT NOT NULL, PRIMARY KEY(`id`))")
        execSQL("CREATE TABLE `install_id` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `installId` TEXT NOT NULL)")
        more.forEach { execSQL(it) }
        this.version = version
        close()
    }
}

package com.dratetec.mobilesdk.core.api

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.SdkBackend
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StubServer
import stubs.server.jsonOf
import stubs.server.str

/**
 * An app updated from the older SDK: the session that SDK kept in its preferences file
 * (truemotion-cardinal.session) is taken over at the core's first start, so the driver stays signed
 * in without signing in again, and the old keys are removed. The core starts in a sandbox of its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["core.session.migration.sandbox"])
class SessionMigrationJobTest {

    @Test
    fun theOlderSdksSessionSignsTheDriverInAtTheFirstStart() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val old = app.getSharedPreferences("truemotion-cardinal.session", Context.MODE_PRIVATE)
        old.edit().putString("companyId", "club-004").putString("deviceId2", "device-old").putString("driverId2", "driver-old")
            .putString("accessToken2", "old-access").putString("refreshToken2", "old-refresh").commit()
        // The server knows the session it issued to the older SDK.
        val seed = StubServer.loadSeed().apply {
            add("sdkSessions", com.google.gson.JsonArray().apply { add(jsonOf("companyId" to "club-004", "driverId" to "driver-old",
                "deviceId" to "device-old", "accessToken" to "old-access", "refreshToken" to "old-refresh")) })
        }
        val seedFile = File.createTempFile("server-data", ".json").apply { writeText(seed.toString()); deleteOnExit() }
        System.setProperty("app.server.data", seedFile.path)
        val server = try { SdkBackend.server } finally { System.clearProperty("app.server.data") }

        val state = withTimeout(30_000) { TrueMotionCore.authenticationManager.state.first { it is AuthenticationState.LoggedIn } }
        state as AuthenticationState.LoggedIn
        assertEquals(listOf("club-004", "driver-old", "device-old"), listOf(state.companyId, state.driverId, state.deviceId))
        assertTrue(old.all.isEmpty())
        // The signed-in core reports the device's state with the session taken over.
        val session = server.array("sdkSessions").map { it.asJsonObject }.single()
        withTimeout(30_000) { while (session.get("deviceState") == null) delay(20) }
        assertEquals(app.packageName, session.getAsJsonObject("deviceState").str("app_id"))
    }

    /**
     * The old session can't be written (the core database refuses the insert): the migration keeps
     * the old keys for the next start, and the core starts signed out, as the runner's handler
     * ("Failed to migrate session") sets out, instead of never finishing its start.
     */
    @Test
    @Config(instrumentedPackages = ["core.session.migration.refused.sandbox"])
    fun aSessionTheDatabaseRefusesIsKeptAndTheCoreStartsSignedOut() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val old = app.getSharedPreferences("truemotion-cardinal.session", Context.MODE_PRIVATE)
        old.edit().putString("companyId", "club-004").putString("deviceId2", "device-old").putString("driverId2", "driver-old")
            .putString("accessToken2", "old-access").putString("refreshToken2", "old-refresh").commit()
        // The core database at its current version, whose session table refuses every insert.
        writeCoreDatabase(app, 2,
            "CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)",
            "INSERT INTO room_master_table (id,identity_hash) VALUES(42, 'cd3170970aeaf7f1708774475dd7777e')",
            "CREATE TRIGGER refuse BEFORE INSERT ON session_token BEGIN SELECT RAISE(ABORT, 'refused'); END")
        SdkBackend.server

        val state = withTimeout(30_000) { TrueMotionCore.authenticationManager.state.first() }
        assertSame(AuthenticationState.LoggedOut, state)
        assertEquals("old-access", old.getString("accessToken2", null))
    }
}

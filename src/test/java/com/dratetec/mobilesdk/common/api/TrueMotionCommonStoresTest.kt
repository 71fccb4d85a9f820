package com.dratetec.mobilesdk.common.api

import android.graphics.Bitmap
import android.graphics.Color
import com.dratetec.mobilesdk.SdkBackend
import com.dratetec.mobilesdk.signOutWhileAReplyIsHeld
import com.dratetec.mobilesdk.common.api.notification.model.NotificationPreferences
import com.dratetec.mobilesdk.common.api.profile.model.DriverProfileUpdateModel
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.jsonOf
import stubs.server.str
import stubs.server.toJsonArray

/**
 * Common's stores as a refresh leaves them: the driver's vehicles from the enrollment record, the
 * drivers on the driver's policy and the push preferences, each read back through TrueMotionCommon
 * from the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class TrueMotionCommonStoresTest {

    private val server get() = SdkBackend.server

    private suspend fun signInUnlessSignedIn() {
        SdkBackend.common
        SdkBackend.signInUnlessSignedIn()
    }

    private fun enrollment() = server.array("sdkEnrollments").map { it.asJsonObject }.single { it.str("driverId") == "driver-77" }

    @Test
    fun eachRefreshKeepsTheDriversVehiclesOnce() = runBlocking {
        signInUnlessSignedIn()
        enrollment().add("vehicles", listOf(jsonOf("make" to "Subaru", "model" to "Outback", "year" to 2019)).toJsonArray())
        try {
            repeat(2) { withTimeout(30_000) { TrueMotionCommon.profileManager.refresh() } }
            val profile = withTimeout(30_000) { TrueMotionCommon.profileManager.driverProfile.first() }
            assertEquals(listOf("Subaru Outback 2019"), profile.vehicles.map { "${it.manufacturer} ${it.model} ${it.year}" })
        } finally {
            enrollment().remove("vehicles")
        }
    }

    @Test
    fun aRelatedDriversPhoneIsSetOnThePolicyAndADriverTakenOffItLeavesAtTheNextRefresh() = runBlocking {
        signInUnlessSignedIn()
        val teen = jsonOf("companyId" to "club-004", "driverId" to "driver-78", "policyId" to "policy-77", "firstName" to "Tim", "designation" to "TEEN")
        server.array("sdkEnrollments").add(teen)
        try {
            withTimeout(30_000) { TrueMotionCommon.policyManager.refresh() }
            assertEquals(listOf("driver-77", "driver-78"), TrueMotionCommon.policyManager.relatedDrivers.first().map { it.sharedDriverId }.sorted())
            assertEquals("Tim", TrueMotionCommon.policyManager.get("driver-78").first()?.name)

            // The phone number goes to the teen's enrollment on the driver's policy and comes back with the refresh.
            withTimeout(30_000) { TrueMotionCommon.policyManager.updatePhoneNumber("driver-78", "+15550100") }
            assertEquals("+15550100", teen.str("phoneNumber"))
            assertEquals("+15550100", TrueMotionCommon.policyManager.get("driver-78").first()?.phoneNumber)

            server.array("sdkEnrollments").remove(teen)
            withTimeout(30_000) { TrueMotionCommon.policyManager.refresh() }
            assertEquals(listOf("driver-77"), TrueMotionCommon.policyManager.relatedDrivers.first().map { it.sharedDriverId })
        } finally {
            server.array("sdkEnrollments").remove(teen)
        }
    }

    /** A driver on the policy whose enrollment names no one has no name (RelatedDriver.name is null when not available), not an empty one. */
    @Test
    fun aRelatedDriverWithoutANameHasNoName() = runBlocking {
        signInUnlessSignedIn()
        val unnamed = jsonOf("companyId" to "club-004", "driverId" to "driver-79", "policyId" to "policy-77", "designation" to "SECONDARY")
        server.array("sdkEnrollments").add(unnamed)
        try {
            withTimeout(30_000) { TrueMotionCommon.policyManager.refresh() }
            val driver = withTimeout(30_000) { TrueMotionCommon.policyManager.get("driver-79").first() }
            assertEquals("driver-79" to null, driver?.sharedDriverId to driver?.name)
        } finally {
            server.array("sdkEnrollments").remove(unnamed)
        }
    }

    /** The phone number set on the driver's own enrollment on the policy is the one the driver's profile shows (the enrollment record's PhoneNumber). */
    @Test
    fun aPhoneSetOnTheDriversOwnEnrollmentIsTheProfilesPhone() = runBlocking {
        signInUnlessSignedIn()
        try {
            withTimeout(30_000) { TrueMotionCommon.policyManager.refresh() }
            withTimeout(30_000) { TrueMotionCommon.policyManager.updatePhoneNumber("driver-77", "+15550142") }
            withTimeout(30_000) { TrueMotionCommon.profileManager.refresh() }
            assertEquals("+15550142", withTimeout(30_000) { TrueMotionCommon.profileManager.driverProfile.first() }.phoneNumber)
        } finally {
            enrollment().remove("phoneNumber")
        }
    }

    /** A driver on the policy is registered once signed in: the teen shows unregistered, then registered after the teen's first sign-in. */
    @Test
    fun aRelatedDriverIsRegisteredOnceSignedIn() = runBlocking {
        signInUnlessSignedIn()
        val teen = jsonOf("companyId" to "club-004", "driverId" to "driver-78", "policyId" to "policy-77", "firstName" to "Tim", "designation" to "TEEN")
        server.array("sdkEnrollments").add(teen)
        try {
            withTimeout(30_000) { TrueMotionCommon.policyManager.refresh() }
            assertEquals(false, TrueMotionCommon.policyManager.get("driver-78").first()?.isRegistered)

            withTimeout(30_000) {
                TrueMotionCore.authenticationManager.logout()
                TrueMotionCore.authenticationManager.loginWithToken("club-004", "driver-78", server.tokens.issueAccess(server.user("jdoe")!!), true, false)
                TrueMotionCore.authenticationManager.logout()
            }
            signInUnlessSignedIn()
            withTimeout(30_000) { TrueMotionCommon.policyManager.refresh() }
            assertEquals(true, TrueMotionCommon.policyManager.get("driver-78").first()?.isRegistered)
        } finally {
            server.array("sdkEnrollments").remove(teen)
            server.array("sdkSessions").removeAll { it.asJsonObject.str("driverId") == "driver-78" }
        }
    }

    /** The driver's own entry among the drivers on the policy was created when the driver was (at the first sign-in), as the driver's profile shows it. */
    @Test
    fun theDriversOwnEntryOnThePolicyWasCreatedWhenTheProfileWas() = runBlocking {
        signInUnlessSignedIn()
        withTimeout(30_000) { TrueMotionCommon.profileManager.refresh(); TrueMotionCommon.policyManager.refresh() }
        val created = withTimeout(30_000) { TrueMotionCommon.profileManager.driverProfile.first() }.creationDate
        assertEquals(created, TrueMotionCommon.policyManager.get("driver-77").first()?.creationDate)
    }

    /** A profile update goes to the driver's record on the server and comes back with the refresh that follows it; the email left out stays. */
    @Test
    fun aProfileUpdateReachesTheServerAndComesBackInTheProfile() = runBlocking {
        signInUnlessSignedIn()
        val session = server.array("sdkSessions").map { it.asJsonObject }.single { it.str("companyId") == "club-004" && it.str("driverId") == "driver-77" }
        try {
            withTimeout(30_000) { TrueMotionCommon.profileManager.refresh() }
            val before = withTimeout(30_000) { TrueMotionCommon.profileManager.driverProfile.first() }
            withTimeout(30_000) { TrueMotionCommon.profileManager.updateDriverProfile(DriverProfileUpdateModel(email = null, nickname = "Johnny")) }
            val after = withTimeout(30_000) { TrueMotionCommon.profileManager.driverProfile.first() }
            assertEquals("Johnny" to before.email, after.nickname to after.email)
        } finally {
            session.remove("profile")
        }
    }

    /** A profile image sent is kept for the driver: the refreshed profile's image is its address on the server, which serves that image. */
    @Test
    fun aProfileImageSentBecomesTheProfilesImage() = runBlocking {
        signInUnlessSignedIn()
        val session = server.array("sdkSessions").map { it.asJsonObject }.single { it.str("companyId") == "club-004" && it.str("driverId") == "driver-77" }
        try {
            val image = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            withTimeout(30_000) { TrueMotionCommon.profileManager.updateProfileImage(image) }
            val address = withTimeout(30_000) { TrueMotionCommon.profileManager.driverProfile.first() }.profileImage!!
            val served = OkHttpClient().newCall(Request.Builder().url(server.url + address.encodedPath!!.trimStart('/')).build()).execute().use { it.body!!.bytes() }
            val read = ImageIO.read(ByteArrayInputStream(served))
            assertEquals(listOf(3, 2, 0xFFFF0000.toInt()), listOf(read.width, read.height, read.getRGB(1, 1)))
        } finally {
            session.remove("profilePicture")
        }
    }

    @Test
    fun pushPreferencesAreReadFromTheServerAndAnUpdateKeepsWhatTheServerTook() = runBlocking {
        signInUnlessSignedIn()
        server.array("sdkPushPreferences").add(jsonOf("driverId" to "driver-77", "preferences" to jsonOf("*" to true, "trips" to true, "scores" to false)))
        try {
            withTimeout(30_000) { TrueMotionCommon.notificationManager.refresh() }
            assertEquals(NotificationPreferences(true, mapOf("trips" to true, "scores" to false)), TrueMotionCommon.notificationManager.notificationPreferences.first())

            withTimeout(30_000) { TrueMotionCommon.notificationManager.updateNotificationPreferences(NotificationPreferences(false, mapOf("trips" to false))) }
            assertEquals(jsonOf("trips" to false, "*" to false), server.array("sdkPushPreferences").single().asJsonObject.getAsJsonObject("preferences"))
            assertEquals(NotificationPreferences(false, mapOf("trips" to false)), TrueMotionCommon.notificationManager.notificationPreferences.first())
        } finally {
            server.array("sdkPushPreferences").removeAll { true }
        }
    }

    /**
     * Driver 77's profile is being read (the app's refresh: the server has answered, the reply is
     * held) when 77 signs out and driver 88 signs in: while 88's own read of the profile (the
     * sign-in's) is under way, 88 is shown no profile of 77's; 77's reply, stored after the
     * sign-out had emptied common's store, had been shown to 88.
     */
    @Test
    fun aProfileReadInFlightAtSignOutIsNotShownToTheNextDriver() = runBlocking<Unit> {
        signInUnlessSignedIn()
        // The sign-in's own read is done once the app's first read has had its turn.
        withTimeout(30_000) { TrueMotionCommon.profileManager.refresh() }
        // 77's reply comes in; 88's own read then goes out and its reply is held.
        signOutWhileAReplyIsHeld(
            held = { it.url.encodedPath.endsWith("/drivers/driver-77/enrollment") },
            heldForNext = { it.url.encodedPath.endsWith("/drivers/driver-88") },
            awaitHeldForNext = true,
            read = { TrueMotionCommon.profileManager.refresh() },
            check = { assertEquals(null, withTimeoutOrNull(5_000) { TrueMotionCommon.profileManager.driverProfile.first { it.driverId == "driver-77" } }?.driverId) },
        )
    }

    /**
     * The drivers on driver 77's policy are being read (the server has answered, the reply is held)
     * when 77 signs out and driver 88, who has no policy, signs in: once the reply comes in, 88 is
     * shown none of the drivers on 77's policy (the reply had been stored after the sign-out's clear).
     */
    @Test
    fun relatedDriversReadInFlightAtSignOutAreNotShownToTheNextDriver() = runBlocking<Unit> {
        signInUnlessSignedIn()
        val policy = TrueMotionCommon.policyManager
        signOutWhileAReplyIsHeld(
            held = { it.url.encodedPath.endsWith("/drivers/driver-77/related-drivers") },
            read = { policy.refresh() },
            whileHeld = { withTimeoutOrNull(3_000) { policy.relatedDrivers.first { it.isEmpty() } } },
            check = {
                val shown = withTimeoutOrNull(10_000) { policy.relatedDrivers.first { it.isEmpty() } } ?: policy.relatedDrivers.first()
                assertEquals(emptyList<String>(), shown.map { it.sharedDriverId })
            },
        )
    }

    /**
     * Driver 77's push preferences are being read (the server has answered, the reply is held)
     * when 77 signs out and driver 88 signs in: once the reply comes in, 88 is not shown 77's
     * preferences (the reply had been stored after the sign-out's clear).
     */
    @Test
    fun pushPreferencesReadInFlightAtSignOutAreNotShownToTheNextDriver() = runBlocking<Unit> {
        signInUnlessSignedIn()
        val notifications = TrueMotionCommon.notificationManager
        val kept = NotificationPreferences(true, mapOf("trips" to true, "scores" to false))
        server.array("sdkPushPreferences").add(jsonOf("driverId" to "driver-77", "preferences" to jsonOf("*" to true, "trips" to true, "scores" to false)))
        signOutWhileAReplyIsHeld(
            held = { it.url.encodedPath.endsWith("/drivers/driver-77/push-preferences") },
            read = { notifications.refresh() },
            whileHeld = { withTimeoutOrNull(3_000) { notifications.notificationPreferences.first { it != kept } } },
            check = {
                val shown = withTimeoutOrNull(10_000) { notifications.notificationPreferences.first { it != kept } } ?: notifications.notificationPreferences.first()
                assertNotEquals(kept, shown)
            },
            cleanUp = { server.array("sdkPushPreferences").removeAll { true } },
        )
    }

    /**
     * Driver 77's update of the push preferences is under way (the server has answered, the reply
     * is held) when 77 signs out and driver 88 signs in: once the reply comes in, 88 is not shown
     * the preferences 77 set.
     */
    @Test
    fun pushPreferencesUpdateInFlightAtSignOutIsNotShownToTheNextDriver() = runBlocking<Unit> {
        signInUnlessSignedIn()
        val notifications = TrueMotionCommon.notificationManager
        val sent = NotificationPreferences(false, mapOf("trips" to false))
        signOutWhileAReplyIsHeld(
            held = { it.url.encodedPath.endsWith("/drivers/driver-77/push-preferences") && it.method != "GET" },
            read = { notifications.updateNotificationPreferences(sent) },
            check = {
                val shown = withTimeoutOrNull(10_000) { notifications.notificationPreferences.first { it != sent } } ?: notifications.notificationPreferences.first()
                assertNotEquals(sent, shown)
            },
            cleanUp = { server.array("sdkPushPreferences").removeAll { true } },
        )
    }

    /**
     * The profile read at sign-in and one the app asks for overlap: the sign-in's read, answered
     * before the driver's email changed on the server, comes in last; the profile kept is the
     * app's read, made after the change (the sign-in's reply had been stored over it).
     */
    @Test
    fun anEarlierProfileReplyComingInLastIsNotKept() = runBlocking<Unit> {
        SdkBackend.common
        withTimeout(30_000) { TrueMotionCore.authenticationManager.logout() }
        val member = server.user("jdoe")!!
        val email = member.str("email")
        val held = CountDownLatch(1)
        val release = CountDownLatch(1)
        SdkBackend.onReply = { request ->
            if (request.url.encodedPath.endsWith("/drivers/driver-77") && request.url.queryParameter("include_enrollment") == "true" && held.count > 0) { held.countDown(); release.await() }
        }
        try {
            withTimeout(30_000) {
                TrueMotionCore.authenticationManager.loginWithToken("club-004", "driver-77", server.tokens.issueAccess(member), false, false)
                while (held.count > 0) delay(20)
            }
            member.addProperty("email", "jdoe.new@example.com")
            val appRead = async(Dispatchers.IO) { TrueMotionCommon.profileManager.refresh() }
            withTimeoutOrNull(3_000) { appRead.await() }
            release.countDown()
            withTimeout(30_000) { appRead.await() }
            // The sign-in's read is stored once its enrollment read is answered too: a profile with
            // another email shows up within a few seconds, or none does.
            val stale = withTimeoutOrNull(5_000) { TrueMotionCommon.profileManager.driverProfile.first { it.email != "jdoe.new@example.com" } }
            assertEquals("jdoe.new@example.com", (stale ?: TrueMotionCommon.profileManager.driverProfile.first()).email)
        } finally {
            release.countDown()
            SdkBackend.onReply = null
            member.addProperty("email", email)
        }
    }
}

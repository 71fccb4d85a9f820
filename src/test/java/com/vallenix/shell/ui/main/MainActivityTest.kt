package com.vallenix.shell.ui.main

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.vallenix.shell.production.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import unnamed.NavigationHelper

/** After sign-in the app opens the main screen (as the sign-in screen does), which shows its home. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = StubServer.fromSeed().startForApp()

    @After
    fun tearDown() = server.stop()

    @Test
    fun signedInMemberReachesHome() {
        val signIn = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        NavigationHelper().launchMainActivity(signIn)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.home), main.get().title)
        main.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/*
 * A Dagger factory that resolves the Context on each get() and returns its WindowManager system
 * service, casting both the untyped context and the service.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import android.view.WindowManager
import javax.inject.Provider
import dagger.internal.Factory

internal class WindowManagerProvider(
    private val contextProvider: Provider<*>
): Factory<WindowManager> {
    override fun get(): WindowManager = (contextProvider.get() as Context)
        .getSystemService(Context.WINDOW_SERVICE) as WindowManager
}

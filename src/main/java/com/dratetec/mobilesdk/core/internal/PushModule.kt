/*
 * Binds PushMessageReceiver as both MessageSource and PushReceiver, so both interfaces resolve to
 * that implementation.
 */
package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.api.push.PushReceiver
import dagger.Binds
import dagger.Module

@Module
internal abstract class PushModule {

    @Binds
    abstract fun bindSessionState(impl: PushMessageReceiver): MessageSource

    @Binds
    abstract fun bindPushReceiver(impl: PushMessageReceiver): PushReceiver
}

/*
 * Implements SessionController by forwarding start, stop and refresh to the logUploader of the
 * component from ComponentLifecycle. The component is looked up again on every call.
 */
package com.dratetec.mobilesdk.core.internal

import javax.inject.Inject

internal class ComponentBackedDelegate @Inject constructor(
    private val component: ComponentLifecycle,
) : SessionController {

    private suspend fun delegate(): SessionController =
        component.getComponent().logUploader

    override suspend fun start() = delegate().start()
    override suspend fun stop() = delegate().stop()
    override suspend fun refresh() = delegate().refresh()
}

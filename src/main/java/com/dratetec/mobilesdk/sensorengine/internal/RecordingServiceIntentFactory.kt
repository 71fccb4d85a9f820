/*
 * Builds an explicit Intent aimed at RecordingService from the controller's context; each
 * invocation returns a new Intent.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Intent
import com.dratetec.mobilesdk.sensorengine.internal.service.RecordingService
import kotlin.jvm.internal.Lambda

internal class RecordingServiceIntentFactory(private val controller: ForegroundServiceController2) :
    Lambda<Intent>(0), () -> Intent {

    override fun invoke(): Intent {
        return Intent(controller.context, RecordingService::class.java)
    }
}

/*
 * Receives broadcast intents that carry activity-recognition results and pushes each result into a
 * coroutine producer channel. onReceive extracts the result, wraps it in an
 * ActivityRecognitionUpdate and passes it, with the sink given at construction and a fixed tag, to
 * ChannelSendLogger.logTrySendFailure.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;

import kotlinx.coroutines.channels.ProducerScope;

public final class ActivityUpdateReceiver extends BroadcastReceiver {

    public final ProducerScope activityUpdateSink;

    public ActivityUpdateReceiver(ProducerScope activityUpdateSink) {
        this.activityUpdateSink = activityUpdateSink;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ActivityRecognitionResult result;
        // A null intent, or an intent without a recognition result, is dropped without sending
        // anything.
        if (intent == null) {
            return;
        }
        result = ActivityRecognitionResult.extractResult(intent);
        if (result != null) {
            ChannelSendLogger.logTrySendFailure("GoogleActivityWrapper.getActivityUpdatesCallbackFlow",
                    activityUpdateSink, new ActivityRecognitionUpdate(result));
        }
    }
}

/*
 * Turns activity-transition broadcasts into channel sends: each intent carrying an
 * ActivityTransitionResult is wrapped and offered to the producer given at construction, and
 * ChannelSendLogger handles the send under a fixed tag.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.ActivityTransitionResult;

import kotlinx.coroutines.channels.ProducerScope;

public final class ActivityTransitionReceiver extends BroadcastReceiver {

    /**
     * Set once in the constructor; every wrapped result goes to this producer's channel.
     */
    public final ProducerScope observer;

    public ActivityTransitionReceiver(ProducerScope observer) {
        this.observer = observer;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent, or one from which extractResult gets no result, is dropped and nothing is
        // sent.
        if (intent != null) {
            ActivityTransitionResult result = ActivityTransitionResult.extractResult(intent);
            if (result != null) {
                ActivityTransitionResultWrapper wrapper = new ActivityTransitionResultWrapper(result);
                ChannelSendLogger.logTrySendFailure("GoogleActivityWrapper.observeActivityTransitionUpdatesForTuple", observer, wrapper);
            }
        }
    }
}

/*
 * Broadcast receiver that hands each non-null Intent it receives to
 * ChannelSendLogger.logTrySendFailure, along with its producer scope and the tag
 * DefaultBroadcastFlow.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlinx.coroutines.channels.ProducerScope;

public final class DefaultBroadcastReceiver extends BroadcastReceiver {
    public final ProducerScope describer;

    public DefaultBroadcastReceiver(ProducerScope activitySink) {
        this.describer = activitySink;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent is dropped without reaching the channel.
        if (intent != null) {
            ChannelSendLogger.logTrySendFailure("DefaultBroadcastFlow", this.describer, intent);
        }
    }
}

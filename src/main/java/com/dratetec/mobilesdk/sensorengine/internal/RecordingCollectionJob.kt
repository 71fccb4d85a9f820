/*
 * Feeds a recording's samples into one Pablo instance and forwards most of them to an output
 * channel. On each invoke the Pablo is read once from the controller and reused for every sample,
 * so a replacement there takes effect only on the next invoke. Samples are dispatched by runtime
 * type in a fixed order, their millisecond timestamps scaled to seconds, and forwarded with the
 * non-suspending trySend so collection never waits on the sink.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.DownSampled
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData
import com.dratetec.recording.pablo.Pablo
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal class RecordingCollectionJob(
    private val collector: PabloCollectorFlow,
    private val flow: Flow<Any?>,
    private val sink: ProducerScope<Any?>,
    private val pabloController: PabloController,
) {
    /**
     * Collects flow to completion in the caller's coroutine; a ClassCastException or an exception
     * thrown by Pablo ends the collection.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // Read once per invoke and reused for every sample in this collection.
        val pablo: Pablo = pabloController.pablo
        flow.collect { obj ->
            // Source form of the lowered PabloDataEmitter: each sample goes to the matching Pablo
            // call by type; the down-sampled kinds are consumed (pablo's delegate writes their
            // down-sampled form to the sink), the others pass on to the sink. Anything that isn't
            // BaseData throws ClassCastException here.
            val baseData = obj as BaseData
            if (baseData is ActivityRecognitionData) {
                // NaN marks a category with no prediction in this sample, and Pablo receives NaN
                // for it; with only WALKING 0.4 and RUNNING 0.7, onFootConfidence becomes 0.7 and
                // the other four stay NaN.
                var otherConfidence = Double.NaN
                var automotiveConfidence = Double.NaN
                var bikingConfidence = Double.NaN
                var onFootConfidence = Double.NaN
                var stationaryConfidence = Double.NaN
                for (predictions in baseData.predictions) {
                    val confidence = predictions.confidence.toDouble()
                    when (predictions.type) {
                        "STATIONARY" -> stationaryConfidence = confidence
                        "AUTOMOTIVE" -> automotiveConfidence = confidence
                        "BIKING" -> bikingConfidence = confidence
                        // Running, walking and on-foot share one value: the highest of them.
                        "RUNNING", "ON_FOOT", "WALKING" ->
                            onFootConfidence = if (onFootConfidence.isNaN()) confidence else maxOf(onFootConfidence, confidence)
                        // Any other activity type keeps the highest confidence seen.
                        else -> otherConfidence = if (otherConfidence.isNaN()) confidence else maxOf(otherConfidence, confidence)
                    }
                }
                // The epoch milliseconds become seconds, so 2500 is passed as 2.5.
                pablo.processActivity(baseData.timeUnixEpoch / 1000.0, automotiveConfidence, bikingConfidence, onFootConfidence, stationaryConfidence, otherConfidence)
                // trySend never suspends; when the sink is full or closed the sample is not
                // forwarded and the failed result goes to the logger.
                ChannelSendLogger.logTrySendFailure("PabloProcessor.processActivityRecognition", sink.trySend(baseData))
            } else if (baseData is DownSampled) {
                // Handed to the sample's own downSample with the Pablo; it is not sent to the sink
                // here.
                baseData.downSample(pablo)
            } else if (baseData is LocationData) {
                // Milliseconds become fractional seconds, so 1500 ms is passed as 1.5.
                pablo.processGps(baseData.timestamp / 1000.0, baseData.latitude, baseData.longitude, baseData.speed.toDouble(), baseData.course.toDouble(), baseData.horizontalAccuracy.toDouble(), baseData.altitude)
                ChannelSendLogger.logSendFailure("PabloProcessor.processLocation", sink.trySend(baseData))
            } else if (baseData is StateData) {
                // Tracking state goes to Pablo with the same millisecond-to-second scaling, then
                // on to the sink.
                pablo.processTrackingState(baseData.timestamp / 1000.0, baseData.trackingState)
                ChannelSendLogger.logTrySendFailure("PabloProcessor.processStateData", sink.trySend(baseData))
            } else if (baseData is InfractionData) {
                pablo.processInfraction(baseData.timestamp / 1000.0, baseData.type, baseData.value.toDouble())
                ChannelSendLogger.logTrySendFailure("PabloProcessor.processInfractionData", sink.trySend(baseData))
            } else {
                // Any other BaseData passes to the sink unchanged, without touching Pablo.
                ChannelSendLogger.logSendFailure("PabloProcessor.runPablo", sink.trySend(baseData))
            }
        }
    }
}

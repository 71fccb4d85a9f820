package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData;
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData;
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.DownSampled;
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData;
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData;
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData;
import com.dratetec.recording.pablo.Pablo;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import unnamed.i47;
import unnamed.vz2;

/**
 * Routes each emitted BaseData to the matching Pablo call by type and logs it. Types not listed
 * are logged only.
 */
public final class PabloDataEmitter implements vz2 {
    public final PabloCollectorFlow processor;
    public final i47 dataWriter;
    public final Pablo pablo;

    public PabloDataEmitter(PabloCollectorFlow pabloCollectorFlow, i47 dataWriter, Pablo pablo) {
        this.processor = pabloCollectorFlow;
        this.dataWriter = dataWriter;
        this.pablo = pablo;
    }

    @Override
    public Object emit(Object obj, Continuation continuation) {
        // Anything that isn't BaseData throws ClassCastException here.
        BaseData baseData = (BaseData) obj;
        if (baseData instanceof ActivityRecognitionData) {
            ActivityRecognitionData activityData = (ActivityRecognitionData) baseData;
            Iterator iterator = activityData.getPredictions().iterator();
            // NaN marks a class with no prediction in this sample. Absent classes therefore reach
            // Pablo as NaN, not zero.
            double otherConfidence = Double.NaN;
            double automotiveConfidence = Double.NaN;
            double bikingConfidence = Double.NaN;
            double onFootConfidence = Double.NaN;
            double stationaryConfidence = Double.NaN;
            while (iterator.hasNext()) {
                ActivityRecognitionData.Predictions predictions = (ActivityRecognitionData.Predictions) iterator.next();
                double confidence = predictions.getConfidence();
                String activityType = predictions.getActivityType();
                // A null activity type throws NullPointerException in this string switch. If a
                // type repeats, STATIONARY, AUTOMOTIVE and BIKING keep their last value.
                switch (activityType) {
                    // These cases use break, not continue, so RUNNING, ON_FOOT and WALKING fall
                    // through to the shared maximum below.
                    case "RUNNING":
                        break;
                    case "ON_FOOT":
                        break;
                    case "STATIONARY":
                        stationaryConfidence = confidence;
                        continue;
                    case "AUTOMOTIVE":
                        automotiveConfidence = confidence;
                        continue;
                    case "WALKING":
                        break;
                    case "BIKING":
                        bikingConfidence = confidence;
                        continue;
                    default:
                        // Any other activity type keeps the highest confidence seen.
                        if (Double.isNaN(otherConfidence)) {
                            otherConfidence = confidence;
                            continue;
                        }
                        otherConfidence = Math.max(otherConfidence, confidence);
                        continue;
                }
                // Running, walking and on-foot share one value: the highest of them.
                if (Double.isNaN(onFootConfidence)) {
                    onFootConfidence = confidence;
                } else {
                    onFootConfidence = Math.max(onFootConfidence, confidence);
                }
            }
            // Example: WALKING 0.7, RUNNING 0.2 and AUTOMOTIVE 0.1 pass automotive 0.1 and on foot
            // 0.7, with NaN for biking, stationary and other.
            pablo.processActivity(activityData.getTimeSeconds(), automotiveConfidence, bikingConfidence, onFootConfidence, stationaryConfidence, otherConfidence);
            ChannelSendLogger.logEvent("PabloProcessor.processActivityRecognition", dataWriter.j(activityData));
        } else if (baseData instanceof DownSampled) {
            ((DownSampled) baseData).process(pablo);
        } else if (baseData instanceof LocationData) {
            LocationData locationData = (LocationData) baseData;
            // Milliseconds become fractional seconds, so 1500 ms is passed as 1.5. Activity data
            // already supplies seconds.
            pablo.processGps(locationData.getTimeMillis() / 1000.0, locationData.getLatitude(), locationData.getLongitude(), locationData.getSpeed(), locationData.getCourse(), locationData.getHorizontalAccuracy(), locationData.getAltitude());
            ChannelSendLogger.logSendFailure("PabloProcessor.processLocation", dataWriter.j(locationData));
        } else if (baseData instanceof StateData) {
            StateData stateData = (StateData) baseData;
            pablo.processTrackingState(stateData.getTimeMillis() / 1000.0, stateData.getState());
            ChannelSendLogger.logEvent("PabloProcessor.processStateData", dataWriter.j(stateData));
        } else if (baseData instanceof InfractionData) {
            InfractionData infractionData = (InfractionData) baseData;
            pablo.processInfraction(infractionData.getTimeMillis() / 1000.0, infractionData.getInfractionType(), infractionData.getInfractionValue());
            ChannelSendLogger.logEvent("PabloProcessor.processInfractionData", dataWriter.j(infractionData));
        } else {
            ChannelSendLogger.logSendFailure("PabloProcessor.runPablo", dataWriter.j(baseData));
        }
        return Unit.INSTANCE;
    }
}

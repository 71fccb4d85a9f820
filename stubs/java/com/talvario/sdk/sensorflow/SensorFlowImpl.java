/*
 * Stand-in for the SensorFlow SDK (the sensorflow library is not in the tree and no registry serves
 * it), in plain Java so that the engine runs under Robolectric. It keeps what the engine hands it:
 * the remote configuration, the set of sensors being collected and the models it has loaded. A
 * model is asked for through requestModel (what the SDK does when an algorithm needs one): the SDK
 * picks the next id and a file under its models directory (files/sensorflow/models) and asks the
 * host to download it; when the host reports the download completed, the SDK reads that file and
 * keeps its content; a failed download leaves the model unloaded. It counts the samples it is given
 * of each sensor it collects.
 */
package com.talvario.sdk.sensorflow;

import android.content.Context;
import android.os.Handler;

import com.talvario.sdk.sensorflowinterface.SensorFlow;
import com.talvario.sdk.sensorflowinterface.SensorFlowDelegate;
import com.talvario.sdk.sensorflowinterface.SensorFlowLogLevel;
import com.talvario.sdk.sensorflowinterface.SensorFlowLogger;
import com.talvario.sdk.sensorflowinterface.SensorFlowSensorType;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SensorFlowImpl implements SensorFlow {
    private Context context;
    private SensorFlowLogger logger;
    private SensorFlowDelegate delegate;
    private Map<String, Object> remoteConfig = Collections.emptyMap();
    private Set<SensorFlowSensorType> sensors = EnumSet.noneOf(SensorFlowSensorType.class);
    private final Map<Integer, File> requested = new HashMap<>();
    private final Map<String, byte[]> models = new HashMap<>();
    private int nextModelId = 1;
    private final Map<SensorFlowSensorType, Integer> samples = new EnumMap<>(SensorFlowSensorType.class);

    @Override
    public synchronized void initialize(Context context, Handler handler, SensorFlowLogLevel logLevel,
                                        SensorFlowLogger logger, SensorFlowDelegate delegate) {
        this.context = context;
        this.logger = logger;
        this.delegate = delegate;
        logger.logSensorFlow(SensorFlowLogLevel.INFO, "SensorFlow", "initialized for device " + delegate.getDeviceId());
    }

    @Override
    public synchronized void setRemoteConfig(Map<String, Object> config) {
        remoteConfig = new HashMap<>(config);
    }

    @Override
    public synchronized void onSensorCollectionChanged(Set<SensorFlowSensorType> sensors) {
        this.sensors = sensors.isEmpty() ? EnumSet.noneOf(SensorFlowSensorType.class) : EnumSet.copyOf(sensors);
    }

    /** Asks the host for a model; returns the request's id. */
    public synchronized int requestModel(String modelType, String modelName, String modelVersion) {
        int id = nextModelId++;
        File directory = new File(context.getFilesDir(), "sensorflow/models");
        String fileName = modelType + "-" + modelName + "-" + modelVersion + ".model";
        requested.put(id, new File(directory, fileName));
        delegate.requestModelServiceDownload(id, modelType, modelName, modelVersion, directory.getAbsolutePath(), fileName);
        return id;
    }

    @Override
    public synchronized void onModelServiceDownloadCompleted(int id, boolean success) {
        File file = requested.remove(id);
        if (file == null) return;
        if (!success) {
            logger.logSensorFlow(SensorFlowLogLevel.WARNING, "SensorFlow", "model " + file.getName() + " not downloaded");
            return;
        }
        try {
            models.put(file.getName(), Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            logger.logSensorFlow(SensorFlowLogLevel.ERROR, "SensorFlow", "model " + file.getName() + " unreadable: " + e.getMessage());
        }
    }

    @Override
    public synchronized void onSensorSample(SensorFlowSensorType type, long timestamp, double[] values) {
        if (sensors.contains(type)) samples.merge(type, 1, Integer::sum);
    }

    /** How many samples of each collected sensor the SDK has taken. */
    public synchronized Map<SensorFlowSensorType, Integer> getSampleCounts() {
        return new EnumMap<>(samples);
    }

    public synchronized Map<String, Object> getRemoteConfig() {
        return remoteConfig;
    }

    public synchronized Set<SensorFlowSensorType> getSensors() {
        return sensors;
    }

    /** The file names of the models asked for whose download the host has not reported yet. */
    public synchronized Set<String> getRequestedModels() {
        Set<String> names = new java.util.TreeSet<>();
        for (File file : requested.values()) names.add(file.getName());
        return names;
    }

    /** The content of each loaded model, by its file name. */
    public synchronized Map<String, byte[]> getModels() {
        return new HashMap<>(models);
    }
}

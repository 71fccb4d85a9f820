/* Stand-in for the native pablo library (libpablo.so), which can't be had: see the class comment below. */
package com.dratetec.recording.pablo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native pablo library (libpablo.so, "SEML"), which can't be had: the JNI
 * declarations of {@link Config} and {@link Pablo} that the engine calls come here. A config handle
 * holds the settings written to it; a pablo handle down-samples each sensor stream it is given to
 * its configured period (a sample is handed to its {@link PabloDelegate} when at least the period
 * has passed since the stream's last period slot, the others are dropped); with down-sampling
 * off, each sample passes on as it comes. Nothing is held back, so {@code flush} has nothing to
 * hand on. GPS, activity, tracking-state and infraction input is taken and not analysed: the
 * native crash model and real-time alerts are not reproduced, and no model files are configured.
 */
final class PabloLibrary {
    private PabloLibrary() {
    }

    private static final Map<Long, Settings> configs = new HashMap<>();
    private static final Map<Long, Downsampler> pablos = new HashMap<>();
    private static long lastHandle;

    /** A config handle's settings. */
    static final class Settings {
        double accelerometerPeriod;
        double calibratedMagnetometerPeriod;
        double gravityPeriod;
        double gyroscopePeriod;
        double pressurePeriod;
        double quaternionPeriod;
        double rawMagnetometerPeriod;
        double userAccelerationPeriod;
        boolean detectCrash;
        boolean detectCrashWithoutGps;
        boolean detectHardBrakes;
        boolean performDownsampling;
        boolean enableExperimentalAlgorithms;
        String workingDirectory = "";
        String crashModelName = "";

        Settings copy() {
            Settings s = new Settings();
            s.accelerometerPeriod = accelerometerPeriod;
            s.calibratedMagnetometerPeriod = calibratedMagnetometerPeriod;
            s.gravityPeriod = gravityPeriod;
            s.gyroscopePeriod = gyroscopePeriod;
            s.pressurePeriod = pressurePeriod;
            s.quaternionPeriod = quaternionPeriod;
            s.rawMagnetometerPeriod = rawMagnetometerPeriod;
            s.userAccelerationPeriod = userAccelerationPeriod;
            s.detectCrash = detectCrash;
            s.detectCrashWithoutGps = detectCrashWithoutGps;
            s.detectHardBrakes = detectHardBrakes;
            s.performDownsampling = performDownsampling;
            s.enableExperimentalAlgorithms = enableExperimentalAlgorithms;
            s.workingDirectory = workingDirectory;
            s.crashModelName = crashModelName;
            return s;
        }
    }

    /** A pablo handle: its settings, its delegate and the time each stream last handed on a sample. */
    static final class Downsampler {
        Settings settings;
        PabloDelegate delegate;
        final Map<String, Double> lastHandedOn = new HashMap<>();

        Downsampler(Settings settings, PabloDelegate delegate) {
            this.settings = settings;
            this.delegate = delegate;
        }

        /**
         * Hands the sample on unless down-sampling keeps the stream's last period slot for less than
         * [period]; the engine hands sample times in whole milliseconds, so a millisecond short still
         * counts. A sample handed on within two periods of the last slot takes the next slot (a stream
         * a little faster than the period is thinned to the period's rate, not to half of it), or its
         * own time when it comes that millisecond early, so that slots added up in seconds of epoch
         * time never run ahead of a stream at the period's rate; later, the slots start again at its time.
         */
        void sample(String stream, double period, double ts, double[] v, int[] ints) {
            Double last = lastHandedOn.get(stream);
            if (settings.performDownsampling && last != null && ts - last < period - 1e-3) {
                return;
            }
            lastHandedOn.put(stream, last != null && ts - last < 2 * period ? Math.min(last + period, ts) : ts);
            if (delegate == null) {
                return;
            }
            switch (stream) {
                case "accelerometer":
                    delegate.onDownsampledAccelerometer(ts, v[0], v[1], v[2]);
                    break;
                case "gravity":
                    delegate.onDownsampledGravity(ts, v[0], v[1], v[2]);
                    break;
                case "gyroscope":
                    delegate.onDownsampledGyroscope(ts, v[0], v[1], v[2]);
                    break;
                case "userAcceleration":
                    delegate.onDownsampledUserAcceleration(ts, v[0], v[1], v[2]);
                    break;
                case "pressure":
                    delegate.onDownsampledPressure(ts, v[0]);
                    break;
                case "quaternion":
                    delegate.onDownsampledQuaternion(ts, v[0], v[1], v[2], v[3]);
                    break;
                default:
                    delegate.onDownsampledRawMagnetometer(ts, v[0], v[1], v[2], ints[0], ints[1], v[3], v[4], v[5]);
                    break;
            }
        }
    }

    private static synchronized Settings settings(long config) {
        Settings s = configs.get(config);
        if (s == null) {
            throw new IllegalStateException("No pablo config " + config);
        }
        return s;
    }

    private static synchronized Downsampler pablo(long pablo) {
        Downsampler d = pablos.get(pablo);
        if (d == null) {
            throw new IllegalStateException("No pablo " + pablo);
        }
        return d;
    }

    // Config.

    static synchronized long newConfig() {
        configs.put(++lastHandle, new Settings());
        return lastHandle;
    }

    static synchronized void deleteConfig(long config) {
        configs.remove(config);
    }

    static String getCrashModelName(long config) {
        return settings(config).crashModelName;
    }

    static String getWorkingDirectory(long config) {
        return settings(config).workingDirectory;
    }

    static void setWorkingDirectory(long config, String workingDirectory) {
        settings(config).workingDirectory = workingDirectory;
    }

    static ArrayList<String> modelNames(long config) {
        settings(config);
        return new ArrayList<>();
    }

    static void setAccelerometerDownsamplingPeriod(long config, double period) {
        settings(config).accelerometerPeriod = period;
    }

    static void setCalibratedMagnetometerDownsamplingPeriod(long config, double period) {
        settings(config).calibratedMagnetometerPeriod = period;
    }

    static void setGravityDownsamplingPeriod(long config, double period) {
        settings(config).gravityPeriod = period;
    }

    static void setGyroscopeDownsamplingPeriod(long config, double period) {
        settings(config).gyroscopePeriod = period;
    }

    static void setPressureDownsamplingPeriod(long config, double period) {
        settings(config).pressurePeriod = period;
    }

    static void setQuaternionDownsamplingPeriod(long config, double period) {
        settings(config).quaternionPeriod = period;
    }

    static void setRawMagnetometerDownsamplingPeriod(long config, double period) {
        settings(config).rawMagnetometerPeriod = period;
    }

    static void setUserAccelerationDownsamplingPeriod(long config, double period) {
        settings(config).userAccelerationPeriod = period;
    }

    static void setDetectCrash(long config, boolean value) {
        settings(config).detectCrash = value;
    }

    static void setDetectCrashWithoutGps(long config, boolean value) {
        settings(config).detectCrashWithoutGps = value;
    }

    static void setDetectHardBrakes(long config, boolean value) {
        settings(config).detectHardBrakes = value;
    }

    static void setPerformDownsampling(long config, boolean value) {
        settings(config).performDownsampling = value;
    }

    static void setEnableExperimentalAlgorithms(long config, boolean value) {
        settings(config).enableExperimentalAlgorithms = value;
    }

    // Pablo.

    static synchronized long newPablo(long config, PabloDelegate delegate) {
        pablos.put(++lastHandle, new Downsampler(settings(config).copy(), delegate));
        return lastHandle;
    }

    static synchronized void deletePablo(long pablo) {
        pablos.remove(pablo);
    }

    static void setDelegate(long pablo, PabloDelegate delegate) {
        Downsampler d = pablo(pablo);
        synchronized (d) {
            d.delegate = delegate;
        }
    }

    /** A new configuration applies from the next sample. */
    static void setConfig(long pablo, long config) {
        Downsampler d = pablo(pablo);
        synchronized (d) {
            d.settings = settings(config).copy();
        }
    }

    /** Nothing is held back between samples, so there is nothing to hand on. */
    static void flush(long pablo) {
        pablo(pablo);
    }

    private static void sample(long pablo, String stream, double ts, double[] values, int[] ints) {
        Downsampler d = pablo(pablo);
        synchronized (d) {
            double period;
            switch (stream) {
                case "accelerometer": period = d.settings.accelerometerPeriod; break;
                case "gravity": period = d.settings.gravityPeriod; break;
                case "gyroscope": period = d.settings.gyroscopePeriod; break;
                case "userAcceleration": period = d.settings.userAccelerationPeriod; break;
                case "pressure": period = d.settings.pressurePeriod; break;
                case "quaternion": period = d.settings.quaternionPeriod; break;
                default: period = d.settings.rawMagnetometerPeriod; break;
            }
            d.sample(stream, period, ts, values, ints);
        }
    }

    static void processAccelerometer(long pablo, double ts, double x, double y, double z) {
        sample(pablo, "accelerometer", ts, new double[] {x, y, z}, null);
    }

    static void processGravity(long pablo, double ts, double x, double y, double z) {
        sample(pablo, "gravity", ts, new double[] {x, y, z}, null);
    }

    static void processGyroscope(long pablo, double ts, double x, double y, double z) {
        sample(pablo, "gyroscope", ts, new double[] {x, y, z}, null);
    }

    static void processUserAcceleration(long pablo, double ts, double x, double y, double z) {
        sample(pablo, "userAcceleration", ts, new double[] {x, y, z}, null);
    }

    static void processPressure(long pablo, double ts, double pressure) {
        sample(pablo, "pressure", ts, new double[] {pressure}, null);
    }

    static void processQuaternion(long pablo, double ts, double w, double x, double y, double z) {
        sample(pablo, "quaternion", ts, new double[] {w, x, y, z}, null);
    }

    static void processRawMagnetometer(long pablo, double ts, double x, double y, double z, int accuracy,
            int centisecond, double hX, double hY, double hZ) {
        sample(pablo, "rawMagnetometer", ts, new double[] {x, y, z, hX, hY, hZ}, new int[] {accuracy, centisecond});
    }

    static void processGps(long pablo, double ts, double speed, double course, double horizontalAccuracy,
            double altitude, double verticalAccuracy, double roadDist) {
        pablo(pablo);
    }

    static void processActivity(long pablo, double ts, double confidence, double index, double state0,
            double state1, double state2) {
        pablo(pablo);
    }

    static void processTrackingState(long pablo, double ts, int state) {
        pablo(pablo);
    }

    static void processInfraction(long pablo, double ts, String infraction, double value) {
        pablo(pablo);
    }
}

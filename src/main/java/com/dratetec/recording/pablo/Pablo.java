/*
 * Wraps a native processing object behind a long handle built from a Config handle and a delegate,
 * and feeds it timestamped sensor, GPS, activity, infraction and tracking-state readings. Each
 * instance method checks that the handle is non-zero and applies any Java-side adjustment, namely
 * the GPS speed substitution or the tracking-state name-to-number mapping. It then passes the
 * handle and values to a static entry point that is either native or forwards to PabloLibrary.
 * delete() releases the native object once and zeroes the handle, and finalize() detaches the
 * delegate before deleting. Static methods cover process-wide settings such as the concurrency
 * limit and logging, plus a validate pass over a working directory.
 */
package com.dratetec.recording.pablo;

import java.security.InvalidParameterException;

/**
 * Pablo object wrapper.
 */
@SuppressWarnings({"JniMissingFunction", "WeakerAccess"})
public class Pablo
{
    //
    // Constructor and destructor.
    //

    /**
     * Instantiate with given configuration and delegate.
     *
     * @param config
     *        Configuration descriptor.
     *
     * @param delegate
     *        User's Pablo interface implementation.
     */
    public Pablo(Config config, PabloDelegate delegate)
    {
        // Create new Pablo instance.
        nativeHandle = newPablo(config.getNativeHandle(), delegate);
    }

    //
    // Finalizer.
    //

    /**
     * Release native resources.
     */
    @Override
    public void finalize()
    {
        // The delegate is cleared before delete(), so the native object is released with no Java
        // delegate attached; the test also skips both calls when delete() has already run.
        if (nativeHandle != 0)
        {
            setDelegate(nativeHandle, null);
            delete();
        }
    }

    //
    // Methods.
    //

    public Config copyConfig()
    {
        // A fresh Config is allocated first and then filled by the native copy; the returned
        // Config has its own handle, which the caller owns and releases through delete() or
        // finalization.
        Config newConfig = new Config();
        long newConfigHandle = newConfig.getNativeHandle();
        if (nativeHandle == 0 || newConfigHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        copyConfig(nativeHandle, newConfigHandle);
        return newConfig;
    }

    /**
     * Delete corresponding native object.
     */
    public synchronized void delete()
    {
        // Synchronized together with the zero test, so repeated or concurrent calls, including the
        // one from finalize(), release the native object once.
        if (nativeHandle != 0)
        {
            deletePablo(nativeHandle);
            nativeHandle = 0;
        }
    }

    public void flush()
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        flush(nativeHandle);
    }

    // Each process method has the same shape: the zero-handle check, then a forward to the static
    // entry point of the same name with the handle prepended.
    public void processAccelerometer
    (
        double timestamp,
        double x,
        double y,
        double z
    )
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        processAccelerometer(nativeHandle, timestamp, x, y, z);
    }

    public void processActivity
    (
        double startTimestamp,
        double endTimestamp,
        double confidence,

        double stateIn,
        double stateImmediate,
        double stateMost
    )
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        // The six values are forwarded in the order received; no conversion or range check happens
        // in Java.
        processActivity(nativeHandle, startTimestamp, endTimestamp, confidence, stateIn, stateImmediate, stateMost);
    }

    public void processCalibratedMagnetometer
    (
        double timestamp,
        double x,
        double y,
        double z,
        int accuracy
    )
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        processCalibratedMagnetometer(nativeHandle, timestamp, x, y, z, accuracy);
    }

    public void processGps
    (
        double timestamp,
        double speed,
        double course,
        double accuracy,
        double altitude,
        double vAccuracy,
        double distanceFromRoad
    )
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        // Pass -1 as the speed for this combination of readings.
        if (speed <= 0 && vAccuracy == 0 && altitude > 10)
            speed = -1;

        // For speed 0, vAccuracy 0 and altitude 25 the native side receives speed -1; with
        // altitude 10 or a nonzero vAccuracy the speed passes through unchanged. Only the local
        // parameter is rewritten.
        processGps(nativeHandle, timestamp, speed, course, accuracy, altitude, vAccuracy, distanceFromRoad);
    }

    public void processGravity
    (
        double timestamp,
        double x,
        double y,
        double z
    )
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        processGravity(nativeHandle, timestamp, x, y, z);
    }

    public void processGyroscope
    (
        double timestamp,
        double x,
        double y,
        double z
    )
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        processGyroscope(nativeHandle, timestamp, x, y, z);
    }

    @SuppressWarnings("unused")
    public void processInfraction
    (
        double timestamp,
        String name,
        double value
    )
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        processInfraction(nativeHandle, timestamp, name, value);
    }

    public void processPressure
    (
        double timestamp,
        double pressure
    )
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        processPressure(nativeHandle, timestamp, pressure);
    }

    public void processQuaternion
    (
        double timestamp,
        double w,
        double x,
        double y,
        double z
    )
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        processQuaternion(nativeHandle, timestamp, w, x, y, z);
    }

    public void processRawMagnetometer
    (
            double timestamp,
            double x,
            double y,
            double z,
            int accuracy,
            int centisecond,
            double hX,
            double hY,
            double hZ
    )
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        // accuracy and centisecond are ints, unlike the other double inputs, and are passed
        // through without conversion.
        processRawMagnetometer(nativeHandle, timestamp, x, y, z, accuracy, centisecond, hX, hY, hZ);
    }

    public void processTrackingState
    (
        double timestamp,
        String trackingState
    )
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        int state;
        // Names map case-sensitively to 1 through 8, so DRIVING gives 6 and any other string,
        // including driving in lower case, gives 0; a null string throws NullPointerException
        // because a switch on a null String does.
        switch (trackingState)
        {
            case "REQUESTING":
                state = 1;
                break;

            case "GEOFENCING":
                state = 2;
                break;

            case "WARMUP_LOW_POWER":
                state = 3;
                break;

            case "WARMUP":
                state = 4;
                break;

            case "WARMUP_HA":
                state = 5;
                break;

            case "DRIVING":
                state = 6;
                break;

            case "COOLDOWN":
                state = 7;
                break;

            case "COOLDOWN_LOW_POWER":
                state = 8;
                break;

            default:
                state = 0;
                break;
        }

        // The native side receives only the number, so a new state name needs its own case here or
        // it arrives as 0.
        processTrackingState(nativeHandle, timestamp, state);
    }

    public void processUserAcceleration
    (
        double timestamp,
        double x,
        double y,
        double z
    )
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        processUserAcceleration(nativeHandle, timestamp, x, y, z);
    }

    public void setConfig(Config config)
    {
        if (config == null)
        {
            // A null config is rejected with InvalidParameterException, kept apart from the
            // NullPointerException used for released handles.
            throw new InvalidParameterException();
        }

        long configHandle = config.getNativeHandle();
        if (nativeHandle == 0 || configHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        // Both handles must be live; only the config handle crosses to native code, and the Config
        // wrapper itself stays with the caller.
        setConfig(nativeHandle, configHandle);
    }

    @SuppressWarnings("SameParameterValue")
    public void setDelegate(PabloDelegate delegate)
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        // Passing null detaches the delegate, which is what finalize() does before deleting.
        setDelegate(nativeHandle, delegate);
    }

    //
    // Static methods.
    //

    /**
     * Maximum number of concurrent Pablos.
     */
    public static native int getConcurrencyLimit();

    /**
     * Set maximum number of concurrent Pablos.
     */
    public static native void setConcurrencyLimit
    (
        int concurrencyLimit
    );

    public static native void setLogger
    (
        PabloLogger logger
    );

    /**
     * Set the native log level.
     */
    public static native void setLogLevel
    (
        int logLevel
    );

    /**
     * Validate with the given configuration and delegate.
     *
     * @param workingDirectory
     *        Parent directory where data will be read from.
     *
     * @param config
     *        Pablo configuration.
     */
    public static void validate
    (
        String workingDirectory,
        Config config,
        boolean checkMemoryLeaks,
        boolean programError,
        PabloDelegate delegate
    )
    {
        if (config == null)
        {
            throw new InvalidParameterException();
        }

        long configHandle = config.getNativeHandle();
        if (configHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        // Only the config is checked on the Java side; workingDirectory and delegate are passed on
        // unchecked, and no Pablo instance is needed.
        validate(workingDirectory, configHandle, checkMemoryLeaks, programError, delegate);
    }

    /**
     * The version of the native library.
     */
    public static native String version();

    //
    // JNI declarations.
    //

    public static native void copyConfig
    (
        long pablo,    // Pablo
        long config    // Config
    );

    // In this block copyConfig, processCalibratedMagnetometer and validate are native methods of
    // this class; the rest, starting here, forward to PabloLibrary with their arguments unchanged.
    public static long newPablo
    (
        long config,    // Config
        PabloDelegate delegate
    ) { return PabloLibrary.newPablo(config, delegate); }

    public static void setDelegate
    (
        long pablo,    // Pablo
        PabloDelegate delegate
    ) { PabloLibrary.setDelegate(pablo, delegate); }

    public static void flush
    (
        long pablo    // Pablo
    ) { PabloLibrary.flush(pablo); }

    // Receives the speed after the -1 substitution made in the instance method.
    public static void processGps
    (
        long pablo,    // Pablo
        double timeStamp,
        double speed,
        double course,
        double horizontalAccuracy,
        double altitude,
        double verticalAccuracy,
        double roadDist
    ) { PabloLibrary.processGps(pablo, timeStamp, speed, course, horizontalAccuracy, altitude, verticalAccuracy, roadDist); }

    public static void processActivity
    (
        long pablo,    // Pablo
        double timestamp,
        double confidence,
        double inedx,

        double state0,
        double state1,
        double state2
    ) { PabloLibrary.processActivity(pablo, timestamp, confidence, inedx, state0, state1, state2); }

    public static void processInfraction
    (
        long pablo,    // Pablo
        double timestamp,
        String infraction,
        double numericValue
    ) { PabloLibrary.processInfraction(pablo, timestamp, infraction, numericValue); }

    // Takes the 0 to 8 code produced by processTrackingState, not the state name.
    public static void processTrackingState
    (
        long pablo,    // Pablo
        double timestamp,
        int state
    ) { PabloLibrary.processTrackingState(pablo, timestamp, state); }

    public static void processAccelerometer
    (
        long pablo,    // Pablo
        double timestamp,
        double x,
        double y,
        double z
    ) { PabloLibrary.processAccelerometer(pablo, timestamp, x, y, z); }

    public static void processGravity
    (
        long pablo,    // Pablo
        double timestamp,
        double x,
        double y,
        double z
    ) { PabloLibrary.processGravity(pablo, timestamp, x, y, z); }

    public static void processUserAcceleration
    (
        long pablo,    // Pablo
        double timestamp,
        double x,
        double y,
        double z
    ) { PabloLibrary.processUserAcceleration(pablo, timestamp, x, y, z); }

    public static void processGyroscope
    (
        long pablo,    // Pablo
        double timestamp,
        double x,
        double y,
        double z
    ) { PabloLibrary.processGyroscope(pablo, timestamp, x, y, z); }

    public static void processRawMagnetometer
    (
        long pablo,    // Pablo
        double timestamp,
        double x,
        double y,
        double z,
        int accuracy,
        int centisecond,
        double hX,
        double hY,
        double hZ
    ) { PabloLibrary.processRawMagnetometer(pablo, timestamp, x, y, z, accuracy, centisecond, hX, hY, hZ); }

    public static native void processCalibratedMagnetometer
    (
        long pablo,    // Pablo
        double timestamp,
        double x,
        double y,
        double z,
        int accuracy
    );

    public static void processQuaternion
    (
        long pablo,    // Pablo
        double timestamp,
        double w,
        double x,
        double y,
        double z
    ) { PabloLibrary.processQuaternion(pablo, timestamp, w, x, y, z); }

    public static void processPressure
    (
        long pablo,    // Pablo
        double timestamp,
        double pressure
    ) { PabloLibrary.processPressure(pablo, timestamp, pressure); }

    public static void setConfig
    (
        long pablo,    // Pablo
        long config    // Config
    ) { PabloLibrary.setConfig(pablo, config); }

    public static void deletePablo
    (
        long pablo    // Pablo
    ) { PabloLibrary.deletePablo(pablo); }

    public static native void validate
    (
        String workingDirectory,
        long config,
        boolean checkMemoryLeaks,
        boolean programError,
        PabloDelegate delegate
    );

    //
    // Fields.
    //

    /**
     * The native resource handle.
     */
    public transient long nativeHandle;
}

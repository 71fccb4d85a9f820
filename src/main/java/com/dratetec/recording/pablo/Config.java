/*
 * Wraps a native configuration object behind a long handle and exposes its detection flags,
 * downsampling periods and directory settings through checked accessors. Those accessors forward
 * to static entry points, some native and some routed through PabloLibrary. The handle is created
 * in the constructor and released once by delete(), called directly or from finalize(); after that
 * it is 0 and the field accessors throw NullPointerException. Setup has an order:
 * initWorkingDirectory creates the working directory and its models subfolder and stores the path
 * in the configuration. initModelsFromApplicationAssets then copies .json/.model pairs from the
 * application assets into that folder and binds them to the model handles reported by
 * configModels. cleanupWorkingDirectory afterwards deletes model files that no configured model
 * name accounts for.
 */
package com.dratetec.recording.pablo;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;

import unnamed.DirectoryUtils;

/**
 * Pablo configuration accessor.
 */
@SuppressWarnings({"JniMissingFunction", "WeakerAccess"})
public final class Config
{
    //
    // Constructor.
    //

    /**
     * Instantiate with default configuration
     * for later modification.
     */
    public Config()
    {
        // Acquire native resources.
        nativeHandle = newConfig();
    }

    //
    // Descriptor access.
    //

    /**
     * The native resource handle.
     */
    public long getNativeHandle()
    {
        // A result of 0 means delete() has already released the native object, so callers holding
        // a Config that may have been released should test for it before passing the handle on.
        return nativeHandle;
    }

    //
    // Field access.
    //

    @SuppressWarnings("unused")
    public double getAccelerometerDownsamplingPeriod()
    {
        // A zero handle marks a native object already released by delete(); each field accessor
        // tests it first so 0 is never handed to native code, and reports that case as
        // NullPointerException.
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        return getAccelerometerDownsamplingPeriod(nativeHandle);
    }

    // Like the other getters, this reads the value from the native object on every call; this
    // class caches no configuration values on the Java side.
    public double getCalibratedMagnetometerDownsamplingPeriod()
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        return getCalibratedMagnetometerDownsamplingPeriod(nativeHandle);
    }

    public String getCrashModelDirectory()
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        return getCrashModelDirectory(nativeHandle);
    }

    public String getCrashModelName()
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        return getCrashModelName(nativeHandle);
    }

    // The boolean flags are plain pass-throughs; nothing in this class links one flag to another,
    // so turning on a detection does not change any other setting here.
    public boolean getDetectCrash()
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        return getDetectCrash(nativeHandle);
    }

    public boolean getDetectCrashWithoutGps()
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        return getDetectCrashWithoutGps(nativeHandle);
    }

    public boolean getDetectHardBrakes()
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        return getDetectHardBrakes(nativeHandle);
    }

    public boolean getDetectTrips()
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        return getDetectTrips(nativeHandle);
    }

    public boolean getEnableExperimentalAlgorithms()
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        return getEnableExperimentalAlgorithms(nativeHandle);
    }

    public double getGravityDownsamplingPeriod()
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        return getGravityDownsamplingPeriod(nativeHandle);
    }

    public double getGyroscopeDownsamplingPeriod()
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        return getGyroscopeDownsamplingPeriod(nativeHandle);
    }

    // Returns the native flag as is; the period getters around it report their stored values
    // whatever this flag holds.
    public boolean getPerformDownsampling()
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        return getPerformDownsampling(nativeHandle);
    }

    public double getPressureDownsamplingPeriod()
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        return getPressureDownsamplingPeriod(nativeHandle);
    }

    public double getQuaternionDownsamplingPeriod()
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        return getQuaternionDownsamplingPeriod(nativeHandle);
    }

    public double getRawMagnetometerDownsamplingPeriod()
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        return getRawMagnetometerDownsamplingPeriod(nativeHandle);
    }

    public double getUserAccelerationDownsamplingPeriod()
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        return getUserAccelerationDownsamplingPeriod(nativeHandle);
    }

    // initModelsFromApplicationAssets and cleanupWorkingDirectory build the models path from this
    // value, so initWorkingDirectory (or setWorkingDirectory) must have run first.
    public String getWorkingDirectory()
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        return getWorkingDirectory(nativeHandle);
    }

    // Periods are passed to the native side without range checks; no validation of zero, negative
    // or non-finite values happens in Java.
    public void setAccelerometerDownsamplingPeriod(double accelerometerPeriod)
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        setAccelerometerDownsamplingPeriod(nativeHandle, accelerometerPeriod);
    }

    @SuppressWarnings("unused")
    public void setCalibratedMagnetometerDownsamplingPeriod(double calibratedMagnetometerPeriod)
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        setCalibratedMagnetometerDownsamplingPeriod(nativeHandle, calibratedMagnetometerPeriod);
    }

    // The string goes to native code as given; a null or empty value is not rejected here.
    public void setCrashModelDirectory(String crashModelDir)
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        setCrashModelDirectory(nativeHandle, crashModelDir);
    }

    public void setCrashModelName(String crashModelName)
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        setCrashModelName(nativeHandle, crashModelName);
    }

    public void setDetectCrash(boolean detectCrash)
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        setDetectCrash(nativeHandle, detectCrash);
    }

    public void setDetectCrashWithoutGps(boolean detectCrashWithoutGps)
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        setDetectCrashWithoutGps(nativeHandle, detectCrashWithoutGps);
    }

    public void setDetectHardBrakes(boolean detectHardBrakes)
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        setDetectHardBrakes(nativeHandle, detectHardBrakes);
    }

    public void setDetectTrips(boolean detectTrips)
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        setDetectTrips(nativeHandle, detectTrips);
    }

    public void setEnableExperimentalAlgorithms(boolean enableExperimentalAlgorithms)
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        setEnableExperimentalAlgorithms(nativeHandle, enableExperimentalAlgorithms);
    }

    public void setGravityDownsamplingPeriod(double gravityPeriod)
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        setGravityDownsamplingPeriod(nativeHandle, gravityPeriod);
    }

    public void setGyroscopeDownsamplingPeriod(double gyroscopePeriod)
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        setGyroscopeDownsamplingPeriod(nativeHandle, gyroscopePeriod);
    }

    public void setPerformDownsampling(boolean performDownSampling)
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        setPerformDownsampling(nativeHandle, performDownSampling);
    }

    public void setPressureDownsamplingPeriod(double pressurePeriod)
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        setPressureDownsamplingPeriod(nativeHandle, pressurePeriod);
    }

    public void setQuaternionDownsamplingPeriod(double quaternionPeriod)
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        setQuaternionDownsamplingPeriod(nativeHandle, quaternionPeriod);
    }

    public void setRawMagnetometerDownsamplingPeriod(double rawMagnetometerPeriod)
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        setRawMagnetometerDownsamplingPeriod(nativeHandle, rawMagnetometerPeriod);
    }

    public void setUserAccelerationDownsamplingPeriod(double userAccelerationPeriod)
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        setUserAccelerationDownsamplingPeriod(nativeHandle, userAccelerationPeriod);
    }

    // initWorkingDirectory sets this to a fixed folder under the app data directory; a later
    // change moves where initModelsFromApplicationAssets copies models and which folder
    // cleanupWorkingDirectory empties.
    public void setWorkingDirectory(String workingDirectory)
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        setWorkingDirectory(nativeHandle, workingDirectory);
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
        // Frees a handle still held when the Config is garbage collected; because delete() checks
        // for 0, finalization after an explicit delete() does nothing.
        delete();
    }

    //
    // Methods.
    //

    /**
     * Release native resources.
     */
    public synchronized void delete()
    {
        // The zero test together with synchronized makes release idempotent: a second call, or
        // finalize after an explicit delete, cannot free the native object twice.
        if (nativeHandle != 0)
        {
            // Release native resources.
            deleteConfig(nativeHandle);
            // Zeroing the handle makes the checked accessors throw instead of using a freed native
            // object.
            nativeHandle = 0;
        }
    }

    /**
     * Tries to extract all pre-configured SEML models
     * from an application assets and push them into
     * the models subdirectory of the working directory.
     *
     * @param context
     *        The application context under which SEML is running.
     *
     * @throws IOException
     *         If there is an error copying a model file.
     *
     * @throws NullPointerException
     *         If Config native resource has already been freed.
     */
    public void initModelsFromApplicationAssets
    (
        Context context
    )
        throws IOException
    {
        if (nativeHandle == 0)
        {
            throw new NullPointerException("Native object deleted.");
        }

        AssetManager assetManager = context.getAssets();

        // Copies land in the models subfolder of the configured working directory; that folder
        // must already exist, which initWorkingDirectory ensures, because FileOutputStream does
        // not create parent directories.
        File dstDirFile = new File(getWorkingDirectory(), "models");
        String dstDir = dstDirFile.getPath();

        // The asset folder is listed once and the same array is searched for every model below; an
        // empty listing means there is nothing to install, so nothing is bound.
        String[] assetFiles = assetManager.list(ASSETS_DIR);
        if (assetFiles == null || assetFiles.length == 0)
        {
            return;
        }

        // [{model name, model1 handle, model2 handle}...]
        ArrayList modelHandles = configModels(nativeHandle);
        // A null or empty list from the native side means no models are configured, so no handle
        // is touched.
        if (modelHandles == null || modelHandles.size() == 0)
        {
            return;
        }

        // The list is flat, three entries per model; with 6 entries n is 5, so i takes 0 and 3 and
        // reads entries 0 to 2 and then 3 to 5.
        int n=modelHandles.size()-1;
        for (int i=0; i<n; i+=3)
        {
            String modelName;
            long modelHandle1;
            long modelHandle2;
            try
            {
                modelName = (String)modelHandles.get(i);
                modelHandle1 = (Long)modelHandles.get(i + 1);
                modelHandle2 = (Long)modelHandles.get(i + 2);
            }
            catch (ClassCastException e)
            {
                // An entry of the wrong type skips just that model rather than aborting the
                // remaining ones.
                continue;
            }

            // With a second handle, the pair prefixed by the model name plus m1_ is tried first;
            // the call is skipped when modelHandle2 is 0, and a false result (no m1_ pair) falls
            // through to the single-prefix branch below.
            if (modelHandle2 != 0 && installModelFromAssets(assetManager, assetFiles, dstDir, modelName + "m1_", modelHandle1))
            {
                // Once the m1_ pair is bound, an m2_ pair is required; if it is absent the first
                // binding is cleared with two empty strings so no half-configured model remains,
                // and the call fails.
                if (!installModelFromAssets(assetManager, assetFiles, dstDir, modelName + "m2_", modelHandle2))
                {
                    setModelConfig(modelHandle1, "", "");
                    throw new FileNotFoundException("Multiple " + modelName + " models found.");
                }

                // Counts assets that start with the model name and end in .json or .model; two
                // pairs give 4, while for model x with xm1_a and xm2_b pairs plus a stray
                // x_old.json the count is 5, so both bindings are cleared and the call fails.
                int hits = 0;
                for (String asset : assetFiles)
                {
                    if (asset.startsWith(modelName)
                        && (asset.endsWith(".json")
                            || asset.endsWith(".model")))
                    {
                        hits++;
                    }
                }
                if (hits > 4)
                {
                    setModelConfig(modelHandle1, "", "");
                    setModelConfig(modelHandle2, "", "");
                    throw new FileNotFoundException("Multiple " + modelName + " models found.");
                }
            }
            else
            {
                // Without a second handle, or without an m1_ pair, the bare model name is the
                // prefix and the pair found is bound to the first handle only.
                if (installModelFromAssets(assetManager, assetFiles, dstDir, modelName, modelHandle1) && modelHandle2 != 0)
                {
                    // If a second handle exists and the name now reported for the first handle
                    // starts with the m2_ prefix, the bare-prefix match picked up an m2_ pair that
                    // has no m1_ partner; the binding is cleared and the call fails.
                    String installedName = getNameOfModelConfig(modelHandle1);
                    if (installedName.startsWith(modelName + "m2_"))
                    {
                        setModelConfig(modelHandle1, "", "");
                        throw new FileNotFoundException("Multiple " + modelName + " models found.");
                    }
                }
            }
        }
    }

    // Finds the single .json/.model pair whose names start with prefix, copies whichever of its
    // two files is not yet in dstDir, then binds the pair's base name and dstDir to modelHandle
    // through setModelConfig. It returns false when nothing matches or the input is unusable, and
    // throws FileNotFoundException for an incomplete pair or a second candidate.
    public final boolean installModelFromAssets
    (
        AssetManager assetManager,
        String[] assetFiles,
        String dstDir,
        String prefix,
        long modelHandle
    )
        throws IOException
    {
        // An empty prefix would match every asset and a zero handle has nothing to bind to, so
        // both count as no match.
        if (prefix == null || prefix.isEmpty() || modelHandle == 0)
        {
            return false;
        }

        // Find corresponding model file pairs.

        String baseName = null;
        String missing = null;
        int i = 0;
        // The first asset carrying the prefix and either extension fixes the base name; for prefix
        // xm1_ and asset xm1_v.json, baseName is xm1_v and xm1_v.model is still needed. Breaking
        // out keeps i, so the second scan resumes just after that asset.
        for (; i < assetFiles.length; ++i)
        {
            String asset = assetFiles[i];
            if (!asset.startsWith(prefix))
            {
                continue;
            }

            if (asset.endsWith(".json"))
            {
                // Strips the 5-character .json suffix; the .model branch below strips 6
                // characters.
                baseName = asset.substring(0, asset.length() - 5);
                missing = baseName + ".model";
                break;
            }
            else if (asset.endsWith(".model"))
            {
                baseName = asset.substring(0, asset.length() - 6);
                missing = baseName + ".json";
                break;
            }
        }
        if (missing != null)
        {
            // Only assets after the first match are scanned: the partner file clears missing, and
            // any other file with the prefix and a model extension means two candidate models.
            for (++i; i < assetFiles.length; ++i)
            {
                if (assetFiles[i].equals(missing))
                {
                    missing = null;
                    continue;
                }

                if (assetFiles[i].startsWith(prefix) && (assetFiles[i].endsWith(".json") || assetFiles[i].endsWith(".model")))
                {
                    throw new FileNotFoundException("Multiple " + prefix + " models found.");
                }
            }
        }
        // No asset had the prefix with either extension, so there is nothing to install.
        if (baseName == null)
        {
            return false;
        }

        // Only one half of the pair exists in the assets, and a lone file is never copied or
        // bound.
        if (missing != null)
        {
            throw new FileNotFoundException("Incomplete model. Missing: " + missing);
        }

        // Copy missing model files and update config.

        String[] modelFiles = new String[]
        {
            baseName + ".json",
            baseName + ".model"
        };

        // One 8 KB buffer is reused for both file copies.
        byte[] buffer = new byte[8192];
        for (String modelFile : modelFiles)
        {
            File dstFile = new File(dstDir, modelFile);
            // An existing destination file is kept as is, so a model copied on an earlier run is
            // not rewritten, and a changed asset with the same name does not replace it.
            if (dstFile.exists())
            {
                continue;
            }

            InputStream in = null;
            FileOutputStream out = null;
            try
            {
                // The asset path is ASSETS_DIR joined with the file name, the same folder that the
                // caller listed.
                File srcFile = new File(ASSETS_DIR, modelFile);
                in = assetManager.open(srcFile.getPath());
                out = new FileOutputStream(dstFile);
                int status;
                // Copies until read returns -1 at end of stream; the > 0 test also stops on a
                // zero-byte read.
                while ((status = in.read(buffer)) > 0)
                {
                    out.write(buffer, 0, status);
                }
                // Closing and nulling both streams on success tells the finally block that the
                // file is complete and must be kept.
                in.close();
                in = null;
                out.close();
                out = null;
            }
            finally
            {
                // Streams are still non-null here only when the copy threw; the partial
                // destination file is deleted so the exists() check on a later run does not accept
                // it, and close errors are swallowed so the original exception still propagates.
                try
                {
                    // Drop a partially written file.
                    if (out != null)
                    {
                        out.close();
                        dstFile.delete();
                    }
                    if (in != null)
                    {
                        in.close();
                    }
                }
                catch (IOException ioe)
                {
                    // Do nothing.
                }
            }
        }

        // Binding happens only after both files are in place, so a failed copy leaves the handle's
        // model setting unchanged.
        setModelConfig(modelHandle, baseName, dstDir);

        return true;
    }

    /**
     * Set up the working directory and its models subdirectory,
     * remove previously used assets and leftover GPS dumps.
     *
     * @param context
     *        The application context under which SEML is running.
     *
     * @throws IOException
     *         Unusable working directory.
     *
     * @throws NullPointerException
     *         Native resources were released before this method was called.
     */
    public void initWorkingDirectory
    (
        Context context
    )
        throws IOException
    {
        // Validate working directory.

        String workingDir = context.getApplicationInfo().dataDir;
        // The working directory is a fixed subfolder of the app's private data directory, named
        // with the same string as ASSETS_DIR, and is created together with any missing parents.
        File pabloDir = new File(workingDir, "com.dratetec.seml");
        if (!pabloDir.isDirectory())
        {
            if (!pabloDir.mkdirs())
            {
                throw new IOException("Cannot create directory: " + pabloDir);
            }
        }

        // Storing the path in the native config is what the model methods later read back; with a
        // released handle this throws NullPointerException after the directory has already been
        // created.
        setWorkingDirectory(pabloDir.getPath());

        // The models folder is the copy target of installModelFromAssets, which cannot create it
        // itself.
        File modelDir = new File(pabloDir, "models");
        if (!modelDir.isDirectory())
        {
            if (!modelDir.mkdirs())
            {
                throw new IOException("Cannot create directory: " + modelDir);
            }
        }

        // Remove previously used assets.

        File assetsDir = new File(workingDir, "pabloAssets");
        // pabloAssets sits directly under the data directory, beside the working directory rather
        // than inside it.
        if (assetsDir.isDirectory())
        {
            DirectoryUtils.deleteRecursively(assetsDir);
        }

        // Remove leftover GPS dumps.

        File[] files = pabloDir.listFiles(new FilenameFilter()
        {
            @Override
            public boolean accept(final File dir, final String name)
            {
                // Matching is by name prefix alone, on entries directly in the working directory.
                return name.startsWith("crash_gps_");
            }
        });

        // Delete results are ignored, so a file that cannot be removed stays without raising an
        // error.
        for (File file : files)
        {
            file.delete();
        }
    }

    /** Delete model files that do not belong to any configured model. */
    public void cleanupWorkingDirectory()
    {
        // Any exception, including the NullPointerException from getWorkingDirectory on a released
        // handle or a failure while listing the models folder, is swallowed so that cleanup does
        // not fail the caller.
        try
        {
            String workingDir = getWorkingDirectory();
            // With no working directory set there is no models folder to clean.
            if (workingDir == null || workingDir.length() == 0)
            {
                return;
            }

            File modelsDir = new File(workingDir, "models");
            HashSet<String> valid = new HashSet<>();
            // Keeps exactly the two files of each configured name: for names [a] it keeps a.json
            // and a.model and deletes b.json or any other entry in the folder.
            for (String s : modelNames(nativeHandle))
            {
                valid.add(s + ".json");
                valid.add(s + ".model");
            }

            for (File f : modelsDir.listFiles())
            {
                if (!valid.contains(f.getName()))
                {
                    f.delete();
                }
            }
        }
        catch (Exception e)
        {
            // Do nothing.
        }
    }

    //
    // JNI declarations.
    //

    public static long newConfig() { return PabloLibrary.newConfig(); }

    // The static forms take a raw handle and do no zero check; only the instance wrappers above
    // guard against a released handle.
    public static void deleteConfig
    (
        long config
    ) { PabloLibrary.deleteConfig(config); }

    public static native double getAccelerometerDownsamplingPeriod
    (
        long config
    );

    public static native double getCalibratedMagnetometerDownsamplingPeriod
    (
        long config
    );

    public static native String getCrashModelDirectory
    (
        long config
    );

    public static String getCrashModelName
    (
        long config
    ) { return PabloLibrary.getCrashModelName(config); }

    public static native boolean getDetectCrash
    (
        long config
    );

    public static native boolean getDetectCrashWithoutGps
    (
        long config
    );

    public static native boolean getDetectHardBrakes
    (
        long config
    );

    public static native boolean getDetectTrips
    (
        long config
    );

    public static native boolean getEnableExperimentalAlgorithms
    (
        long config
    );

    public static native double getGravityDownsamplingPeriod
    (
        long config
    );

    public static native double getGyroscopeDownsamplingPeriod
    (
        long config
    );

    public static native boolean getPerformDownsampling
    (
        long config
    );

    public static native double getPressureDownsamplingPeriod
    (
        long config
    );

    public static native double getQuaternionDownsamplingPeriod
    (
        long config
    );

    public static native double getRawMagnetometerDownsamplingPeriod
    (
        long config
    );

    public static native double getUserAccelerationDownsamplingPeriod
    (
        long config
    );

    public static String getWorkingDirectory
    (
        long config
    ) { return PabloLibrary.getWorkingDirectory(config); }

    public static void setAccelerometerDownsamplingPeriod
    (
        long config,
        double accelerometerPeriod
    ) { PabloLibrary.setAccelerometerDownsamplingPeriod(config, accelerometerPeriod); }

    public static void setCalibratedMagnetometerDownsamplingPeriod
    (
        long config,
        double calibratedMagnetometerPeriod
    ) { PabloLibrary.setCalibratedMagnetometerDownsamplingPeriod(config, calibratedMagnetometerPeriod); }

    public static native void setCrashModelDirectory
    (
        long config,
        String crashModelDir
    );

    public static native void setCrashModelName
    (
        long config,
        String crashModelName
    );

    public static void setDetectCrash
    (
        long config,
        boolean detectCrash
    ) { PabloLibrary.setDetectCrash(config, detectCrash); }

    public static void setDetectCrashWithoutGps
    (
        long config,
        boolean detectCrashWithoutGps
    ) { PabloLibrary.setDetectCrashWithoutGps(config, detectCrashWithoutGps); }

    public static void setDetectHardBrakes
    (
        long config,
        boolean detectHardBrakes
    ) { PabloLibrary.setDetectHardBrakes(config, detectHardBrakes); }

    public static native void setDetectTrips
    (
        long config,
        boolean detectTrips
    );

    public static void setEnableExperimentalAlgorithms
    (
        long config,
        boolean enableExperimentalAlgorithms
    ) { PabloLibrary.setEnableExperimentalAlgorithms(config, enableExperimentalAlgorithms); }

    public static void setGravityDownsamplingPeriod
    (
        long config,
        double gravityPeriod
    ) { PabloLibrary.setGravityDownsamplingPeriod(config, gravityPeriod); }

    public static void setGyroscopeDownsamplingPeriod
    (
        long config,
        double gyroscopePeriod
    ) { PabloLibrary.setGyroscopeDownsamplingPeriod(config, gyroscopePeriod); }

    public static void setPerformDownsampling
    (
        long config,
        boolean performDownSampling
    ) { PabloLibrary.setPerformDownsampling(config, performDownSampling); }

    public static void setPressureDownsamplingPeriod
    (
        long config,
        double pressurePeriod
    ) { PabloLibrary.setPressureDownsamplingPeriod(config, pressurePeriod); }

    public static void setQuaternionDownsamplingPeriod
    (
        long config,
        double quaternionPeriod
    ) { PabloLibrary.setQuaternionDownsamplingPeriod(config, quaternionPeriod); }

    public static void setRawMagnetometerDownsamplingPeriod
    (
        long config,
        double rawMagnetometerPeriod
    ) { PabloLibrary.setRawMagnetometerDownsamplingPeriod(config, rawMagnetometerPeriod); }

    public static void setUserAccelerationDownsamplingPeriod
    (
        long config,
        double userAccelerationPeriod
    ) { PabloLibrary.setUserAccelerationDownsamplingPeriod(config, userAccelerationPeriod); }

    public static void setWorkingDirectory
    (
        long config,
        String workingDirectory
    ) { PabloLibrary.setWorkingDirectory(config, workingDirectory); }

    // These names decide which files in the models folder survive cleanupWorkingDirectory.
    public static ArrayList<String> modelNames
    (
        long config
    ) { return PabloLibrary.modelNames(config); }

    // Consumed three entries at a time by initModelsFromApplicationAssets; a second handle of 0
    // means the model is installed from a single pair under the bare name prefix.
    public static native ArrayList<Object> configModels
    (
        long config
    );

    // Receives model handles from configModels; passing two empty strings is how this class clears
    // a binding.
    public static native void setModelConfig
    (
        long config,
        String modelConfigFile,
        String modelDir
    );

    // Read back after installation to check which pair ended up bound to a model handle.
    public static native String getNameOfModelConfig
    (
        long config
    );

    //
    // Fields.
    //

    /**
     * Assets directory holding the model files.
     */
    private static final String ASSETS_DIR = "com.dratetec.seml";

    /**
     * The native resource handle.
     */
    public transient long nativeHandle;
}

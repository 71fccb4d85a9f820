package com.dratetec.mobilesdk.sensorengine.internal;

import com.talvario.FilterEngine.FilterEngine;
import com.talvario.FilterEngine.FilterEngineIF;

/**
 * Creates a new FilterEngine on each call.
 */
public final class FilterEngineProvider2 implements FilterEngineProvider {
    @Override
    public final FilterEngineIF getFilterEngine() {
        // Reading the field forces FilterEngineLoader to be initialized before the engine is created.
        Object loader = FilterEngineLoader.INSTANCE;
        return new FilterEngine();
    }
}

/*
 * Maps TickFilePurgeScope constants to switch case numbers: HOUSEKEEPING goes to 1, ALL to 2, and
 * any other constant stays 0.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.tickuploader.model.TickFilePurgeScope;

// Switch table from TickFilePurgeScope ordinals to case indexes.
public abstract class TickFilePurgeScopeMap {
    public static final int[] $SwitchMap$com$dratetec$mobilesdk$sensorengine$internal$tickuploader$model$TickFilePurgeScope;

    static {
        // The array is sized by values(), so every ordinal is a valid index, and entries that are
        // never assigned stay 0.
        int[] mapping = new int[TickFilePurgeScope.values().length];
        try {
            // Each assignment catches its own NoSuchFieldError, so a missing constant leaves only
            // that entry at 0 instead of failing class initialization.
            mapping[TickFilePurgeScope.HOUSEKEEPING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TickFilePurgeScope.ALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dratetec$mobilesdk$sensorengine$internal$tickuploader$model$TickFilePurgeScope = mapping;
    }
}

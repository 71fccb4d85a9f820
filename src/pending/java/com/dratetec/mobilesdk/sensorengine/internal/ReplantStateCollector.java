package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.Map;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;

import unnamed.FlowCollector2;

/**
 * Each emitted value logs triggerReplant at debug level and moves the planter to
 * PlantingState.Planting.
 */
public final class ReplantStateCollector implements FlowCollector2 {
    public final GeofencePlanter planter;

    public ReplantStateCollector(GeofencePlanter geofencePlanter) {
        this.planter = geofencePlanter;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // Emitted values must be Strings; any other type fails this cast.
        String value = (String) obj;
        GeofencePlanter planter = this.planter;
        Map map = MapsKt.emptyMap();
        LogUtil.log(GeofencePlanter.class, "this::class.java.simpleName", LogLevel.DEBUG, "triggerReplant", map, null);
        planter.plantingState.setValue(PlantingState.Planting);
        return Unit.INSTANCE;
    }
}

package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.LocationTuple
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple

/**
 * Implements [TupleHandler] by serialising a [Tuple] and passing it to [FilterEngine2]
 * as location, marker or named data depending on its type.
 */
internal class TupleDispatcher constructor(
    private val filterEngine: FilterEngine2,
    private val tupleSerializer: TupleFormatter,
) : TupleHandler {

    override suspend fun handleTuple(tuple: Tuple) {
        // Formatting runs once for every tuple, before any engine call.
        val data = tupleSerializer(tuple)
        // LocationTuple is matched first, so it never reaches the Labeled branch. Any other tuple
        // that is not Labeled throws IllegalStateException.
        when (tuple) {
            is LocationTuple -> filterEngine.pushLocationAsJSON(data, tuple.isGPS)
            is Labeled -> if (tuple is MarkerInterface) {
                filterEngine.pushJSONListEntry(tuple.name(), data)
            } else {
                filterEngine.pushJSON(tuple.name(), data)
            }
            else -> throw IllegalStateException("Tuple except LocationTuple must implement Named interface: ${tuple::class.java}")
        }
    }
}

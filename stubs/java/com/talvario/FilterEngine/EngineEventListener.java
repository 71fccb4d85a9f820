/*
 * Stand-in for the native filter engine's event callback (libfilterengine is not in the tree): the
 * three callbacks the SDK's listeners implement; each returns 0 when handled.
 */
package com.talvario.FilterEngine;

public interface EngineEventListener {
    int onEngineEvent(int eventType, int distanceMeters);

    int onTagImpactEvent(String json);

    int onPhoneImpactEvent(String json);
}

/*
 * Stand-in for the native filter engine's Java interface (libfilterengine is not in the tree and no
 * registry serves it): the members the SDK's FilterEngineWrapper calls. FilterEngine implements it.
 */
package com.talvario.FilterEngine;

public interface FilterEngineIF {
    String closeFile();

    void configureOneCmt(boolean enableGyro, boolean enableMag, boolean enablePressure, boolean enableGrav,
                         boolean enableQuat, boolean enableRawData, String jsonTree, int defaultSampleRate,
                         boolean engineSensorCollection);

    void pushEvent(int type, long timestampMicros, float[] values);

    void pushJSONListEntry(String listName, String json);

    void pushLocationAsJSON(String json, boolean isGps);

    void pushRawTagPacket(byte[] packet, String address);

    int pushRawTagStatus(byte[] status);

    String retrieveTicksHistory(int whichRingBuffer, int backSeconds);

    String updateTicksHistory(int whichRingBuffer);

    void allowClockJumps(boolean allow);

    void pushJSON(String type, String json);

    void pushJSONCompensatingLag(String type, String json);

    void flagTagSeriesBreak();

    long getClockInMicros();

    void pushServerTimestamp(long timestampMillis);

    long servtimeMicros();

    boolean servtimeReady();

    void setListeners(DuplicateListener duplicateListener, EngineEventListener engineEventListener);

    void setRate(int rate);

    void tagDisconnected();
}

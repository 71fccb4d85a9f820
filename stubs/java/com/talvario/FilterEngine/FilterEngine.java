/*
 * Stand-in for the native filter engine (libfilterengine is not in the tree and no registry serves
 * it), in plain Java so that the SDK runs under Robolectric on any CPU. It does the engine's work
 * simply: samples of the sensors the configuration enables are averaged into ticks at the tick
 * rate (the rate set, else the configuration's default rate, else one a second), kept in ring
 * buffer 2 and in the open tick file; locations go to ring buffer 1 and the file, JSON entries and
 * tag packets to the file; closing the file returns its name. Where the native engine puts its
 * files is not in the tree: the stand-in writes each closed file, one record a line, into the
 * directory the system property "filterengine.tickdir" names (when set), named by its closing time in
 * epoch seconds on the engine clock, as the SDK's tick-file purge reads the names (a second later than the last name when
 * two close within a second). Accelerometer samples of 4 g or
 * more in a row are a phone impact, reported (as JSON) with each of its samples unless a duplicate
 * listener is set and inactive, or the configuration's JSON switches impact detection off. The
 * engine clock is epoch time (µs), as the SDK's callers read it (the tick-file purge checks the
 * names against it); the last server timestamp pushed moves it to server time.
 */
package com.talvario.FilterEngine;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterEngine implements FilterEngineIF {
    private static final int RING_CAPACITY = 3600;
    private static final float IMPACT_MS2 = 4f * 9.80665f;

    private boolean configured;
    private boolean enableGyro, enableMag, enablePressure, enableGrav, enableQuat, enableRawData;
    /** Off when the configuration's JSON sets "impact_detection" to 0, as the SDK does for combined pipelines. */
    private boolean impactDetection;
    private int defaultSampleRate;
    private int rate;

    /** Open averaging window of each sensor type: start (µs), sample count, sums. */
    private final Map<Integer, long[]> windowStart = new HashMap<>();
    private final Map<Integer, float[]> windowSums = new HashMap<>();

    private final ArrayDeque<long[]> tickTimes = new ArrayDeque<>();
    private final ArrayDeque<String> ticks = new ArrayDeque<>();
    private final ArrayDeque<long[]> locationTimes = new ArrayDeque<>();
    private final ArrayDeque<String> locations = new ArrayDeque<>();
    private final List<String> openFile = new ArrayList<>();
    private long lastFileSeconds;

    private DuplicateListener duplicateListener;
    private EngineEventListener engineEventListener;
    /** The impact in progress: its first sample's time (µs), else null, and its largest planar magnitude (g). */
    private Long impactStartMicros;
    private float impactPeakPlanarG;

    private boolean clockJumpsAllowed = true;
    private Long serverOffsetMicros;
    private long lastServtime = Long.MIN_VALUE;

    @Override
    public synchronized void configureOneCmt(boolean enableGyro, boolean enableMag, boolean enablePressure,
                                             boolean enableGrav, boolean enableQuat, boolean enableRawData,
                                             String jsonTree, int defaultSampleRate, boolean engineSensorCollection) {
        this.enableGyro = enableGyro;
        this.enableMag = enableMag;
        this.enablePressure = enablePressure;
        this.enableGrav = enableGrav;
        this.enableQuat = enableQuat;
        this.enableRawData = enableRawData;
        this.defaultSampleRate = defaultSampleRate;
        this.impactDetection = jsonTree == null || !jsonTree.matches("(?s).*\"impact_detection\"\\s*:\\s*0\\b.*");
        this.configured = true;
    }

    @Override
    public synchronized void setRate(int rate) {
        this.rate = rate;
    }

    private boolean accepts(int type) {
        switch (type) {
            case 1: return true;
            case 4: return enableGyro;
            case 6: return enablePressure;
            case 9: return enableGrav;
            case 14: return enableMag;
            case 105: return enableQuat;
            default: return enableRawData;
        }
    }

    private long tickMicros() {
        int hz = rate > 0 ? rate : (defaultSampleRate > 0 ? defaultSampleRate : 1);
        return 1_000_000L / hz;
    }

    @Override
    public synchronized void pushEvent(int type, long timestampMicros, float[] values) {
        if (!configured || !accepts(type)) return;
        long[] start = windowStart.get(type);
        float[] sums = windowSums.get(type);
        if (start != null && timestampMicros - start[0] >= tickMicros()) {
            emitTick(type);
            start = null;
        }
        if (start == null) {
            windowStart.put(type, new long[]{timestampMicros, 0});
            windowSums.put(type, sums = new float[values.length]);
            start = windowStart.get(type);
        }
        start[1]++;
        for (int i = 0; i < values.length && i < sums.length; i++) sums[i] += values[i];
        if (type == 1 && values.length >= 3 && impactDetection) reportImpact(timestampMicros, values);
    }

    private void emitTick(int type) {
        long[] start = windowStart.remove(type);
        float[] sums = windowSums.remove(type);
        StringBuilder json = new StringBuilder("{\"type\":").append(type).append(",\"t\":").append(start[0])
                .append(",\"n\":").append(start[1]).append(",\"v\":[");
        for (int i = 0; i < sums.length; i++) json.append(i == 0 ? "" : ",").append(sums[i] / start[1]);
        String tick = json.append("]}").toString();
        keep(tickTimes, ticks, start[0], tick);
        openFile.add(tick);
    }

    private void flushWindows() {
        for (Integer type : new ArrayList<>(windowStart.keySet())) emitTick(type);
    }

    private static void keep(ArrayDeque<long[]> times, ArrayDeque<String> items, long time, String item) {
        times.addLast(new long[]{time});
        items.addLast(item);
        if (items.size() > RING_CAPACITY) {
            times.removeFirst();
            items.removeFirst();
        }
    }

    /**
     * Each sample of an impact (samples in a row at or above the threshold) reports it again, under the
     * id of its first sample's time (µs), with its largest planar (x, y) magnitude in g so far, its
     * duration and its time on the engine clock (ms); the report's keys are the SDK's impact model's field names.
     */
    private void reportImpact(long timestampMicros, float[] v) {
        float magnitude = (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
        if (magnitude < IMPACT_MS2) {
            impactStartMicros = null;
            return;
        }
        if (impactStartMicros == null) {
            impactStartMicros = timestampMicros;
            impactPeakPlanarG = 0f;
        }
        impactPeakPlanarG = Math.max(impactPeakPlanarG, (float) Math.sqrt(v[0] * v[0] + v[1] * v[1]) / 9.80665f);
        if ((duplicateListener == null || duplicateListener.isActive()) && engineEventListener != null) {
            long sinceStart = timestampMicros - impactStartMicros;
            engineEventListener.onPhoneImpactEvent("{\"guid\":" + impactStartMicros
                    + ",\"planarMagnitude\":" + impactPeakPlanarG
                    + ",\"durationMillis\":" + sinceStart / 1000L
                    + ",\"secondsAgo\":" + sinceStart / 1_000_000L
                    + ",\"phoneTimestamp\":" + (getClockInMicros() - sinceStart) / 1000L
                    + ",\"phoneImpactAlgorithmVersion\":\"stand-in\"}");
        }
    }

    @Override
    public synchronized String updateTicksHistory(int whichRingBuffer) {
        return retrieveTicksHistory(whichRingBuffer, Integer.MAX_VALUE);
    }

    @Override
    public synchronized String retrieveTicksHistory(int whichRingBuffer, int backSeconds) {
        if (whichRingBuffer == 2) flushWindows();
        ArrayDeque<long[]> times = whichRingBuffer == 2 ? tickTimes : locationTimes;
        ArrayDeque<String> items = whichRingBuffer == 2 ? ticks : locations;
        StringBuilder out = new StringBuilder("[");
        if (whichRingBuffer == 2 || whichRingBuffer == 1) {
            long latest = times.isEmpty() ? 0 : times.getLast()[0];
            long from = latest - backSeconds * 1_000_000L;
            java.util.Iterator<long[]> t = times.iterator();
            for (String item : items) {
                if (t.next()[0] >= from) out.append(out.length() > 1 ? "," : "").append(item);
            }
        }
        return out.append("]").toString();
    }

    @Override
    public synchronized void pushLocationAsJSON(String json, boolean isGps) {
        keep(locationTimes, locations, getClockInMicros(), json);
        openFile.add("{\"location\":" + json + ",\"gps\":" + isGps + "}");
    }

    @Override
    public synchronized void pushJSON(String type, String json) {
        openFile.add("{\"" + type + "\":" + json + "}");
    }

    @Override
    public synchronized void pushJSONListEntry(String listName, String json) {
        openFile.add("{\"list\":\"" + listName + "\",\"entry\":" + json + "}");
    }

    @Override
    public synchronized void pushJSONCompensatingLag(String type, String json) {
        openFile.add("{\"" + type + "\":" + json + ",\"servtime\":" + servtimeMicros() + "}");
    }

    @Override
    public synchronized void pushRawTagPacket(byte[] packet, String address) {
        openFile.add("{\"tag\":\"" + address + "\",\"bytes\":" + packet.length + "}");
    }

    @Override
    public synchronized int pushRawTagStatus(byte[] status) {
        if (status.length == 0) return -1;
        openFile.add("{\"tagStatus\":" + status.length + "}");
        return 0;
    }

    @Override
    public synchronized void flagTagSeriesBreak() {
        openFile.add("{\"tagSeriesBreak\":" + getClockInMicros() + "}");
    }

    @Override
    public synchronized void tagDisconnected() {
        openFile.add("{\"tagDisconnected\":" + getClockInMicros() + "}");
    }

    /** Closes the open tick file and returns its name; the next records open a new one. */
    @Override
    public synchronized String closeFile() {
        flushWindows();
        lastFileSeconds = Math.max(getClockInMicros() / 1_000_000L, lastFileSeconds + 1);
        String name = lastFileSeconds + ".json";
        String dir = System.getProperty("filterengine.tickdir");
        if (dir != null) {
            try {
                java.nio.file.Files.write(java.nio.file.Paths.get(dir, name), openFile);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        openFile.clear();
        return name;
    }

    @Override
    public synchronized void setListeners(DuplicateListener duplicateListener, EngineEventListener engineEventListener) {
        this.duplicateListener = duplicateListener;
        this.engineEventListener = engineEventListener;
    }

    @Override
    public long getClockInMicros() {
        return System.currentTimeMillis() * 1000L + (serverOffsetMicros == null ? 0 : serverOffsetMicros);
    }

    @Override
    public synchronized void allowClockJumps(boolean allow) {
        clockJumpsAllowed = allow;
    }

    @Override
    public synchronized void pushServerTimestamp(long timestampMillis) {
        serverOffsetMicros = (timestampMillis - System.currentTimeMillis()) * 1000L;
    }

    @Override
    public synchronized boolean servtimeReady() {
        return serverOffsetMicros != null;
    }

    /** Server time in µs; while clock jumps are not allowed it never goes back. */
    @Override
    public synchronized long servtimeMicros() {
        long now = getClockInMicros();
        if (!clockJumpsAllowed && now < lastServtime) now = lastServtime;
        lastServtime = now;
        return now;
    }
}

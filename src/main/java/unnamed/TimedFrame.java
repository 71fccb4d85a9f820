/*
 * Read-only view of a frame's duration, size, flags, nanosecond timestamp and index.
 */
package unnamed;

public interface TimedFrame {
    long getDuration();

    int getSize();

    int getFlags();

    long getTimestampNanos();

    int getIndex();
}

package unnamed;

/** Gives the analytics key of a screen (e.g. "channel:page"); view models are created with one. */
public interface TrackingKeyProvider {
    String getTrackingKey();
}

/*
 * Event listener that also accepts EventPayload registrations through register.
 */
package unnamed;

public interface ListenerRegistry extends EventListener2 {
    void register(EventPayload eventPayload);
}

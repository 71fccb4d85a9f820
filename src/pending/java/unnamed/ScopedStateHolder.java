/*
 * Pairs a mutex with a state holder; readState hands the current state value to ValueSink.consume.
 */
package unnamed;

public final class ScopedStateHolder {
    public final Mutex mutex = MutexKt.b(false, 1, null);
    public final FocusNavigator state = StateFactory2.createState(null, null, 2, null);

    public final StateSnapshot readState() {
        ValueSink.consume(this.state.getValue());
        return null;
    }
}

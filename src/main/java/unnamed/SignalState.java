/*
 * Four signal states; allStates builds a new array of them, in declaration order, on each call.
 */
package unnamed;

public enum SignalState {
    UNKNOWN,
    NONE,
    READY,
    FIRED;

    /**
     * Returns all states in declaration order.
     */
    public static SignalState[] allStates() {
        return new SignalState[]{
                UNKNOWN,
                NONE,
                READY,
                FIRED,
        };
    }
}

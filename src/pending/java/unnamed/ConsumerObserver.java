/*
 * Observer that hands each value to a consumer until it is disposed, and turns a consumer failure
 * into disposal followed by the error path.
 */
package unnamed;

public final class ConsumerObserver extends AutoReleaseObserverBase implements ValueObserver {
    public final ValueConsumer consumer;

    public ConsumerObserver(DisposableSet disposableSet, ValueConsumer onNext, ValueConsumer onError, CompletionAction onComplete) {
        super(disposableSet, onError, onComplete);
        this.consumer = onNext;
    }

    @Override // unnamed.ValueObserver
    public void onNext(Object obj) {
        if (get() != DisposalState.DISPOSED) {
            try {
                this.consumer.accept(obj);
            } catch (Throwable throwable) {
                // The throwable goes to FatalErrors.throwIfFatal first; disposing before onError
                // ends the subscription before the error is reported.
                FatalErrors.throwIfFatal(throwable);
                ((DisposableHandle) get()).dispose();
                onError(throwable);
            }
        }
    }
}

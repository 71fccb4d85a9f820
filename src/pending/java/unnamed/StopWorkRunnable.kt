/*
 * Stops a token's work when run, choosing forced or normal stopping from forceStop and passing the
 * reason code. It then logs the work spec id with the processor's returned flag.
 */
package unnamed

/**
 * Stops the work of a token through the processor and logs the result.
 */
internal class StopWorkRunnable(
    private val processor: WorkProcessor,
    private val token: WorkToken,
    private val forceStop: Boolean,
    private val reason: Int
) : Runnable {

    /**
     * Callers that give no reason get -512.
     */
    constructor(processor: WorkProcessor, token: WorkToken, forceStop: Boolean) :
        this(processor, token, forceStop, -512)

    override fun run() {
        val isCancelled: Boolean = if (forceStop) {
            processor.forceStopWork(token, reason)
        } else {
            processor.stopWork(token, reason)
        }
        Logger2.getInstance().log(
            Logger2.tagOf("StopWorkRunnable"),
            "StopWorkRunnable for ${token.workSpec.id}; Processor.stopWork = $isCancelled"
        )
    }
}

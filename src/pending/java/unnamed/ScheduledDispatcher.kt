package unnamed

/**
 * Sealed base for dispatchers that can also schedule timed tasks.
 */
public sealed class ScheduledDispatcher : BaseDispatcher(), TimeoutScheduler
{
    // Abstract, so each concrete subclass in this package supplies the instance.
    internal abstract fun selfInstance(): ScheduledDispatcher
}

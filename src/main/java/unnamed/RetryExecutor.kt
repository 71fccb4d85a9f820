package unnamed

/**
 * Runs a suspending block up to a number of attempts. After a failure the block runs again only
 * while attempts remain and the retry condition accepts the exception; otherwise it is rethrown.
 */
object RetryExecutor {

    suspend fun <T> retry(
        retryCondition: (Throwable) -> Boolean,
        times: Int,
        retryFunction: suspend (attemptNumber: Int) -> T
    ): T {
        var attempt = 1
        while (true) {
            try {
                return retryFunction(attempt)
            } catch (throwable: Throwable) {
                if (attempt >= times || !retryCondition(throwable)) throw throwable
            }
            attempt++
        }
    }

    suspend fun <T> retry(
        attempts: Int,
        block: suspend (attemptNumber: Int) -> T,
        shouldRetry: (Throwable) -> Boolean
    ): T = retry(retryCondition = shouldRetry, times = attempts, retryFunction = block)
}

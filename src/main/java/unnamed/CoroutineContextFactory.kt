package unnamed

/** The coroutine context for a launch that logs what it throws (see [ExceptionHandlerFactory.create]). */
typealias CoroutineContextFactory = ExceptionHandlerFactory

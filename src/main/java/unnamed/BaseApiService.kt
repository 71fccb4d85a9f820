package unnamed

/**
 * A Retrofit service that NetworkModule builds; the app's sources call none of its methods.
 */
interface BaseApiService

package unnamed

/**
 * A Retrofit service that ApiModule builds; the app's sources call none of its methods.
 */
interface MobileAppApi

package unnamed

/** The groups of cached server answers that can be dropped together. */
enum class CacheType { HOME_CARDS, CLAIMS, MEMBERSHIP }

typealias CacheKey = CacheType

/** Caches are dropped through [CacheInvalidator]. */
typealias InvalidateCacheUseCase = CacheInvalidator

/** API URLs are built by [ApiUrlProvider]. */
typealias GetApiUrlUseCase = ApiUrlProvider

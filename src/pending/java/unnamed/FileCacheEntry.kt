/*
 * Holds cache metadata for one path and derives three expiry values in milliseconds, each
 * preferring one field and falling back to a seconds count. withCounts copies every other field
 * but replaces the three seconds counts; the copy starts with a new, empty entries list.
 */
package unnamed

/**
 * An entry identified by its [canonicalPath], with optional timestamps converted to milliseconds.
 */
class FileCacheEntry(
    val canonicalPath: CanonicalPath,
    val directory: Boolean = false,
    val comment: String = "",
    val length: Long = -1L,
    val compressedLength: Long = -1L,
    val uncompressedLength: Long = -1L,
    val status: Int = -1,
    val lastModified: Long = -1L,

    val version: Int = -1,
    val revision: Int = -1,

    val maxAgeSeconds: Long? = null,
    val sMaxAgeSeconds: Long? = null,
    val maxAgeOverride: Long? = null,

    val maxAgeOverrideSeconds: Int? = null,
    val staleSeconds: Int? = null,
    val freshSeconds: Int? = null,
) {
    /**
     * Mutable and outside the constructor, so it is excluded from withCounts copies.
     */
    val entries: MutableList<FileCacheDirectoryIndex> = mutableListOf()

    fun withCounts(
        maxAgeOverrideSeconds: Int?,
        staleSeconds: Int?,
        freshSeconds: Int?
    ): FileCacheEntry {
        return FileCacheEntry(
            canonicalPath = this.canonicalPath,
            directory = this.directory,
            comment = this.comment,
            length = this.length,
            compressedLength = this.compressedLength,
            uncompressedLength = this.uncompressedLength,
            status = this.status,
            lastModified = this.lastModified,
            version = this.version,
            revision = this.revision,
            maxAgeSeconds = this.maxAgeSeconds,
            sMaxAgeSeconds = this.sMaxAgeSeconds,
            maxAgeOverride = this.maxAgeOverride,
            maxAgeOverrideSeconds = maxAgeOverrideSeconds,
            staleSeconds = staleSeconds,
            freshSeconds = freshSeconds,
        )
    }

    /**
     * maxAgeOverride wins when set and goes through TimeConverter. Otherwise freshSeconds is
     * widened before scaling, e.g. 30 gives 30000. The result is null when both are null.
     */
    val expiryMillis: Long?
        get() = this.maxAgeOverride?.let {
            TimeConverter.toMillis(it)
        } ?: freshSeconds?.let {
            it.toLong() * 1000
        }

    val softExpiryMillis: Long?
        get() = this.sMaxAgeSeconds?.let {
            TimeConverter.toMillis(it)
        } ?: staleSeconds?.let {
            it.toLong() * 1000
        }

    val hardExpiryMillis: Long?
        get() = when {
            this.maxAgeSeconds != null -> TimeConverter.toMillis(this.maxAgeSeconds)
            // Int times 1000L yields Long, so large second counts cannot overflow Int.
            this.maxAgeOverrideSeconds != null -> this.maxAgeOverrideSeconds * 1000L
            // -1 is the default revision, so the counts-based fallback applies only when a
            // revision was supplied.
            this.revision != -1 -> {
                TimeConverter.fromCounts(this.version,this.revision)
            }
            else -> {
                null
            }
        }
}

/*
 * Wraps a Compose Composer in an inline value class, usually unboxed at runtime.
 */
package unnamed

import androidx.compose.runtime.Composer

@JvmInline
value class SkippableUpdater constructor(val composer: Composer)

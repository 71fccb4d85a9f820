package unnamed

import kotlinx.serialization.Serializable

/** Launcher NavHost start destination: the splash with the start checks. */
@Serializable
object ComposeUserRoute

/** Launcher NavHost destination shown when the device is rooted. */
@Serializable
object ComposeScreenRoute

/*
 * Models an analytics error event whose full id joins channel, sub-channel and error, while its
 * page id leaves out the error.
 */
package unnamed

internal class ChannelErrorEvent internal constructor(channel: String, subChannel: String, error: String):
    AnalyticsEvent(channel, subChannel, error, subChannel) {

    /**
     * For channel "a", sub-channel "b" and error "x", errorKey is "a:b-x" and channelKey is "a:b".
     */
    private val errorKey = "$channel:$subChannel-$error"
    private val channelKey = "$channel:$subChannel"

    override val fullId: String
        get() = errorKey

    override val pageId: String
        get() = channelKey
}

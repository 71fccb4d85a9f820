package unnamed

// Tracking key whose identity combines the channel and the sub-channel
internal class ChannelSubscription(channel: String, subChannel: String) : PageTrackingKey(channel, subChannel, subChannel) {
    /**
     * For example, channel "news" and subChannel "sports" give "news:sports".
     */
    override val key = "$channel:$subChannel"
}

/*
 * Typed readers over the config's variables map for tag-management settings. Each one returns null
 * when the key is absent and also when it holds a value of another type, because the cast is a
 * safe cast.
 */
package unnamed

fun TealiumConfig.getOverrideTagManagementUrl(): String? {
    return variables.get("override_tag_management_url") as? String
}

fun TealiumConfig.getTagManagementRemoteApiEnabled(): Boolean? {
    return variables.get("tag_management_remote_api_enabled") as? Boolean
}

fun TealiumConfig.getTagManagementSessionCountingEnabled(): Boolean? {
    return variables.get("tag_management_session_counting_enabled") as? Boolean
}

fun TealiumConfig.getTagManagementWebviewShouldQueueOnFailure(): Boolean? {
    return variables.get("tag_management_webview_should_queue_on_failure") as? Boolean
}

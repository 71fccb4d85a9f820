package unnamed

/**
 * A page that a screen asks its host to open in the web view (the host hands it to the navigation
 * helper as a WebViewRequest2).
 */
interface WebViewInfo

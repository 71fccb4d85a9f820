package unnamed

/**
 * The Active&Fit page, opened with the access token the token service hands out
 * (ActiveAndFitTokenFetcher); the offer details screen opens it like any other web request.
 */
class WebViewConfig(url: String, authToken: String?) :
    WebViewRequest(url = url, accessToken = authToken, isTokenLogin = true)

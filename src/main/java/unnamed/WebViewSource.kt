package unnamed

/** The screen flow that opened a web page (the pay-bill flow reloads its page on return). */
enum class WebViewSource {
    PayBill,
}

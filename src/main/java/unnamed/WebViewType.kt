package unnamed

/** The web flow a page belongs to (the web views use it to pick the flow's handling). */
enum class WebViewType {
    IQAuto,
    ModifyMembership,
    PayBill,
    StartAClaim,
}

package unnamed

/** The force-update screen's base: the app's base activity. */
typealias UpdateBaseActivity = BaseActivity

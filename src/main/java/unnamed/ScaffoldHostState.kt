package unnamed

/** The snackbar host of a screen's [SettingsPanel], under the name the update screen uses. */
typealias ScaffoldHostState = ScaffoldState

package unnamed

/** A preferences file under the name the screens give it. */
typealias PreferencesStore = PreferenceStore

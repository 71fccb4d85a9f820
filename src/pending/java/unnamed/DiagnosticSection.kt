/*
 * A sealed set of debug sections, so a when over them is exhaustive. Each pairs a string resource
 * code with a function that builds a MenuSection from the five caller-supplied values and
 * callbacks.
 */
package unnamed

// A debug section: its resource code and the screen content it shows.
sealed class DiagnosticSection(val code: Int, val handler: (
    UserChallenge?,
    Function1<InsurancePolicy, Unit>?,
    Function0<Unit>,
    Function1<NextNavigation, Unit>,
    (ClubBenefit) -> Unit
) -> MenuSection) {

    /**
     * Each section is a singleton. Its MenuSection is built only when handler is called.
     */
    data object SharedPreferences :
        DiagnosticSection(StringResources.sharedPreferences, DebugScreens.sharedPreferencesScreen)
    data object DebugOther : DiagnosticSection(StringResources.debugOther, DebugScreens.debugOtherScreen)
    data object DebugTagging : DiagnosticSection(StringResources.debugTagging, DebugScreens.debugTaggingScreen)
    data object LastError : DiagnosticSection(StringResources.lastError, DebugScreens.lastErrorScreen)
    data object ClubSettings : DiagnosticSection(StringResources.clubSettings, DebugScreens.clubSettingsScreen)

}

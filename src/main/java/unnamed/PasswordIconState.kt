package unnamed

/**
 * What the trailing icon of a password field does when tapped: show or hide the password, clear
 * it, or start biometric sign-in.
 */
enum class PasswordIconState {
    ShowPassword,
    HidePassword,
    ClearPassword,
    Biometrics,
}

typealias PasswordAction = PasswordIconState

typealias PasswordVisibility = PasswordIconState

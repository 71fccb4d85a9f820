package unnamed

/** Which credential the recovery screen recovers. */
enum class CredentialRecoveryMode {
    ForgotUsername,
    ForgotPassword,
}

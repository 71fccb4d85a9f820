package unnamed

/** What a successful sign-in returns: the signed-in [user]. */
class AccountSettings(val user: User)

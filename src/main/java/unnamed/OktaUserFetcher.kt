package unnamed

/** The member's profile after an interactive sign-in is read by [UserProfileFetcher]. */
typealias OktaUserFetcher = UserProfileFetcher

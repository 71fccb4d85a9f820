package unnamed

/** Reading the member's profile from the sign-in service goes through [UserProfileFetcher]. */
typealias GetUserFromOktaUseCase = UserProfileFetcher

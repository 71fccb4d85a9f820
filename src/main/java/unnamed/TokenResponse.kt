package unnamed

/** New tokens from a refresh call; bioId is the module the tokens were issued for. */
data class TokenResponse(
    val idToken: String,
    val accessToken: String,
    val refreshToken: String?,
    val expiresIn: String?,
    val bioId: String?
)

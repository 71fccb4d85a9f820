package unnamed

/** New tokens are saved through [TokenSaver]. */
typealias SaveAccessAndRefreshTokenUseCase = TokenSaver

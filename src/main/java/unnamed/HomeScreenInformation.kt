package unnamed

/** The home screen data that HomeCardsRepository returns, held by HomeScreenInformationWrapper. */
typealias HomeScreenInformation = HomeScreenInformationWrapper

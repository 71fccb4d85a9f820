package unnamed

/** A card of the home screen's card list (HomeScreenInformationWrapper.homeCards). */
interface HomeCard

package unnamed

/** The drive detector database's second DAO; nothing reads it yet, so it has no members. */
interface TripDao

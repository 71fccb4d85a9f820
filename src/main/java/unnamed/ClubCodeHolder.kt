package unnamed

/**
 * The club code of the club settings saved last, for code that has no injected repository.
 */
object ClubCodeHolder {
    @Volatile
    private var current: String? = null

    fun setClubCode(clubCode: String) {
        current = clubCode
    }

    fun getClubCode(): String? = current
}

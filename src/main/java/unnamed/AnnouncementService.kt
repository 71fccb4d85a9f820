package unnamed

/** The "what's new" announcements: which one to show next, and the debug menu's reset. */
interface AnnouncementService {
    fun resetAnnouncement(announcementKey: String?)

    fun getAnnouncementKeys(): Set<String>

    fun getNextAnnouncement(): AnnouncementDisplayModel?

    fun initializeOneTimeCheck()
}

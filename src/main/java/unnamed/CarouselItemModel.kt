package unnamed

/** One item of a home-screen carousel, as analytics reports it: its title and its position. */
interface CarouselItemModel {
    fun getTitle2(): String?
    fun getLevel(): Int
}

package unnamed

/**
 * AEM card content: the cards of each section, in the page's section order.
 */
data class AemInfoDto(val sectionMap: Map<String, List<AemInfoItemDto>>) {
    val groups: Map<String, List<AemInfoItemDto>> get() = sectionMap
}

package unnamed

/**
 * AEM FAQ content: the items of each section, in the page's section order.
 */
data class AemGroupsDto(val sectionMap: Map<String, List<FaqInfoDto>>) {
    val groups: Map<String, List<FaqInfoDto>> get() = sectionMap
}

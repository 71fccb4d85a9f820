package unnamed

import javax.inject.Inject

class AemInfoGroupMapper @Inject constructor(private val aemInfoMapper: DtoMapper) {

    fun mapAemGroups(aemGroupsDto: AemGroupsDto, aemKeysToContentfulValues: Map<String, String>?): AemInfoGroups =
        AemInfoGroups(HashMap<String, List<FaqItem>>().apply {
            for (aemKey in aemGroupsDto.groups.keys) {
                // A null map or an unmapped key keeps the AEM key; keys mapping to the same value
                // overwrite each other.
                val contentfulKey = aemKeysToContentfulValues?.get(aemKey) ?: aemKey
                put(contentfulKey, aemGroupsDto.groups[aemKey]!!
                    .map { aemInfoMapper.toClubModel(it) }
                    .sortedWith(ItemRankComparator()))
            }
        })

    fun mapAemInfo(aemInfoDto: AemInfoDto, aemKeysToContentfulValues: Map<String, String>?) =
        HashMap<String, List<CardModel>>().apply {
            for (aemKey in aemInfoDto.groups.keys) {
                val contentfulKey = aemKeysToContentfulValues?.get(aemKey) ?: aemKey
                // Same key translation as mapAemGroups, with cards ordered by buttonIconRes.
                put(contentfulKey, aemInfoDto.groups[aemKey]!!
                    .map { aemInfoMapper.toModel(it) }.sortedWith(ValueOrderComparator()))
            }
        }
}

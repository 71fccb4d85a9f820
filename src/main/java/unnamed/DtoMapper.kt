/*
 * Converts network DTOs into app models: info item DTOs become CardModel and FAQ DTOs become
 * FaqItem, copying text fields directly and parsing numeric strings.
 */
package unnamed

import javax.inject.Inject

class DtoMapper @Inject constructor() {

    /**
     * Rating and price drop commas before parsing, e.g. "1,299.5" becomes 1299.5; unparseable or
     * absent strings become null, as do non-integer count and order.
     */
    fun toModel(dto: AemInfoItemDto): CardModel {
        return CardModel(
            null,
            title = dto.title,
            description = dto.description,
            subtitle = dto.subtitle,
            buttonText = dto.buttonText,
            buttonIconRes = dto.buttonIconRes,
            buttonUrl = dto.buttonUrl,
            badge = dto.badge,
            dismissible = dto.dismissible,
            imageUrl = dto.imageUrl,
            highlighted = dto.highlighted,
            label = dto.label,
            rating = dto.rating?.replace(",", "")?.toDoubleOrNull(),
            price = dto.price?.replace(",", "")?.toDoubleOrNull(),
            code = dto.code,
            count = dto.count?.toIntOrNull(),
            order = dto.order?.toIntOrNull()

        )
    }

    fun toClubModel(dto : FaqInfoDto): FaqItem {
        // Every field is copied one to one without conversion.
        return FaqItem(question = dto.itemQuestion, answer = dto.itemAnswer, priority = dto.itemPriority, isWebView = dto.isWebView, itemSection = dto.itemSection)
    }
}

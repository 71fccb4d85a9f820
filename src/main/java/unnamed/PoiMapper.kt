package unnamed

import com.common.app.data.remote.dto.PoiItemAddressDto
import com.common.app.data.remote.dto.PoiItemDto
import com.common.app.data.remote.dto.PoiItemHoursDto
import com.common.app.data.remote.dto.PoiItemPhoneDto
import com.common.app.data.remote.dto.PoiItemPositionDto
import com.common.app.data.remote.dto.PoiItemShift
import com.common.app.data.remote.dto.PoiResponseDto
import com.google.android.gms.maps.model.LatLng
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import javax.inject.Inject

class PoiMapper @Inject constructor() {

    fun toDomainItems(
        dto: PoiResponseDto,
        userLocation: LatLng?,
    ): List<PoiItem> {
        val result = mutableListOf<PoiItem>()

        // Categories and items keep their response order; items of any other type map to null and
        // are dropped, so a category holding only such items adds nothing.
        dto.categories.forEach { category ->
            category.items
                .mapNotNull { item ->
                    when (item.type.uppercase()) {
                        "OFFICE" -> toOfficePoi(item, userLocation)
                        "FUEL" -> toFuelStation(item, userLocation)
                        else -> null
                    }
                }
                .let { result += it }
        }

        return result
    }

    // Map Office types to Domain types
    fun toMapItems(poi: List<PoiItem>): List<DetailedLocation> {
        // Fuel stations are filtered out here. An office built without a user location carries
        // distance 0, so it shows 0 miles.
        return poi
            .filterIsInstance<OfficePoi>()
            .map { office ->
                DetailedLocation(
                    id = office.id.toString(),
                    name = office.name,
                    addressLine1 = office.addressLine1,
                    addressLine2 = office.addressLine2,
                    city = office.city,
                    state = office.state,
                    postalCode = office.postalCode,
                    latitude = office.position?.latitude,
                    longitude = office.position?.longitude,
                    phoneNumber = office.phoneNumber,
                    phoneExtension = null,
                    hoursOfOperation = office.hoursOfOperation,
                    distanceInMiles = GeoMathUtils.metersToMiles(office.distanceMeters).toDouble(),
                )
            }
    }

    /**
     * The title is the one-line formatted address, while the same address fields are also kept
     * separately; hours stay null when the item has none.
     */
    private fun toOfficePoi(dto: PoiItemDto, loc: LatLng?): OfficePoi {
        val addr = pickAddress(dto.addresses)
        return OfficePoi(
            id = dto.id,
            title = addr?.let { formatAddress(it) },
            name = dto.name,
            phoneNumber = pickDirectPhone(dto.phones),
            distanceMeters = loc?.let { distanceMeters(dto.position, it) } ?: 0f,
            position = dto.position?.let { LatLng(it.latitude, it.longitude) },
            imageUrl = null,
            addressLine1 = addr?.addressLine1,
            addressLine2 = addr?.addressLine2,
            city = addr?.city?.text,
            state = addr?.stateProv?.text,
            postalCode = addr?.postalCode,
            hoursOfOperation = dto.hours?.let { buildHours(it) },
        )
    }

    private fun toFuelStation(dto: PoiItemDto, loc: LatLng?): FuelStation {
        val addr = pickAddress(dto.addresses)
        // The image file name is the brand text, or the name when there is no brand, with spaces
        // removed and the whole URL lowercased; for example, brand "Blue Sky" gives "bluesky.jpg".
        // maxPriceAgeDays starts as null and is then set in the also block to the age of the
        // oldest price; it stays null when no price survives the filter.
        return FuelStation(
            id = dto.id,
            title = addr?.let { formatAddress(it) },
            name = dto.name,
            phoneNumber = pickDirectPhone(dto.phones),
            distanceMeters = loc?.let { distanceMeters(dto.position, it) } ?: 0f,
            position = dto.position?.let { LatLng(it.latitude, it.longitude) },
            imageUrl = "https://assets.example/content/dam/mobileapp/fuel/${
                (dto.brand?.text ?: dto.name).replace(
                    " ",
                    ""
                )
            }.jpg".lowercase(),
            brand = dto.brand?.text,
            prices = dto.prices?.filter { !it.type.isNullOrEmpty() && fuelTypeOf(it.type) != null }
                ?.associate {
                    // Both non-null assertions hold because the filter kept only types that
                    // fuelTypeOf maps. When two prices share a fuel type, associate keeps the
                    // later one.
                    fuelTypeOf(it.type!!)!! to PriceEntry(
                        value = it.value,
                        startDate = it.startDate
                    )
                } ?: emptyMap(),
            addressLine1 = addr?.addressLine1.orEmpty() + (if (addr?.addressLine2.isNullOrEmpty()) "" else ", " + addr?.addressLine2),
            addressLine2 = addr?.city?.text,
            maxPriceAgeDays = null,
        ).also { station ->
            // A price without a parsable start date counts as 0 days old
            station.maxPriceAgeDays = station.prices.values
                .maxOfOrNull { price ->
                    price.startDate
                        ?.let { DateUtils.parseIsoDate(it, null) }
                        ?.let { DateUtils.daysBetween(it, DateUtils.currentDate()) }
                        ?: 0
                }
        }
    }

    /**
     * Prefers the first address typed PHYSICAL, ignoring case, and otherwise takes the first
     * address of any type; returns null for a null or empty list.
     */
    fun pickAddress(addresses: List<PoiItemAddressDto>?): PoiItemAddressDto? =
        addresses?.firstOrNull { it.type?.equals("PHYSICAL", ignoreCase = true) == true }
            ?: addresses?.firstOrNull()

    /**
     * Only a DIRECT phone counts, so the number is null even when phones of other types exist.
     */
    fun pickDirectPhone(phones: List<PoiItemPhoneDto>?): String? =
        phones?.firstOrNull { it.type?.equals("DIRECT", ignoreCase = true) == true }?.text

    /**
     * A missing position yields 0 rather than null, which looks the same as an item at the user's
     * own location.
     */
    fun distanceMeters(pos: PoiItemPositionDto?, loc: LatLng): Float =
        pos?.let { GeoMathUtils.distanceBetween(LatLng(it.latitude, it.longitude), loc) }
            ?: 0f

    /**
     * Codes must match these exact strings; any other code yields null, and the price is then
     * dropped.
     */
    fun fuelTypeOf(type: String): FuelStation.FuelType? = when (type) {
        "3" -> FuelStation.FuelType.REGULAR
        "4" -> FuelStation.FuelType.MID_GRADE
        "5" -> FuelStation.FuelType.PREMIUM
        "1" -> FuelStation.FuelType.DIESEL
        else -> null
    }

    fun formatAddress(dto: PoiItemAddressDto): String = buildString {
        // Add street address (always included if not null or empty)
        if (!dto.addressLine1.isNullOrEmpty()) {
            append(dto.addressLine1)
        }
        if (!dto.addressLine2.isNullOrEmpty()) append(", ${dto.addressLine2}")

        // Add city (only if not null or empty)
        val cityText = dto.city?.text
        if (!cityText.isNullOrEmpty()) {
            if (isNotEmpty()) append(", ")  // Only append a comma if there's already something
            append(dto.city?.text)
        }

        // Add state (only if not null or empty)
        val stateText = dto.stateProv?.text
        if (!stateText.isNullOrEmpty()) {
            if (isNotEmpty()) append(", ")  // Only append a comma if there's already something
            append(dto.stateProv?.text)
        }

        // Add postal code (only if not null or empty)
        if (!dto.postalCode.isNullOrEmpty()) {
            if (isNotEmpty()) append(" ")  // Add space before postal code if something already exists
            append(dto.postalCode)
        }
    }

    /**
     * Only the first REGULAR block is read, and the result is an empty list when there is none.
     * Closed days, days without shifts and unparsable day names are skipped. Days are keyed by
     * their shifts list, so days with equal shift lists share one output line.
     */
    fun buildHours(hours: List<PoiItemHoursDto>): List<String> {
        // Days grouped by identical shifts
        val daysByShifts = HashMap<List<PoiItemShift>, List<DayOfWeek>>()
        val regular = hours.firstOrNull { it.type?.uppercase() == "REGULAR" }

        regular?.days
            ?.filter { !it.closed && it.shifts != null }
            ?.forEach { dayDto ->
                val dayOfWeek = parseDayOfWeek(dayDto.day) ?: return@forEach
                if (daysByShifts.containsKey(dayDto.shifts)) {
                    daysByShifts[dayDto.shifts!!] = daysByShifts[dayDto.shifts]!! + dayOfWeek
                } else {
                    daysByShifts[dayDto.shifts!!] = listOf(dayOfWeek)
                }
            }

        // Lines are ordered by each group's earliest day in DayOfWeek order, so the group holding
        // Monday comes first.
        return daysByShifts
            .map { (shifts, days) -> days.min() to shifts }
            .sortedBy { it.first }
            .map { (_, shifts) -> formatShiftsWithDays(shifts, daysByShifts[shifts]!!) }
    }

    private companion object {
        /**
         * Parses 24-hour input such as "13:30"; time12Format then renders it in 12-hour form with
         * an AM/PM marker from the default locale.
         */
        val time24Format = SimpleDateFormat("HH:mm", LocaleProvider.defaultLocale)
        val time12Format = SimpleDateFormat("h:mm a", LocaleProvider.defaultLocale)
    }

    /**
     * All shifts of a group are joined with ", " and followed by its day ranges, for example "9:00
     * AM - 5:00 PM" and then the days.
     */
    fun formatShiftsWithDays(shifts: List<PoiItemShift>, days: List<DayOfWeek>): String {
        return shifts.joinToString(", ") {
            "${formatTime(it.open)} - ${formatTime(it.close)}"
        } + " ${formatDays(days)}"
    }

    /**
     * Sorts the days and collapses consecutive runs. For example, MONDAY, TUESDAY, WEDNESDAY,
     * FRIDAY, SATURDAY become the ranges MONDAY–WEDNESDAY and FRIDAY–SATURDAY. SUNDAY never joins
     * MONDAY because ordinals do not wrap. The list must be non-empty, and buildHours only passes
     * groups with at least one day.
     */
    fun formatDays(daysOfWeek: List<DayOfWeek>): String {
        val builder = StringBuilder()

        var start: DayOfWeek? = null
        var end: DayOfWeek? = null

        for (current in daysOfWeek.sorted()) {
            if (start != null) {
                // (end ?: start) is the last day of the open range; any gap closes that range.
                if (current.ordinal == (end ?: start).ordinal + 1) {
                    // Continue the current range
                    end = current
                    continue
                }
                // Save the current range and start a new one
                if (builder.isNotEmpty()) builder.append(", ")
                builder.append(formatDayRange(start, end))
                // Resetting end makes the new range start as a single day.
                end = null
            }
            start = current
        }

        // Add the last range
        if (builder.isNotEmpty()) builder.append(", ")
        return builder.append(formatDayRange(start!!, end)).toString()
    }

    fun formatDayRange(beginRange: DayOfWeek, end: DayOfWeek?): String {
        return when {
            end == null -> formatDayName(beginRange)
            // Two adjacent days are joined with a comma instead of a dash; runs of three or more
            // days use a dash.
            beginRange.ordinal + 1 == end.ordinal -> "${formatDayName(beginRange)}, ${formatDayName(end)}"
            else -> "${formatDayName(beginRange)} - ${formatDayName(end)}"
        }
    }

    fun formatDayName(dayOfWeek: DayOfWeek): String {
        return StringUtils.titleCase(dayOfWeek.name)
    }

    /**
     * Input case is ignored; a name that is not a DayOfWeek constant is reported and returns null.
     */
    fun parseDayOfWeek(day: String): DayOfWeek? {
        return try {
            DayOfWeek.valueOf(day.uppercase())
        } catch (e: IllegalArgumentException) {
            ErrorReporter.unexpected(Exception("Unexpected day=$day"))
            null
        }
    }

    /**
     * On any parse failure, the raw input is reported and returned unchanged, so malformed times
     * still display.
     */
    fun formatTime(time: String): String {
        return try {
            time12Format.format(time24Format.parse(time)!!)
        } catch (e: Exception) {
            ErrorReporter.unexpected(Exception("Unexpected time=$time"))
            time
        }
    }
}

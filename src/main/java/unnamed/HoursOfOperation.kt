package unnamed

/** One line of a location's opening hours, as PoiMapper.buildHours formats it ("Mon-Fri 9:00 AM-5:00 PM"). */
typealias HoursOfOperation = String

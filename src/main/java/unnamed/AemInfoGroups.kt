package unnamed

/** FAQ items of each content section, by section key. */
class AemInfoGroups(val groups: Map<String, List<FaqItem>>)

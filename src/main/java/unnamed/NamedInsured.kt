package unnamed

/** A person named as insured on a policy. */
data class NamedInsured(val firstName: String?, val lastName: String?)

/** Discounts an auto policy lists by name. */
typealias MultiPolicyDiscount = String
typealias OtherDiscount = String

/** An insured's address, as Address2 holds it. */
typealias Address = Address2

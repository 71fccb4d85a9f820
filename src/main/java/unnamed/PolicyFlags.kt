package unnamed

/** The policy screens name a policy's abilities this way. */
typealias PolicyFlags = PolicyAbilities

/*
 * Returns the names of arguments that have no default value, are not optional, and are reported
 * missing by the predicate.
 */
package unnamed

fun Map<String, ArgumentDescriptor?>.findMissingArguments(isArgumentMissing: (name: String) -> Boolean): List<String> =
    this
        .filterValues { !it?.hasDefaultValue!! && !it.isOptional }
        .keys
        .filter(isArgumentMissing)

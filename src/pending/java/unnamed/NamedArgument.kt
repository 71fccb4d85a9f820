/*
 * Pairs an argument descriptor with its name.
 */
package unnamed

public class NamedArgument(
    val name: String,
    val argument: ArgumentDescriptor,
)

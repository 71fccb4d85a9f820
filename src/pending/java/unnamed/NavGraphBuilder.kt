/*
 * Collects child destinations and a start destination, then produces a DestinationGraph.
 * addDestination builds each child at once and stores the result. build() gets the graph from the
 * superclass and adds the stored children. It then sets the start destination from the first one
 * that is set, in this order: route, routeClass, startDestination, nonzero destinationId. If none
 * of them is set, it throws IllegalStateException.
 */
package unnamed

import kotlin.reflect.KClass
import kotlin.reflect.KType

public open class NavGraphBuilder(
    public val provider: NavigatorRegistry,
    startDestination: Any,
    route: KClass<*>?,
    typeMap: Map<KType, *>
) : DestinationBuilder(provider.navigatorFor(GraphNavigator::class.java), route, typeMap) {
    private val destinations: MutableList<Any?> = ArrayList()
    public var startDestination: Any? = startDestination
    public var destinationId: Int = 0
    public var routeClass: KClass<*>? = null
    public var route: String? = null

    public fun addDestination(navDestination: DestinationBuilder) {
        // Stores the built destination, not the builder.
        destinations.add(navDestination.build())
    }

    public override fun build(): DestinationGraph {
        val graph = super.build() as DestinationGraph
        graph.addDestinations(destinations)
        if (destinationId == 0 && route == null && routeClass == null && startDestination == null) {
            // The message depends only on whether the superclass reports a route name, not on
            // which start field was set.
            if (routeName() != null) {
                throw IllegalStateException("You must set a start destination route")
            } else {
                throw IllegalStateException("You must set a start destination id")
            }
        } else {
            val startRoute = route
            if (startRoute != null) {
                graph.setStartDestinationRoute(startRoute)
            } else {
                val startClass = routeClass
                if (startClass != null) {
                    // A class start needs a serializer for that class, plus RouteExtractor to read
                    // each destination's route string.
                    graph.setStartDestinationType(SerializerLookup.serializerOf(startClass), RouteExtractor)
                } else {
                    val startObject = startDestination
                    if (startObject != null) {
                        graph.setStartDestinationObject(startObject)
                    } else {
                        // Reached only with a nonzero destinationId, because the case where
                        // everything is unset already threw.
                        graph.setStartDestinationId(destinationId)
                    }
                }
            }
            return graph
        }
    }

    public object RouteExtractor : (Destination) -> String {
        override fun invoke(it: Destination): String {
            // The non-null assertion throws if a destination has no route string.
            return it.routeString()!!
        }
    }
}

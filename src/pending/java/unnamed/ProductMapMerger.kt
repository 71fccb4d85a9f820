/*
 * Gathers result maps from every registered module that is a ResultMapProvider, running the
 * providers concurrently in the owner's scope and merging each non-empty map into the shared
 * results map.
 */
package unnamed

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

public class ProductMapMerger(private val owner: ModuleManager, private val results: MutableMap<Any?, Any>) {

  // Collects each provider's map concurrently and merges the non-empty ones into results.
  public suspend fun merge(): List<Unit> {
    return owner.host.environment().registry().getAll(Module::class.java)
      .filterIsInstance<ResultMapProvider>()
      .map { provider ->
        ModuleChecks.check(provider)
        // Each provider is checked before its coroutine starts. awaitAll returns one Unit per
        // provider and throws if any of them fails.
        owner.scope.async {
          val provided = provider.provideResults()
          if (provided.isNotEmpty()) {
            results.putAll(provided)
          }
        }
      }
      .awaitAll()
  }
}

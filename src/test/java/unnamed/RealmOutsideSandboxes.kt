package unnamed

import org.junit.Assume.assumeTrue
import org.robolectric.config.AndroidConfigurer
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.Interceptors
import org.robolectric.internal.bytecode.ShadowProviders

/**
 * Robolectric's class loading for this suite (found as a plugin through META-INF/services): Realm's
 * classes, and the kbson types its API takes, load once in the JVM's class loader, outside the
 * sandboxes. Realm's native library binds to the one class loader that loads it, and the app may
 * open a Realm in any sandbox, several of which run in one JVM.
 */
class RealmOutsideSandboxes(shadowProviders: ShadowProviders) : AndroidConfigurer(shadowProviders) {
    override fun configure(builder: InstrumentationConfiguration.Builder, interceptors: Interceptors) {
        super.configure(builder, interceptors)
        builder.doNotAcquirePackage("io.realm.kotlin.").doNotAcquirePackage("org.mongodb.kbson.")
    }
}

/** Realm's JVM native library ships for Linux x86-64 only: elsewhere a test that opens a Realm stops here. */
fun assumeRealmLoads() = assumeTrue(
    "Realm's JVM native library loads on Linux x86-64 only",
    System.getProperty("os.name") == "Linux" && System.getProperty("os.arch") in setOf("amd64", "x86_64"),
)

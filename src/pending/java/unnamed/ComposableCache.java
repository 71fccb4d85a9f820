/*
 * Singleton holding one shared composable lambda, built once at class load around the icon-button
 * content and returned by getContent.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class ComposableCache {

    public static final ComposableCache INSTANCE = new ComposableCache();

    public static Function2 composableLambda = ComposableLambdas.create(1821848304, false, IconButtonComposable.INSTANCE);

    public final Function2 getContent() {
        return composableLambda;
    }
}

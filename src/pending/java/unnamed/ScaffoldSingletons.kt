/*
 * Wraps each ScaffoldLambda object in a ComposableLambdaInstance keyed by the same number that
 * object passes to traceEventStart. lambda1 to lambda4 read the mutable fields lambda8 to lambda11
 * on every access, so reassigning a field changes what the matching getter returns.
 */
package unnamed

import androidx.compose.runtime.Composer

public object ScaffoldSingletons {
    @JvmField
    public var lambda8: Function2<Composer, Int, Unit> = ComposableLambdaInstance(
        1519764251, false, ScaffoldLambda1
    )

    @JvmField
    public var lambda9: Function2<Composer, Int, Unit> = ComposableLambdaInstance(
        836907051, false, ScaffoldLambda2
    )

    @JvmField
    public var lambda10: Function2<Composer, Int, Unit> = ComposableLambdaInstance(
        -297736342, false, ScaffoldLambda3
    )

    @JvmField
    public var lambda11: Function2<Composer, Int, Unit> = ComposableLambdaInstance(
        1545895435, false, ScaffoldLambda4
    )

    public val lambda1: Function2<Composer, Int, Unit>
        get() = lambda8

    public val lambda2: Function2<Composer, Int, Unit>
        get() = lambda9

    public val lambda3: Function2<Composer, Int, Unit>
        get() = lambda10

    public val lambda4: Function2<Composer, Int, Unit>
        get() = lambda11
}

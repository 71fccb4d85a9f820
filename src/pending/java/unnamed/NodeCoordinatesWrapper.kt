/*
 * Implements LayoutCoordinates over a node coordinator. Most queries are forwarded to the object
 * returned by its b2(), and point conversions are shifted by rootOffset. Z is the core conversion,
 * and W calls it with sourceIsInsideLookahead set to true. Z has three routes: a shared ancestor
 * found through r2(...).A2(), a shared root only, or a source that is not a wrapper, which is
 * first resolved against the root's c2() and recursed on.
 */
package unnamed

import androidx.compose.ui.node.i
import androidx.compose.ui.node.l

@Suppress("DEPRECATION", "INVISIBLE_MEMBER")
class NodeCoordinatesWrapper(
    val nodeCoordinator: i
) : LayoutCoordinates {
    /**
     * The getter re-reads b2() from the coordinator on every access instead of caching it.
     */
    val measureDelegate: l
        get() = nodeCoordinator.b2()

    /**
     * Recomputed on every read. C0, f0, v and R all use it, so each of those calls walks to the
     * root again.
     */
    val rootOffset: Long
        get() {
            val rootDelegate = zp4.a(nodeCoordinator)
            val coordinatorsRoot = rootDelegate.F1()
            return cz5.q(
                W(coordinatorsRoot, cz5.b.c()),
                measureDelegate.W(
                    rootDelegate.b2(),
                    cz5.b.c()
                )
            )
        }

    /**
     * Attachment is answered by the delegate, and w0 checks it before walking to the parent.
     */
    override fun M(): Boolean = measureDelegate.M()

    /**
     * Fixing the flag to true means every h2 call in Z receives false.
     */
    override fun W(sourceCoordinates: LayoutCoordinates, relativeToSurface: Long): Long =
        Z(sourceCoordinates, relativeToSurface, true)

    override fun Z(
        sourceCoordinates: LayoutCoordinates,
        relativeToSource: Long,
        sourceIsInsideLookahead: Boolean
    ): Long {
        // Only wrapper sources expose a node coordinator, so only they can take the ancestor or
        // root routes; any other source uses the else branch.
        if (sourceCoordinates is NodeCoordinatesWrapper) {
            val source = sourceCoordinates.nodeCoordinator
            source.b2().T2()
            // Found through the delegate's r2 with the source's b2(); whether A2() is null alone
            // chooses between the two routes below.
            val sharedAncestor = measureDelegate.r2(
                source.b2()
            ).A2()
            return if (sharedAncestor != null) {
                // we are on the same chain, we can meet at the shared ancestor
                val position =
                    nz3.n(
                        source.h2(
                            sharedAncestor,
                            !sourceIsInsideLookahead
                        ),
                        oz3.d(relativeToSource)
                    )
                // Combines the source position with this coordinator's h2 offset to the same
                // ancestor through nz3.m, then repacks the j and k parts with dz5.a into the Long
                // return type.
                val targetPosition =
                    nz3.m(
                        position,
                        nodeCoordinator.h2(
                            sharedAncestor, !sourceIsInsideLookahead
                        )
                    )
                dz5.a(
                    nz3.j(targetPosition),
                    nz3.k(targetPosition)
                )
            } else {
                // we only have the root in common
                val sourceRoot = zp4.a(source)
                // Joins the source's h2 to its own root, that root's K1() and the incoming point,
                // each through nz3.n.
                val positionInRoot =
                    nz3.n(
                        nz3.n(
                            source.h2(
                                sourceRoot,
                                !sourceIsInsideLookahead
                            ), sourceRoot.K1()
                        ), oz3.d(relativeToSource)
                    )
                val targetCoordinatesRoot = zp4.a(nodeCoordinator)
                // The same two terms are taken for this coordinator against its own root and
                // combined with positionInRoot through nz3.m.
                val targetCoordinatesPosition =
                    nz3.m(
                        positionInRoot,
                        nz3.n(
                            nodeCoordinator.h2(
                                targetCoordinatesRoot, !sourceIsInsideLookahead
                            ),
                            targetCoordinatesRoot.K1()
                        )
                    )
                val targetPosition = dz5.a(
                    nz3.j(targetCoordinatesPosition),
                    nz3.k(targetCoordinatesPosition)
                )
                // The last step goes to the Z of each root's b2().G2(), keeping the flag
                // unchanged; the !! throws NullPointerException if either G2() is null.
                targetCoordinatesRoot.b2().G2()!!.Z(
                    sourceRoot.b2().G2()!!,
                    targetPosition,
                    sourceIsInsideLookahead
                )
            }
        } else {
            // Here sourceRoot is this wrapper's own root. The point is first passed through Z with
            // the root's c2() as source, and the result is combined with the root F1()'s Z of the
            // real source at cz5.b.c().
            val sourceRoot = zp4.a(nodeCoordinator)
            val rootPosition =
                Z(
                    sourceRoot.c2(),
                    relativeToSource,
                    sourceIsInsideLookahead
                )
            return cz5.r(
                rootPosition,
                sourceRoot.b2().F1().Z(
                    sourceCoordinates,
                    cz5.b.c(),
                    sourceIsInsideLookahead
                )
            )
        }
    }

    /**
     * C0 and f0 apply the rootOffset shift with cz5.r before delegating, while v and R apply it
     * after delegating.
     */
    override fun C0(relativeToSource: Long): Long {
        return measureDelegate.C0(cz5.r(relativeToSource, rootOffset))
    }

    override fun f0(relativeToLocal: Long): Long {
        return measureDelegate.f0(cz5.r(relativeToLocal, rootOffset))
    }

    override fun v(relativeToLocal: Long): Long {
        return cz5.r(measureDelegate.v(relativeToLocal), rootOffset)
    }

    override fun R(source: Long): Long {
        return cz5.r(measureDelegate.R(source), rootOffset)
    }

    /**
     * Unlike the point conversions, bounds are delegated with no rootOffset shift.
     */
    override fun Y(sourceCoordinates: LayoutCoordinates, clipBounds: Boolean): sh7 {
        return measureDelegate.Y(sourceCoordinates, clipBounds)
    }

    /**
     * Built from the coordinator's a1() and Q0() through wz3.a, not from the delegate.
     */
    override fun b(): Long = wz3.a(nodeCoordinator.a1(), nodeCoordinator.Q0())

    override fun w0(): LayoutCoordinates? {
        // dw3.b is called when detached, and execution continues only if that call returns.
        if (!M()) {
            dw3.b("LayoutCoordinate operations are only valid when isAttached is true")
        }
        // Walks v1(), n0() and G2() from the delegate. A null G2() or A2() makes the result null
        // instead of throwing.
        val parentLookaheadDelegate = measureDelegate
            .v1().n0().G2()
        return parentLookaheadDelegate?.A2()?.F1()
    }

    /**
     * Matrix calls pass straight to the delegate with no rootOffset applied.
     */
    override fun i0(matrix: FloatArray) {
        measureDelegate.i0(matrix)
    }

    override fun N(sourceCoordinates: LayoutCoordinates, matrix: FloatArray) {
        measureDelegate.N(sourceCoordinates, matrix)
    }
}

/*
 * Copy-on-write helpers for arrays of key/value pairs mixed with PersistentHashMapNode entries.
 * Each one returns a new array and leaves the input unchanged.
 */
package unnamed

internal object ArrayOps {
    fun insertPair(array: Array<Any?>, i: Int, k: Any?, v: Any?) = insertPairCopy(array, i, k, v)
    fun removePair(array: Array<Any?>, i: Int) = removePairCopy(array, i)
    fun removeAt(array: Array<Any?>, i: Int) = removeOneCopy(array, i)
    fun replaceWithNodeAt(array: Array<Any?>, i: Int, j: Int, node: PersistentHashMapNode) = replaceWithNodeAtCopy(array, i, j, node)
    fun insertPairAt(array: Array<Any?>, i: Int, j: Int, k: Any?, v: Any?) = insertPairAtCopy(array, i, j, k, v)
    /**
     * Takes a 5-bit slice of the hash in the range 0..31. For example, hash 0x45 at level 5 gives
     * 0x45 shr 5 = 2, and 2 and 0x1f = 2.
     */
    fun indexAtLevel(hash: Int, level: Int) = (hash shr level) and 0x1f

    private fun insertPairCopy(array: Array<Any?>, i: Int, k: Any?, v: Any?): Array<Any?> {
        // For example, [a,b,c,d] with i=2 gives [a,b,k,v,c,d].
        val result = arrayOfNulls<Any>(array.size + 2)
        array.copyInto(result, 0, 0, i)
        array.copyInto(result, i + 2, i, array.size)
        result[i] = k
        result[i + 1] = v
        return result
    }

    private fun removePairCopy(array: Array<Any?>, i: Int): Array<Any?> {
        val result = arrayOfNulls<Any>(array.size - 2)
        array.copyInto(result, 0, 0, i)
        array.copyInto(result, i, i + 2, array.size)
        return result
    }

    private fun removeOneCopy(array: Array<Any?>, i: Int): Array<Any?> {
        val result = arrayOfNulls<Any>(array.size - 1)
        array.copyInto(result, 0, 0, i)
        array.copyInto(result, i, i + 1, array.size)
        return result
    }

    /**
     * Drops the pair at i and places node in slot j-2, so the array shrinks by one. This needs i+2
     * <= j. For example, [k0,v0,k1,v1,N] with i=0 and j=4 gives [k1,v1,node,N].
     */
    private fun replaceWithNodeAtCopy(array: Array<Any?>, i: Int, j: Int, node: PersistentHashMapNode): Array<Any?> {
        val result = arrayOfNulls<Any>(array.size - 1)
        array.copyInto(result, 0, 0, i)
        array.copyInto(result, i, i + 2, j)
        result[j - 2] = node
        array.copyInto(result, j - 1, j, array.size)
        return result
    }

    /**
     * Replaces the single slot at i with a pair inserted at j, where j <= i. The overlapping
     * copies within the same array are handled by copyInto. For example, [a,b,c,d,e] with i=3 and
     * j=1 gives [a,k,v,b,c,e].
     */
    private fun insertPairAtCopy(array: Array<Any?>, i: Int, j: Int, k: Any?, v: Any?): Array<Any?> {
        return array.copyOf(array.size + 1).also {
            it.copyInto(it, i + 2, i + 1, array.size)
            it.copyInto(it, j + 2, j, i)
            it[j] = k
            it[j + 1] = v
        }
    }
}

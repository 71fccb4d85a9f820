package unnamed

/**
 * Creates a vector with 1 dimension
 */
fun newVector1D(v0: Float): VectorOne {
    return VectorOne(v0)
}

/**
 * Create a vector with 2 dimensions
 */
fun newVector2D(v0: Float, v1: Float): VectorTwo {
    return VectorTwo(v0, v1)
}

/**
 * Create a vector with 3 dimensions
 */
fun newVector3D(v0: Float, v1: Float, v2: Float): VectorThree {
    return VectorThree(v0, v1, v2)
}

fun newVector4D(v0: Float, v1: Float, v2: Float, v3: Float): VectorFour {
    return VectorFour(v0, v1, v2, v3)
}

/**
 * Create a new vector of the same dimension
 */
fun newInstanceOf(other: Vector): Vector {
    return other.newInstance()
}

/**
 * Copies the data from another vector into [a] without creating a new instance
 */
fun copyInto(a: Vector, other: Vector) {
    for (i in 0 until a.size) {
        // other needs at least a.size entries; any entries past that are left uncopied.
        a[i] = other[i]
    }
}

/**
 * Creates a copy of [a] in a new instance obtained from [newInstanceOf]
 */
fun copyVector(a: Vector): Vector {
    val b = newInstanceOf(a)
    // Bounds come from b's size, so a must hold at least that many entries.
    for (i in 0 until b.size) {
        b[i] = a[i]
    }
    return b
}

package unnamed

/** Icons the screens name by their use. */
object IconIds {
    val INFO = R.drawable.ic_info
}

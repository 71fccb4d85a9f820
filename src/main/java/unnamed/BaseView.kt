package unnamed

/** A screen that a [BasePresenter] drives. */
interface BaseView

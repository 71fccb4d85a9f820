package unnamed

// Resource holders that the account screens name; each stands for one kind of R's resources.
typealias AaaColor = R.color
typealias AaaCoreString = R.string
typealias AaaDrawable = R.drawable
typealias AaaString = R.string
typealias AccountStrings = R.string
typealias CommonColorRes = R.color
typealias CommonDrawableRes = R.drawable
typealias CommonStringRes = R.string
typealias CoreResources2 = R.string
typealias CoreResources4 = R.string
typealias DesignColorRes = R.color
typealias LoginIcons = R.drawable
typealias LoginPlurals = R.plurals
typealias LoginStrings = R.string
typealias PreLoginStringRes = R.string
typealias StringRes = R.string
typealias StringRes2 = R.string
typealias StringResources4 = R.string
typealias ThemeColors = R.color

package unnamed

/* The same mappings called with the kind as argument (the permission screens and view model). */
internal fun createPrimerConfig(kind: PermissionKind) = kind.createPrimerConfig()

internal fun createSettingsPrimerConfig(kind: PermissionKind) = kind.createSettingsPrimerConfig()

internal fun getPrimerText(kind: PermissionKind, isSettingsPrimer: Boolean) = kind.getPrimerText(isSettingsPrimer)

internal fun getRationale(kind: PermissionKind) = kind.getRationale()

internal fun getPermissions(kind: PermissionKind) = kind.getPermissions()

/*
 * Maps each PermissionKind to the string resources, plain texts and manifest permission names used
 * when asking the user for that permission. getTitleRes and getSummaryRes choose resources, and
 * for location kinds the choice depends on the running SDK level. The two primer builders pass
 * those choices into PrimerConfig: the prompt primer takes its prompt title from getSummaryRes,
 * while the settings primer takes it from getTitleRes and sets isSettingsPrimer. getPermissions
 * gives the permission names to request, and getRationale and getPrimerText return fixed strings.
 * Each function is a lookup on the receiver and Build.VERSION.SDK_INT alone, with no shared state
 * and no required call order.
 */
package unnamed

import android.os.Build

/**
 * Returns the title resource for this kind. The when has no else, so a new PermissionKind will not
 * compile until it gets a branch here.
 */
internal fun PermissionKind.getTitleRes(): Int {
  return when (this) {
    // All four location kinds share one title chosen by SDK level. For example, SDK_INT 30 (R)
    // fails the first test, matches the second and yields rally_settings_title_allow_all_the_time.
    PermissionKind.BackgroundLocation,
    PermissionKind.FineAndBackgroundLocation,
    PermissionKind.FineLocation,
    PermissionKind.FineAndCoarseLocation ->
      when {
        // Versions below Q take this branch, Q and R share the next one, and anything above R
        // falls to else.
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ->
          R.string.rally_permission_title_all_the_time_background_location
        Build.VERSION.SDK_INT == Build.VERSION_CODES.Q ||
            Build.VERSION.SDK_INT == Build.VERSION_CODES.R ->
          R.string.rally_settings_title_allow_all_the_time
        else ->
          R.string.rally_permission_title_background_location
      }
      PermissionKind.Phone -> R.string.rally_permission_title_phone

      PermissionKind.PhysicalActivity -> R.string.rally_permission_title_physical_activity

      PermissionKind.Bluetooth -> R.string.rally_permission_title_nearby_devices

      PermissionKind.BatteryOptimization -> R.string.rally_permission_title_battery_optimization

    PermissionKind.HighAccuracy -> R.string.rally_permission_title_location_accuracy
  }
}

/**
 * Returns the body resource for this kind's prompt. createPrimerConfig uses it as promptTitleRes.
 */
internal fun PermissionKind.getSummaryRes(): Int {
  return when (this) {

    PermissionKind.BackgroundLocation, PermissionKind.FineAndBackgroundLocation ->
      when {
        // This bound is <= Q, while getTitleRes uses < Q. At SDK_INT 29 (Q), the title therefore
        // gives rally_settings_title_allow_all_the_time but the summary gives
        // rally_permission_dialog_body_background_location, so moving one boundary does not move
        // the other.
        Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q ->
          R.string.rally_permission_dialog_body_background_location
        Build.VERSION.SDK_INT == Build.VERSION_CODES.R ->
          R.string.rally_settings_title_allow_all_the_time
        else ->
          R.string.rally_permission_title_background_location
      }

    // These kinds have no ACCESS_BACKGROUND_LOCATION in getPermissions, yet they use this body on
    // every SDK level with no version check.
    PermissionKind.FineLocation, PermissionKind.FineAndCoarseLocation ->
      R.string.rally_permission_dialog_body_background_location
    PermissionKind.Phone -> R.string.rally_permission_dialog_body_phone
    PermissionKind.PhysicalActivity -> R.string.rally_permission_dialog_body_physical_activity
    PermissionKind.Bluetooth -> R.string.rally_permission_dialog_body_nearby_devices
    PermissionKind.BatteryOptimization -> R.string.rally_permission_dialog_body_battery_optimization
    PermissionKind.HighAccuracy -> R.string.rally_permission_title_location_accuracy
  }
}

/**
 * Builds the config for the primer shown before the system prompt. Only the location branches pass
 * button and prompt body resources; the other branches leave those to PrimerConfig's defaults, and
 * no branch sets isSettingsPrimer.
 */
internal fun PermissionKind.createPrimerConfig(): PrimerConfig {
  return when (this) {

    PermissionKind.FineAndCoarseLocation, PermissionKind.FineLocation ->
      PrimerConfig(
        primerTitleRes = R.string.rally_primer_prompt_title_location_subject_in_use,
        primerBodyRes = R.string.rally_primer_prompt_body_location_subject_in_use,
        promptTitleRes = getSummaryRes(),
        kind = this,
        negativeButtonRes = R.string.rally_not_now_button,
        positiveButtonRes = R.string.rally_continue_button,
        promptBodyRes = R.string.rally_permission_rationale_body_location_in_use
      )

    // Background location kinds use the background primer texts and rationale body. Their prompt
    // title still varies by SDK level through getSummaryRes.
    PermissionKind.BackgroundLocation, PermissionKind.FineAndBackgroundLocation ->
      PrimerConfig(
        primerTitleRes = R.string.rally_primer_prompt_title_location_subject_background,
        primerBodyRes = R.string.rally_primer_prompt_body_location_subject_background,
        promptTitleRes = getSummaryRes(),
        kind = this,
        negativeButtonRes = R.string.rally_not_now_button,
        positiveButtonRes = R.string.rally_continue_button,
        promptBodyRes = R.string.rally_permission_rationale_body_background_location
      )

    // From here on, the branches differ only in their primer title and body resources.
    PermissionKind.Phone ->
      PrimerConfig(
        primerTitleRes = R.string.rally_primer_prompt_title_phone_permission,
        primerBodyRes = R.string.rally_primer_prompt_body_phone_permission,
        promptTitleRes = getSummaryRes(),
        kind = this
      )

    PermissionKind.PhysicalActivity ->
      PrimerConfig(
        primerTitleRes = R.string.rally_primer_prompt_title_physical_activity_permission,
        primerBodyRes = R.string.rally_primer_prompt_body_physical_activity_permission,
        promptTitleRes = getSummaryRes(),
        kind = this
      )

    PermissionKind.Bluetooth ->
      PrimerConfig(
        primerTitleRes = R.string.rally_primer_prompt_title_bluetooth_permission,
        primerBodyRes = R.string.rally_primer_prompt_body_blutooth_permission,
        promptTitleRes = getSummaryRes(),
        kind = this
      )

    PermissionKind.BatteryOptimization ->
      PrimerConfig(
        primerTitleRes = R.string.rally_primer_prompt_title_battery_optimization_permission,
        primerBodyRes = R.string.rally_primer_prompt_body_battery_optimization_permission,
        promptTitleRes = getSummaryRes(),
        kind = this
      )

    PermissionKind.HighAccuracy ->
      PrimerConfig(
        primerTitleRes = R.string.rally_primer_prompt_title_high_accuracy_permission,
        primerBodyRes = R.string.rally_primer_prompt_body_high_accuracy_permission,
        promptTitleRes = getSummaryRes(),
        kind = this
      )
  }
}

/**
 * Builds the config for the settings path of the primer. promptTitleRes comes from getTitleRes
 * rather than getSummaryRes, every branch sets isSettingsPrimer, and the location, Phone and
 * PhysicalActivity bodies use rally_primer_settings_* resources.
 */
internal fun PermissionKind.createSettingsPrimerConfig(): PrimerConfig {
  return when (this) {

    PermissionKind.FineAndCoarseLocation, PermissionKind.FineLocation ->
      PrimerConfig(
        primerTitleRes = R.string.rally_primer_prompt_title_location_subject_in_use,
        primerBodyRes = R.string.rally_primer_settings_body_location_subject_in_use,
        promptTitleRes = getTitleRes(),
        kind = this,
        negativeButtonRes = R.string.rally_not_now_button,
        positiveButtonRes = R.string.rally_continue_button,
        promptBodyRes = R.string.rally_permission_rationale_body_location_in_use,
        isSettingsPrimer = true
      )

    PermissionKind.FineAndBackgroundLocation, PermissionKind.BackgroundLocation ->
      PrimerConfig(
        primerTitleRes = R.string.rally_primer_prompt_title_location_subject_background,
        // The settings wording depends on the Android version
        primerBodyRes =
          when {
            // The SDK split matches getTitleRes: below Q gives the in-use settings body, Q and R
            // give the _r body, and SDK_INT 31 or later reaches else.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ->
              R.string.rally_primer_settings_body_location_subject_in_use
            Build.VERSION.SDK_INT == Build.VERSION_CODES.Q ||
                Build.VERSION.SDK_INT == Build.VERSION_CODES.R ->
              R.string.rally_primer_settings_body_location_subject_background_r
            else ->
              R.string.rally_primer_settings_body_location_subject_background
          },
        promptTitleRes = getTitleRes(),
        kind = this,
        negativeButtonRes = R.string.rally_not_now_button,
        positiveButtonRes = R.string.rally_continue_button,
        promptBodyRes = R.string.rally_permission_rationale_body_background_location,
        isSettingsPrimer = true
      )

    PermissionKind.Phone ->
      PrimerConfig(
        primerTitleRes = R.string.rally_primer_prompt_title_phone_permission,
        primerBodyRes = R.string.rally_primer_settings_body_phone_permission,
        promptTitleRes = getTitleRes(),
        kind = this,
        isSettingsPrimer = true
      )

    PermissionKind.PhysicalActivity ->
      PrimerConfig(
        primerTitleRes = R.string.rally_primer_prompt_title_physical_activity_permission,
        primerBodyRes = R.string.rally_primer_settings_body_physical_activity_permission,
        promptTitleRes = getTitleRes(),
        kind = this,
        isSettingsPrimer = true
      )

    // Bluetooth, BatteryOptimization and HighAccuracy reuse their prompt primer bodies, so both
    // primer paths show the same body for these kinds.
    PermissionKind.Bluetooth ->
      PrimerConfig(
        primerTitleRes = R.string.rally_primer_prompt_title_bluetooth_permission,
        primerBodyRes = R.string.rally_primer_prompt_body_blutooth_permission,
        promptTitleRes = getTitleRes(),
        kind = this,
        isSettingsPrimer = true
      )

    PermissionKind.BatteryOptimization ->
      PrimerConfig(
        primerTitleRes = R.string.rally_primer_prompt_title_battery_optimization_permission,
        primerBodyRes = R.string.rally_primer_prompt_body_battery_optimization_permission,
        promptTitleRes = getTitleRes(),
        kind = this,
        isSettingsPrimer = true
      )

    PermissionKind.HighAccuracy ->
      PrimerConfig(
        primerTitleRes = R.string.rally_primer_prompt_title_high_accuracy_permission,
        primerBodyRes = R.string.rally_primer_prompt_body_high_accuracy_permission,
        promptTitleRes = getTitleRes(),
        kind = this,
        isSettingsPrimer = true
      )
  }
}

/**
 * Only the four location kinds get a rationale. Because this when has an else, a new kind will not
 * fail to compile here; it returns an empty string instead.
 */
internal fun PermissionKind.getRationale(): String {
  return when (this) {
    PermissionKind.FineAndCoarseLocation,
    PermissionKind.FineLocation,
    PermissionKind.FineAndBackgroundLocation,
    PermissionKind.BackgroundLocation ->
      "why do you need my location"
    else -> ""
  }
}

/**
 * Picks a fixed label from the kind and the primer type. BatteryOptimization and HighAccuracy
 * ignore isSettingsPrimer and return the same label either way.
 */
internal fun PermissionKind.getPrimerText(isSettingsPrimer: Boolean) =
  when (this) {
    PermissionKind.BackgroundLocation,
    PermissionKind.FineAndBackgroundLocation,
    PermissionKind.FineAndCoarseLocation,
    PermissionKind.FineLocation ->
      if (isSettingsPrimer) "location settings primer"
      else "location prompt primer"
    PermissionKind.Phone -> if (isSettingsPrimer) "phone settings primer"
                            else "phone prompt primer"
    PermissionKind.PhysicalActivity ->
      if (isSettingsPrimer) "activity settings primer"
      else "activity prompt primer"
    PermissionKind.Bluetooth ->
      if (isSettingsPrimer) "nearby devices settings primer"
      else "nearby devices prompt primer"
    PermissionKind.BatteryOptimization -> "battery optimization prompt primer"
    PermissionKind.HighAccuracy -> "location accuracy settings primer"
  }

/**
 * Lists the manifest permission names to request for this kind. Combined kinds return several
 * names in one array.
 */
internal fun PermissionKind.getPermissions(): Array<String> {
  return when (this) {
    PermissionKind.FineLocation -> arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION)

    // Fine and coarse location are requested together here, while FineLocation asks for fine
    // location only.
    PermissionKind.FineAndCoarseLocation ->
      arrayOf(
        android.Manifest.permission.ACCESS_FINE_LOCATION,
        android.Manifest.permission.ACCESS_COARSE_LOCATION
      )

    PermissionKind.BackgroundLocation ->
      arrayOf(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)

    // Pairs fine location with background location in one array, whereas BackgroundLocation alone
    // requests only the background permission.
    PermissionKind.FineAndBackgroundLocation ->
      arrayOf(
        android.Manifest.permission.ACCESS_FINE_LOCATION,
        android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
      )

    PermissionKind.Phone -> arrayOf(android.Manifest.permission.READ_PHONE_STATE)

    PermissionKind.PhysicalActivity -> arrayOf(android.Manifest.permission.ACTIVITY_RECOGNITION)

    PermissionKind.Bluetooth -> arrayOf(android.Manifest.permission.BLUETOOTH_CONNECT)

    // BatteryOptimization and HighAccuracy return an empty array, so neither kind maps to any
    // manifest permission name.
    PermissionKind.BatteryOptimization -> arrayOf()
    PermissionKind.HighAccuracy -> arrayOf()
  }
}

package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.Labeled
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/**
 * Battery snapshot. Level is kept raw beside scale rather than as a percentage, so a reader works
 * out the charge as level / scale. For example, 45 / 100 gives 45%.
 */
internal data class BatteryTuple(
    @SerializedName(LEVEL) private val level: Int,
    @SerializedName(HEALTH) private val health: Int,
    @SerializedName(PLUGGED) private val plugged: Int,
    @SerializedName(SCALE) private val scale: Int,
    @SerializedName(IS_PRESENT) private val isPresent: Boolean,
    @SerializedName(STATUS) private val status: Int,
    @SerializedName(TECHNOLOGY) private val technology: String?,
    @SerializedName(TEMPERATURE) private val temperature: Int,
    @SerializedName(VOLTAGE) private val voltage: Int,
    @SerializedName(IS_LOW) private val isLow: Boolean,
    @SerializedName(IS_POWER_SAVE) private val isPowerSave: Boolean,
    @SerializedName(TIMESTAMP) private val timestamp: Long
) : BaseData(), Tuple, Labeled {

  override fun name() = "battery"

  private companion object {
    private const val LEVEL = "level"
    private const val HEALTH = "health"
    private const val PLUGGED = "plugged"
    private const val SCALE = "scale"
    /**
     * These JSON keys drop the "is" prefix: isPresent, isLow and isPowerSave are written as
     * "present", "low" and "power_save".
     */
    private const val IS_PRESENT = "present"
    private const val STATUS = "status"
    private const val TECHNOLOGY = "technology"
    private const val TEMPERATURE = "temperature"
    private const val VOLTAGE = "voltage"
    private const val IS_LOW = "low"
    private const val IS_POWER_SAVE = "power_save"
    private const val TIMESTAMP = "ts"
  }
}

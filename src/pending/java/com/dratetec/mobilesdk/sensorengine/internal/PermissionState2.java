/*
 * Immutable value of four integer permission states. Gson reads and writes it under the keys given
 * by SerializedName. Equality, hash and text form are built from all four fields.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.google.gson.annotations.SerializedName;

public final class PermissionState2 {
    /**
     * Gson uses the annotation for the JSON key, not the field name. Renaming a field keeps the
     * format, but changing a key stops JSON written with the old key from mapping onto it.
     */
    @SerializedName("gps_loc")
    private final int gpsPermission;
    @SerializedName("activity_perm")
    private final int activityPermission;
    @SerializedName("phone_call_perm")
    private final int phonePermission;
    @SerializedName("bluetooth_perm")
    private final int bluetoothPermission;

    public PermissionState2(int gpsPermission, int activityPermission, int phonePermission, int bluetoothPermission) {
        this.gpsPermission = gpsPermission;
        this.activityPermission = activityPermission;
        this.phonePermission = phonePermission;
        this.bluetoothPermission = bluetoothPermission;
    }

    public int getActivityPermission() {
        return this.activityPermission;
    }

    public int getBluetoothPermission() {
        return this.bluetoothPermission;
    }

    public int getGpsPermission() {
        return this.gpsPermission;
    }

    public int getPhonePermission() {
        return this.phonePermission;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof PermissionState2)) {
                return false;
            }
            PermissionState2 permissionState2 = (PermissionState2) obj;
            // Equal only when all four values match; the same instance short-circuits to true.
            if (this.gpsPermission != permissionState2.gpsPermission || this.activityPermission != permissionState2.activityPermission || this.phonePermission != permissionState2.phonePermission || this.bluetoothPermission != permissionState2.bluetoothPermission) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        // Integer.hashCode returns the value itself, so this starts at gps * 31 (gps 2 gives 62).
        // Activity and phone are folded in through HashCodes.combine with factor 31, and bluetooth
        // is added last without a multiply.
        int hashCode = Integer.hashCode(this.gpsPermission) * 31;
        int combined = HashCodes.combine(this.activityPermission, hashCode, 31);
        int combined2 = HashCodes.combine(this.phonePermission, combined, 31);
        return Integer.hashCode(this.bluetoothPermission) + combined2;
    }

    public String toString() {
        return "PermissionState(gpsPermission=" + this.gpsPermission + ", activityPermission=" + this.activityPermission + ", phonePermission=" + this.phonePermission + ", bluetoothPermission=" + this.bluetoothPermission + ")";
    }
}

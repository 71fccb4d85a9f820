/*
 * Three-valued state: NotPlanted, Planting and Planted, with ordinals 0, 1 and 2 in declaration
 * order.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public enum PlantingState {
    NotPlanted,
    Planting,
    Planted;

    private PlantingState() {
    }
}

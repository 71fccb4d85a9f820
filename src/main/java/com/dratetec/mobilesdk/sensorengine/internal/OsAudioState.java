/*
 * Immutable snapshot of seven audio settings with value-based equals, hashCode and toString, so
 * two snapshots with identical fields compare equal and hash alike.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class OsAudioState {
    public final int audioMode;
    public final boolean bluetoothA2dpOn;
    public final boolean bluetoothHeadsetConnected;
    public final boolean headphonesConnected;
    public final boolean musicPlaying;
    public final int outputVolume;
    public final boolean speakerphoneOn;

    /**
     * The arguments follow a different order than the field declarations; outputVolume and
     * audioMode come last.
     */
    public OsAudioState(boolean headphonesConnected, boolean speakerphoneOn, boolean bluetoothA2dpOn, boolean bluetoothHeadsetConnected, boolean musicPlaying, int outputVolume, int audioMode) {
        this.headphonesConnected = headphonesConnected;
        this.speakerphoneOn = speakerphoneOn;
        this.bluetoothA2dpOn = bluetoothA2dpOn;
        this.bluetoothHeadsetConnected = bluetoothHeadsetConnected;
        this.musicPlaying = musicPlaying;
        this.outputVolume = outputVolume;
        this.audioMode = audioMode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OsAudioState)) {
            return false;
        }
        OsAudioState osAudioState = (OsAudioState) obj;
        // All seven fields must match for equality, and the comparison stops at the first field
        // that differs.
        if (this.headphonesConnected != osAudioState.headphonesConnected || this.speakerphoneOn != osAudioState.speakerphoneOn || this.bluetoothA2dpOn != osAudioState.bluetoothA2dpOn || this.bluetoothHeadsetConnected != osAudioState.bluetoothHeadsetConnected || this.musicPlaying != osAudioState.musicPlaying || this.outputVolume != osAudioState.outputVolume || this.audioMode != osAudioState.audioMode) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the five booleans, each counted as 0 or 1, with the multiply-by-31 pattern. With
        // only headphonesConnected true, the steps give 31, 961, 29791, 923521 and finally
        // 28629151.
        int headphones = this.headphonesConnected ? 1 : 0;
        int result = headphones * 31;
        int speakerphone = this.speakerphoneOn ? 1 : 0;
        result = (result + speakerphone) * 31;
        int a2dp = this.bluetoothA2dpOn ? 1 : 0;
        result = (result + a2dp) * 31;
        int headset = this.bluetoothHeadsetConnected ? 1 : 0;
        result = (result + headset) * 31;
        int music = this.musicPlaying ? 1 : 0;
        result = (result + music) * 31;
        // outputVolume is mixed in through IntHashCombiner with the boolean result. Then
        // audioMode's Integer.hashCode, which is its own value, is added, so both ints affect the
        // hash.
        return Integer.hashCode(this.audioMode) + IntHashCombiner.combineIntHash(this.outputVolume, result, 31);
    }

    @Override
    public final String toString() {
        // Produces text of the form OsAudioState(headphonesConnected=true, speakerphoneOn=false,
        // ..., audioMode=0), listing fields in the same order as the constructor.
        StringBuilder sb = new StringBuilder("OsAudioState(headphonesConnected=");
        sb.append(this.headphonesConnected);
        sb.append(", speakerphoneOn=");
        sb.append(this.speakerphoneOn);
        sb.append(", bluetoothA2dpOn=");
        sb.append(this.bluetoothA2dpOn);
        sb.append(", bluetoothHeadsetConnected=");
        sb.append(this.bluetoothHeadsetConnected);
        sb.append(", musicPlaying=");
        sb.append(this.musicPlaying);
        sb.append(", outputVolume=");
        sb.append(this.outputVolume);
        sb.append(", audioMode=");
        sb.append(this.audioMode);
        sb.append(')');
        return sb.toString();
    }
}

package com.dratetec.mobilesdk.recording;

public final class R {
  private R() {}
}

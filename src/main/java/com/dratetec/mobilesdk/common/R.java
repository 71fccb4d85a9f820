package com.dratetec.mobilesdk.common;

public final class R {

  private R() {
  }
}

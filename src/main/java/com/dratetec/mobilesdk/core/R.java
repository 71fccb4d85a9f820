package com.dratetec.mobilesdk.core;

public final class R {

  private R() {
  }
}

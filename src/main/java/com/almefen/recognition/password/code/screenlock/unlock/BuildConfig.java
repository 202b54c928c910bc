package com.almefen.recognition.password.code.screenlock.unlock;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
}

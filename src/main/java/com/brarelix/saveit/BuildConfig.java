package com.brarelix.saveit;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}

package com.github.synenia.android.support.v4;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}

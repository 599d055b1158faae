package com.game.mengchongxy.mi;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}

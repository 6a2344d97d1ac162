package com.google.ads;

/**
 * Stand-in for the AdMob SDK's AdSize (obfuscated name g); a is BANNER, 50 dp high.
 */
public final class g {
  public static final g a = new g(50);

  final int height;

  private g(int height) {
    this.height = height;
  }
}

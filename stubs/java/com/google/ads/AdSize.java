package com.google.ads;

/**
 * Stand-in for the AdMob SDK's AdSize, with only BANNER, 50 dp high.
 */
public final class AdSize {
  public static final AdSize BANNER = new AdSize(50);

  final int height;

  private AdSize(int height) {
    this.height = height;
  }
}

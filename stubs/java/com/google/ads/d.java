package com.google.ads;

import java.util.Set;

/**
 * Stand-in for the AdMob SDK's AdRequest (obfuscated name d): a(f) takes the gender, a(Set) the
 * keywords; the placeholder banner uses neither.
 */
public class d {
  public d a(f gender) {
    return this;
  }

  public d a(Set<String> keywords) {
    return this;
  }
}

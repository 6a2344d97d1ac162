package com.google.ads;

import java.util.Set;

/**
 * Stand-in for the AdMob SDK's AdRequest (obfuscated name d): a(f) sets the gender,
 * a(Set) the keywords.
 */
public class d {
  f gender;
  Set<String> keywords;

  public d a(f gender) {
    this.gender = gender;
    return this;
  }

  public d a(Set<String> keywords) {
    this.keywords = keywords;
    return this;
  }
}

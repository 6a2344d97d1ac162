package com.google.ads;

import java.util.Set;

/**
 * Stand-in for the AdMob SDK's AdRequest: setGender takes the gender, setKeywords the keywords;
 * the placeholder banner uses neither.
 */
public class AdRequest {
  /**
   * Stand-in for AdRequest.ErrorCode. The stand-in AdView never fails, so it has no codes.
   */
  public enum ErrorCode {
  }

  /**
   * Stand-in for AdRequest.Gender.
   */
  public enum Gender {
    /**
     * Only MALE is defined here, while the SDK's Gender also has FEMALE.
     */
    MALE
  }

  public AdRequest setGender(Gender gender) {
    return this;
  }

  public AdRequest setKeywords(Set<String> keywords) {
    return this;
  }
}

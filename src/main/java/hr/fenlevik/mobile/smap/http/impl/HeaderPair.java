package hr.fenlevik.mobile.smap.http.impl;

/**
 * Represents a key-value pair associating HTTP header names and values.
 */
public final class HeaderPair {

  /**
   * Both fields are fixed at construction and never change.
   */
  public final String name;
  public final String value;

  public HeaderPair(String name, String value) {
    this.name = name;
    this.value = value;
  }
}

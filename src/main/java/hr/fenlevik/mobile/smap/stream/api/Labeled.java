/*
 * Gives an implementing object a name returned by name().
 */
package hr.fenlevik.mobile.smap.stream.api;

public interface Labeled {
  String name();
}

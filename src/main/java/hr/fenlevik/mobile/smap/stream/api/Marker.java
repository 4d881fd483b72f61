package hr.fenlevik.mobile.smap.stream.api;

/**
 * Marker interface.
 */
public interface Marker {}

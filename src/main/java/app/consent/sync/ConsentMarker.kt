package app.consent.sync

/**
 * Marker interface.
 */
public interface ConsentMarker

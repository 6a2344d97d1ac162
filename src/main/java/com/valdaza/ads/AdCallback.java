package com.valdaza.ads;

/**
 * Marker interface for ad event callbacks.
 */
public interface AdCallback {
}

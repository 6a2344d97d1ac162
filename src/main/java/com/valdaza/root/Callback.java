package com.valdaza.root;

/**
 * Callback interface for performing an action when binary installation is finished
 */
public interface Callback {
}

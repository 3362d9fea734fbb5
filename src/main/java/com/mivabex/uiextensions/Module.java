package com.mivabex.uiextensions;

/**
 * A part of the reader that the extensions manager loads when a document view is set up, and finds
 * again by its name.
 */
public interface Module {
    String getName();

    boolean loadModule();

    boolean unloadModule();
}

package org.zalrenor.apps.radio;

/**
 * Stand-in for the zalrenor radio library's Network: what the in-tree BaseNetwork implements.
 */
public interface Network {
}

package org.zalrenor.apps.radio;

/**
 * Stand-in for the zalrenor radio library's ConnectionSettings; BaseNetwork only passes it on.
 */
public class ConnectionSettings {
}

package org.zalrenor.apps.radio;

/**
 * Stand-in for the zalrenor radio library's MasterModel: hands out the connection settings.
 */
public interface MasterModel {
    ConnectionSettings getConnectionSettings();
}

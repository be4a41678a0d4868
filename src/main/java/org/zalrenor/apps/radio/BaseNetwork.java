/*
 * Abstract Network base that stores the MasterModel given to its constructor and reads connection
 * settings through that model.
 */
package org.zalrenor.apps.radio;

public abstract class BaseNetwork implements Network
{
    private MasterModel m_masterModel;

    protected BaseNetwork(MasterModel masterModel)
    {
        m_masterModel = masterModel;
    }

    private MasterModel getMasterModel()
    {
        return m_masterModel;
    }

    private org.zalrenor.apps.radio.ConnectionSettings getConnectionSettings()
    {
        return getMasterModel().getConnectionSettings();
    }


}

/*
 * Holds the localizable and SAP interface passed to restoreState on columns and branch data
 * sources; both are stored as given, with no null check.
 */
package com.torvevia.components.explorer.model;

public class StateInfo {
    private ILocalizable localizable;

    private ISAPInterface sapInterface;

    public StateInfo(ILocalizable localizable, ISAPInterface sap) {
        super();
        this.localizable = localizable;
        this.sapInterface = sap;
    }

    public ILocalizable getLocalizable() {
        return localizable;
    }

    public ISAPInterface getSapInterface() {
        return sapInterface;
    }
}

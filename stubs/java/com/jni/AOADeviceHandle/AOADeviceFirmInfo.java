// Stand-in for the disk maker's SDK: firmware info bean, filled by the stand-in device from its
// firmware state (model, version, maker).
package com.jni.AOADeviceHandle;

public class AOADeviceFirmInfo {

    private String fwVersion;
    private String modelName;
    private String manuFacture;

    public String getFwVersion() { return fwVersion; }
    public void setFwVersion(String fwVersion) { this.fwVersion = fwVersion; }
    public String getModelName() { return modelName; }
    public void setModelName(String modelName) { this.modelName = modelName; }
    public String getManuFacture() { return manuFacture; }
    public void setManuFacture(String manuFacture) { this.manuFacture = manuFacture; }
}

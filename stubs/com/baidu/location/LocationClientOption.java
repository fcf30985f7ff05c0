// Stand-in for the Baidu location SDK's request options. The stand-in client takes its fix from
// system properties, so the options are accepted and not used.
package com.baidu.location;

public class LocationClientOption {
    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setPriority(int priority) {
    }
}

// Stand-in for the vivo ad SDK: the privacy switches the app supplies.
package com.vivo.mobilead.model;

public abstract class VCustomController {
    public abstract boolean isCanUseLocation();
    public abstract VLocation getLocation();
    public abstract boolean isCanUsePhoneState();
    public abstract boolean isCanUseApplist();
    public abstract boolean isCanUseWriteExternal();
    public abstract String getImei();
    public abstract boolean isCanUseImsi();
    public abstract boolean isCanPersonalRecommend();
}

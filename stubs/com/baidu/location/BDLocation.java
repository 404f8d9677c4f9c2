// Stand-in for the Baidu location SDK's BDLocation: one result of LocationClient,
// with its kind (TypeNone when no position was found) and the candidate addresses of the position.
package com.baidu.location;

import java.util.List;

public class BDLocation {
    public static final int TypeNone = 0;
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private int locType;
    private List<String> addrList;

    BDLocation(int locType, List<String> addrList) {
        this.locType = locType;
        this.addrList = addrList;
    }

    public int getLocType() {
        return locType;
    }

    /** 该位置的候选地址（无位置时为空） */
    public List<String> getAddrList() {
        return addrList;
    }
}

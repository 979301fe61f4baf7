// Stand-in for the disk maker's SDK: PROPFIND task on the Wi-Fi disk, carried out by WiFiTaskJni
// (depth 0 = the item itself, depth 1 = its children).
package com.wd.jnibean.sendstruct.sendwebdavstruct;

import com.wd.jnibean.sendstruct.BaseSendStruct;

public class PropFindFile extends BaseSendStruct {

    private int depth = 1;

    public PropFindFile(String path, String ip, int port) {
        super(path, ip, port);
    }

    public void setDepth(int depth) { this.depth = depth; }
    public int getDepth() { return depth; }
}

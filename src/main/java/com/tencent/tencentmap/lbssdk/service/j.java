/*
 * Background thread that copies the neighbouring cell list from a.b into the shared list a.g of
 * the given c instance, holding lock a.i, then calls c.access$1300 with false.
 */
package com.tencent.tencentmap.lbssdk.service;

import android.telephony.NeighboringCellInfo;

import java.util.LinkedList;
import java.util.List;

// 获取基站相关信息的后台线程
final class j extends Thread {

    private c a;

    j(c locator) {
        super();
        this.a = locator;
    }

    public final void run() {
        if (a.b != null) {
            List<NeighboringCellInfo> neighboringCellInfo = a.b.getNeighboringCellInfo();
            synchronized (a.i) {

                if (a.g == null) {
                    a.g = new LinkedList();
                }
                a.g.clear();
                // A null result leaves a.g empty instead of keeping stale entries.
                if (neighboringCellInfo != null) {
                    a.g.addAll(neighboringCellInfo);
                }
            }
        }

        c.access$1300(a, false);
    }

}

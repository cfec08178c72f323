/*
 * Returns until 8000 ms have passed since a.M, then calls a.g.a(0) when a.g.b() and a.g.c() both
 * hold, otherwise a.d().
 */
package com.tencent.tencentmap.lbssdk.service;

// 超时检测
final class k implements Runnable {

    private d a;

    k(d provider) {
        this.a = provider;
    }

    public final void run() {
        if (System.currentTimeMillis() - a.M < 8000l) {
            return;
        }
        if (a.g.b() && a.g.c()) {
            a.g.a(0l);
            return;
        }
         a.d();
    }

}

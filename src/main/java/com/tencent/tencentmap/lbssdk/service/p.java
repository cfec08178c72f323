/*
 * Runnable that, when run, calls f.access$1100 on the f instance it was built with.
 */
package com.tencent.tencentmap.lbssdk.service;

final class p implements Runnable {

    private f a;

    p(f scanner) {
        this.a = scanner;
    }

    public final void run() {
        f.access$1100(a);
    }

}

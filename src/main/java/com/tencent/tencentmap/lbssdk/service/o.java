/*
 * Handler bound to the main looper that routes each message code to a method on the d instance,
 * casting message.obj or reading arg1 as each code needs.
 */
package com.tencent.tencentmap.lbssdk.service;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class o extends Handler {

    private d a;

    public o(d provider) {
        // Using the main looper means handleMessage runs on the UI thread whichever thread sends
        // the message.
        super(Looper.getMainLooper());
        this.a = provider;
    }

    @Override
    public final void handleMessage(Message message) {
        // Codes not listed here, such as 7, are dropped silently.
        switch (message.what) {
            case 1:
                d.access$2100(a, (a$c) message.obj);
                break;

            case 2:
                d.access$2200(a, (c$b) message.obj);
                break;

            case 3:
                d.access$2300(a, (f$b) message.obj);
                break;

            case 5:
                d.access$3300(a, message.arg1);
                break;

            case 6:
                d.access$2000(a, (Location) message.obj);
                break;

            case 8:
                int action = message.arg1;
                // An arg1 of 0 passes obj on as a string; any other value calls a.e() unless a.w
                // exists and a.w.a() returns true.
                if (action == 0) {
                    d.access$3400(a, (String) message.obj);
                } else {
                    if ((a.w != null) && a.w.a()) {
                        break;
                    }
                    a.e();
                }
                break;

            case 16:
                Object obj = message.obj;
                // A null obj skips both calls.
                if (obj != null) {
                    d.access$2400(a, (String) obj);
                    d.access$1400(a, null);
                }
                break;

            case 256:
                if (a.B == 1) {
                    a.d();
                }
                break;

            case 4:
                d.access$1900(a, message.arg1);
                break;
        }
    }

}

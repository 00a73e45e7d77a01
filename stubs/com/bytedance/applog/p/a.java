// Stand-in for the AppLog touch tracker: there is no analytics service here, so it records nothing.
package com.bytedance.applog.p;

import android.view.MotionEvent;

public class a {
    public static void b(MotionEvent event) {
    }
}

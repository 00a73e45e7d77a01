/*
 * Converts dp to whole pixels by scaling with screen density and rounding (the 0.5 before
 * truncation), and shows short toasts.
 */
package com.seldevex.skjlb.util;

import android.content.Context;
import android.widget.Toast;

public class DeviceUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

// Stand-in for the mediation ad SDK (no registry here serves it): what its ad objects share.
// A load answers on the main looper; the ad shows once, as a placeholder made in code, and a tap on it
// is a click. A second show, or one on a finishing activity, fails.
package com.bytedance.msdk.api.v2.ad;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;

import java.util.Locale;
import java.util.Random;
import java.util.function.Consumer;

public abstract class StubAd {
    /** The stand-in's one network. */
    public static final int PLATFORM_ID = 1;
    protected static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Random RANDOM = new Random();

    protected final Activity activity;
    private final String adUnitId;
    private String ecpm = "0";
    private int platformId = 0;
    private boolean shown = false;
    private boolean destroyed = false;

    protected StubAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public String getPreEcpm() {
        return ecpm;
    }

    public int getAdNetworkPlatformId() {
        return platformId;
    }

    public void destroy() {
        destroyed = true;
    }

    /** Fills the ad: the network and its price. */
    protected void fill() {
        platformId = PLATFORM_ID;
        ecpm = String.format(Locale.US, "%.2f", 1 + RANDOM.nextInt(10000) / 100.0);
    }

    /** Answers on the main looper: the ad fills unless the ad unit id is empty. */
    protected void load(Runnable loaded, Consumer<AdError> failed) {
        MAIN.post(() -> {
            if (destroyed) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                failed.accept(new AdError(40001, "empty ad unit id"));
                return;
            }
            fill();
            loaded.run();
        });
    }

    /** True for the first show of a live ad only. */
    protected boolean firstShow() {
        if (shown || destroyed) {
            return false;
        }
        shown = true;
        return true;
    }

    /** A solid box with 广告; buttonWord, when given, names a button that runs onButton. */
    protected FrameLayout placeholder(int color, Runnable onClick, String buttonWord, Runnable onButton) {
        FrameLayout view = new FrameLayout(activity);
        view.setBackgroundColor(color);
        view.setOnClickListener(v -> onClick.run());
        TextView word = new TextView(activity);
        word.setText("广告");
        word.setTextColor(Color.WHITE);
        word.setTextSize(24);
        view.addView(word, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        if (buttonWord != null) {
            Button button = new Button(activity);
            button.setText(buttonWord);
            button.setOnClickListener(v -> onButton.run());
            view.addView(button, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        }
        return view;
    }

    /** Runs onShow the first time the view is attached to a window, for an ad not shown before. */
    protected void showWhenAttached(View view, Runnable onShow) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (firstShow()) {
                    onShow.run();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** The failure of a show: of an ad shown before, or on a finishing activity. */
    protected static AdError showError() {
        return new AdError(40002, "ad shown before or activity finishing");
    }

    /** Shows the placeholder full screen in a dialog, closed by back or its close button. */
    protected void showDialog(Activity host, int color, Runnable onClick, Runnable onShow, Runnable onClosed,
            Consumer<AdError> onShowFail) {
        if (host.isFinishing() || !firstShow()) {
            onShowFail.accept(showError());
            return;
        }
        Dialog dialog = new Dialog(host);
        dialog.setContentView(placeholder(color, onClick, "关闭", dialog::dismiss));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setOnDismissListener(d -> onClosed.run());
        dialog.show();
        onShow.run();
    }
}

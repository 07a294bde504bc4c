// Stand-in for the TextLoadingView library (com.dao.textloadingview), which no package registry
// here serves: a "Loading" label whose dots count up while it is shown.
package com.dao.textloadingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class TextLoadingView extends AppCompatTextView {
    private static final long STEP_MS = 400;
    private int dots;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            dots = (dots + 1) % 4;
            showDots();
            postDelayed(this, STEP_MS);
        }
    };

    public TextLoadingView(Context context) {
        this(context, null);
    }

    public TextLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        showDots();
    }

    private void showDots() {
        StringBuilder text = new StringBuilder("Loading");
        for (int i = 0; i < dots; i++) text.append('.');
        setText(text);
    }

    @Override
    protected void onVisibilityChanged(android.view.View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        removeCallbacks(tick);
        if (isShown()) postDelayed(tick, STEP_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}

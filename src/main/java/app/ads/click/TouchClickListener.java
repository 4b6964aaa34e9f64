/*
 * Records where and when a touch goes down and up. When the view's click fires, it passes the
 * recorded coordinates to onAdClicked if ClickValidator allows the click.
 */
package app.ads.click;

import android.view.MotionEvent;
import android.view.View;

import app.ads.sdk.base.core.guard.ClickValidator;

public abstract class TouchClickListener implements View.OnClickListener, View.OnTouchListener {
    public int downX, downY, upX, upY;
    public long downTime, upTime;
    public int source;
    public int toolType;
    public int deviceId;

    public TouchClickListener() {
    }

    @Override
    public void onClick(View v) {
        // A refused click is dropped before onAdClicked runs.
        if (!ClickValidator.isClickAllowed()) return;

        this.onAdClicked(v, this.downX, this.downY, this.upX, this.upY);
    }

    public abstract void onAdClicked(View v, int clickDownX, int clickDownY, int clickUpX, int clickUpY);

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only down and up are tracked. After a cancel, the up fields still hold the previous
        // gesture's values.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 获取点击事件的坐标
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                downTime = System.currentTimeMillis();

                // Tool type is read for pointer index 0 only.
                toolType = event.getToolType(0);
                deviceId = event.getDeviceId();
                source = event.getSource();
                break;
            case MotionEvent.ACTION_UP:
                // 获取点击事件的坐标
                upX = (int) event.getRawX();
                upY = (int) event.getRawY();
                upTime = System.currentTimeMillis();
                break;
        }
        // Returning false leaves the event unconsumed, so the view's normal click handling still
        // runs and calls onClick after these fields are set.
        return false;
    }
}

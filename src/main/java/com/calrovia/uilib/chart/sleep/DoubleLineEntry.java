/*
 * Chart entry with an extra len that sets its width relative to the other entries in
 * DoubleLineRenderer. The constructors clamp len to at least 1, so 0 or -3 becomes 1.
 */
package com.calrovia.uilib.chart.sleep;

import android.annotation.SuppressLint;

import com.github.mikephil.charting.data.Entry;

@SuppressLint("ParcelCreator")
public class DoubleLineEntry extends Entry {
    private int mLen;

    public DoubleLineEntry(float x, float y, int len) {
        super(x, y);
        mLen = Math.max(1, len);
    }

    public DoubleLineEntry(float x, float y, Object data, int len) {
        super(x, y, data);
        mLen = Math.max(1, len);
    }

    public int getLen() {
        return mLen;
    }

    /**
     * Stores len as given, without the constructors' clamp, and returns this for chaining.
     */
    public DoubleLineEntry setLen(int len) {
        mLen = len;
        return this;
    }

    @Override
    public DoubleLineEntry copy() {
        DoubleLineEntry e = new DoubleLineEntry(getX(), getY(), getData(), mLen);
        e.setLen(mLen);
        return e;
    }

    @Override
    public float getY() {
        return super.getY();
    }
}

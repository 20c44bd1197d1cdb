/*
 * Finds a view by its id inside an adapter row by delegating to DisplayUtils.findView.
 */
package com.calrovia.common.view;

import android.view.View;

import com.calrovia.util.display.DisplayUtils;

/** Views of an adapter's row. */
public class ViewHolder {

    public static View findView(View row, int id) {
        return DisplayUtils.findView(row, id);
    }
}

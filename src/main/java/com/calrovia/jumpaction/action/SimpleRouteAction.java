/*
 * Route action that also exposes an index.
 */
package com.calrovia.jumpaction.action;

import android.content.Context;

public class SimpleRouteAction extends RouteAction {
    private int index;

    protected SimpleRouteAction(){
        // The casts select the target-class constructor, because a bare null would be ambiguous
        // between the two overloads.
        super((Class<?>)null,(Context)null);
    }

    public int getIndex(){
        return index;
    }
}

/*
 * Turns route actions into Android activity launches, either by intent action name or by target
 * class. handle checks the action's type and concrete class and picks one of four start methods.
 * Each start method builds an Intent, applies the action's bundle and flags through applyExtras,
 * then launches it through startIntent or startIntentForResult. A missing target activity is
 * caught and printed, so an unresolvable route starts nothing and throws nothing back to the
 * caller.
 */
package com.calrovia.jumpaction.api.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calrovia.jumpaction.action.Action;
import com.calrovia.jumpaction.action.RouteAction;
import com.calrovia.jumpaction.action.SimpleRouteAction;
import com.calrovia.jumpaction.api.ActionHandler;

public class DefaultActionHandler implements ActionHandler {

    /**
     * 系统Intent跳转
     *
     * @param context
     * @param action
     * @param params
     */
    public void startAction(Context context, String action, Bundle params, int flags) {
        Intent intent = new Intent();
        intent.setAction(action);
        // Limiting the intent to this app's package means the action name resolves only against
        // the app's own activities.
        intent.setPackage(context.getPackageName());
        applyExtras(intent, flags, params);
        startIntent(context, intent);
    }

    private void startIntent(Context context, Intent intent) {
        // ActivityNotFoundException is swallowed after printing, so callers get no signal that
        // nothing started.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void startIntentForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mutates the given intent in place; a null bundle adds no extras and a flags value of 0 adds
     * no flags.
     */
    private Intent applyExtras(Intent intent, int flags, Bundle params) {
        if (params != null) intent.putExtras(params);
        if (flags != 0) intent.addFlags(flags);
        return intent;
    }

    /**
     * 系统Intent跳转，带结果
     *
     * @param activity
     * @param action
     * @param params
     * @param requestCode
     */
    public void startActionForResult(Activity activity, String action, Bundle params, int flags, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(activity.getPackageName());
        applyExtras(intent, flags, params);
        startIntentForResult(activity, intent, requestCode);
    }

    /**
     * 类名Intent跳转
     *
     * @param context
     * @param targetClass
     * @param params
     */
    public void startClass(final Context context, Class<?> targetClass, Bundle params, int flags) {
        Intent intent = new Intent();
        intent.setClass(context, targetClass);
        intent.setPackage(context.getPackageName());
        applyExtras(intent, flags, params);
        startIntent(context, intent);
    }

    /**
     * 类名Intent跳转，带结果
     *
     * @param activity
     * @param targetClass
     * @param params
     * @param requestCode
     */
    public void startClassForResult(Activity activity, Class<?> targetClass, Bundle params, int flags, int requestCode){
        Intent intent = new Intent();
        intent.setClass(activity, targetClass);
        applyExtras(intent, flags, params);
        startIntentForResult(activity, intent, requestCode);
    }

    /**
     * Uses the fully qualified class name, so each handler class reports a distinct name.
     */
    @Override
    public String getHandlerName() {
        return DefaultActionHandler.class.getName();
    }

    @Override
    public void handle(Action action) {
        // Anything other than a RouteAction is ignored, so this handler can receive every action
        // and act only on routes.
        if(!(action instanceof RouteAction)){
            return;
        }
        // type 1: start by intent action name, type 2: start by target class
        if (((RouteAction) action).getType() == 1) {
            // A SimpleRouteAction launches for a result: its context must be an Activity for the
            // cast to succeed, and its index becomes the request code later delivered to
            // onActivityResult.
            if (action instanceof SimpleRouteAction) {
                startActionForResult(
                        (Activity) ((SimpleRouteAction) action).getContext(),
                        action.getName(),
                        ((SimpleRouteAction) action).toBundle(),
                        ((SimpleRouteAction) action).getFlags(),
                        ((SimpleRouteAction) action).getIndex()
                );
            } else {
                startAction(
                        ((RouteAction) action).getContext(),
                        action.getName(),
                        ((RouteAction) action).toBundle(),
                        ((RouteAction) action).getFlags()
                );
            }
        } else if (((RouteAction) action).getType() == 2) {
            // Type 2 mirrors type 1 but resolves by explicit target class; any type other than 1
            // or 2 falls through and nothing is started.
            if (action instanceof SimpleRouteAction) {
                startClassForResult(
                        (Activity) ((SimpleRouteAction) action).getContext(),
                        ((SimpleRouteAction) action).getTarget(),
                        ((SimpleRouteAction) action).toBundle(),
                        ((SimpleRouteAction) action).getFlags(),
                        ((SimpleRouteAction) action).getIndex()
                );
            } else {
                startClass(
                        ((RouteAction) action).getContext(),
                        ((RouteAction) action).getTarget(),
                        ((RouteAction) action).toBundle(),
                        ((RouteAction) action).getFlags()
                );
            }
        }
    }
}

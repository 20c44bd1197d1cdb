/*
 * Describes a navigation request, made either to a target class or by action name. Scalar and JSON
 * values go into an LsBundle, and parcelables go straight into a Bundle. toBundle stores the
 * LsBundle in that Bundle under "action_data". The put methods and setFlags return this, so calls
 * can be chained.
 */
package com.calrovia.jumpaction.action;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.calrovia.jumpaction.api.impl.DefaultActionHandler;
import com.calrovia.jumpaction.bean.LsBundle;

import org.json.JSONObject;

public class RouteAction extends Action {
    // 2: 按目标类跳转, 1: 按action名称跳转
    private int type = 1;

    private Class<?> target;
    private LsBundle extras;
    private Bundle bundle;
    private Context context;

    private int flags;

    public RouteAction(Class<?> target,Context context) {
        // Both constructors create the containers first, so the put methods can be called right
        // after construction.
        ensureInitialized();
        this.target = target;
        type = 2;
        this.context = context;
    }

    public RouteAction(String actionName,Context context){
        ensureInitialized();
        this.setName(actionName);
        type = 1;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public int getFlags() {
        return flags;
    }

    public RouteAction setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public int getType() {
        return type;
    }

    public Class<?> getTarget() {
        return target;
    }

    public LsBundle getExtras() {
        return extras;
    }

    public Bundle toBundle(){
        // Each call puts the current extras again and returns the same Bundle instance.
        bundle.putParcelable("action_data",getExtras());
        return bundle;
    }

    public RouteAction putInt(String key, int value){
        extras.put(key,value);
        return this;
    }

    public RouteAction putParcelable(String key,Parcelable parcelable){
        bundle.putParcelable(key,parcelable);
        return this;
    }

    public RouteAction put(String key,Object value){
        extras.put(key,value);
        return this;
    }

    public RouteAction putAll(JSONObject jsonObject){
        extras.putAll(jsonObject);
        return  this;
    }

    private synchronized void ensureInitialized(){
        if(extras == null ){
            extras = new LsBundle();
        }

        if(bundle == null){
            bundle = new Bundle();
        }
    }

    @Override
    public String getKey() {
        // Every instance of this class uses the same key, DefaultActionHandler's fully qualified
        // class name, whatever its type.
        return DefaultActionHandler.class.getName();
    }
}

/*
 * Reads typed values from an Intent, preferring an LsBundle stored under the "action_data" extra
 * and falling back to the intent's plain extras. A null intent, missing extras or an unparseable
 * value yields the caller's default.
 */
package com.calrovia.jumpaction.extras;

import android.content.Intent;
import android.os.Parcelable;

import com.calrovia.jumpaction.bean.LsBundle;

import java.io.Serializable;

public class IntentExtras {

    private static Parcelable getActionData(Intent intent) {
        return intent.getExtras().getParcelable ("action_data");
    }

    public static int getIntExtra(String name, Intent intent, int defaultValue){
        if (intent != null && intent.getExtras() != null) {
            Parcelable data = getActionData(intent);
            // When an LsBundle is present, lookups go to it alone and plain extras with the same
            // name are not consulted.
            if (data != null && data instanceof LsBundle) {
                return ((LsBundle) data).getInt(name, defaultValue);
            } else {
                Object value = intent.getExtras().get(name);
                if (value != null) {
                    try {
                        // Any extra type is accepted through its text form: an Integer 7 or a
                        // String "7" gives 7, while "7.5" or "abc" throws, is printed, and the
                        // default is returned.
                        return Integer.parseInt(value.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return defaultValue;
    }

    public static String getStringExtra(String name, Intent intent, String defaultValue){
        if(intent != null && intent.getExtras() != null){
            Parcelable data = getActionData(intent);
            if(data != null && data instanceof LsBundle){
                return ((LsBundle) data).getString(name, defaultValue);
            }else{
                Object value = intent.getExtras().get(name);
                if(value != null){
                    try {
                        return value.toString();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
        return defaultValue;
    }

    public static Serializable getSerializableExtra(String name, Intent intent){
        if(intent != null && intent.getExtras() != null){
            // Unlike the other getters, this reads the plain extra directly and never looks inside
            // the action_data bundle.
            return intent.getSerializableExtra(name);
        }
        return null;
    }

}

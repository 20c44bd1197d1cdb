/*
 * Holds one app-wide constant flag, ENABLED, fixed to Boolean.TRUE.
 */
package gz.calrovia.weidong;

public final class BuildFlags {

    public final static Boolean ENABLED = Boolean.TRUE;

}

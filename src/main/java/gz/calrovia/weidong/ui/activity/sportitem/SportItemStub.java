/*
 * Empty class in this package with no fields or methods.
 */
package gz.calrovia.weidong.ui.activity.sportitem;

public class SportItemStub {
}

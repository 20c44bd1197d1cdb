/*
 * Empty abstract base type that UnitSettingPresenter extends; it declares no members.
 */
package gz.calrovia.weidong.logic.unit;

public abstract class UnitSettingBase {
}

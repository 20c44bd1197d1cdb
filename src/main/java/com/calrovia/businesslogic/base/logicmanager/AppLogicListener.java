/*
 * Marker type that adds nothing to Delegate; it has no members.
 */
package com.calrovia.businesslogic.base.logicmanager;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface AppLogicListener extends Delegate {
}

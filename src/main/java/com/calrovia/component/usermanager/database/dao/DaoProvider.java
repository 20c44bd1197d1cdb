/*
 * Declares the three user-table access objects that callers obtain from one provider.
 */
package com.calrovia.component.usermanager.database.dao;

public interface DaoProvider {

    ManagedUserWriter managedUserWriter();

    SubscribedUserWriter subscribedUserWriter();

    UserAccessor userAccessor();
}

/*
 * Factory that returns UserManager.getInstance() typed as UserManagerApi; the factory itself keeps
 * no state.
 */
package com.calrovia.component.usermanager.manager;

public class UserManagerProvider {
    public  UserManagerApi getUserManager(){
      return   UserManager.getInstance();
    }
}

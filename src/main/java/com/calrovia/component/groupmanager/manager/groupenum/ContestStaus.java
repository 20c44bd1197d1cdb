/*
 * Declares the two contest states, CONTEST_Ing and CONTEST_FINISH, with no further data.
 */
package com.calrovia.component.groupmanager.manager.groupenum;

public enum ContestStaus {
    CONTEST_Ing,
    CONTEST_FINISH
}

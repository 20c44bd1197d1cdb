/*
 * Account action codes; Response is 32, a bit clear of the codes 1 to 3.
 */
package com.calrovia.ble.protocol.model;

public enum AccountAction {

    Register(1),
    Login(2),
    Delete(3),

    Response(0b100000),
    ;

    public int value;

    private AccountAction(int value) {
        this.value = value;
    }
}

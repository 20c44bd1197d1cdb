/*
 * Empty Serializable root type that model classes can extend to become serializable.
 */
package com.calrovia.businesslogic.base.model;

import java.io.Serializable;

public class BaseBean implements Serializable {
}

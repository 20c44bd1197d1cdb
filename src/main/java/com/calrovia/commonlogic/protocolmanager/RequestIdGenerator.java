/*
 * Produces request ids from a pre-incremented counter modulo 100000, starting at 2.
 */
package com.calrovia.commonlogic.protocolmanager;

public class RequestIdGenerator {
	protected int counter = 1;
	
	public int nextId(){
		return ++counter % 100000;
	}
}

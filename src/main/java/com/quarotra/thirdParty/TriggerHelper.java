/*
 * Defines a class with no fields and no behaviour beyond construction.
 */
package com.quarotra.thirdParty;

/**
 * Holds only an empty no-argument constructor: MainActivity creates one and calls nothing on it.
 */
public class TriggerHelper {

	public TriggerHelper() {
	}
}

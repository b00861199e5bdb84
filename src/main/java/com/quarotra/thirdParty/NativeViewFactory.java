/*
 * Declares a class holding only a log tag and an empty constructor.
 */
package com.quarotra.thirdParty;

public class NativeViewFactory {

	private final static String TAG = "NativeViewFactory";

	public NativeViewFactory() {
	}
}

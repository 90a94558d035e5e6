/*
 * Callback receiving one string result, invoked by the Utils preference helpers.
 */
package com.renverex.util;

public interface ResultCallback {
	public void onResult (String data);
}

/*
 * Callback interface that hands a received message string to its listener.
 */
package com.aldavio.scar;

public interface ReceiveListener {
	void onReceived(String message);
}

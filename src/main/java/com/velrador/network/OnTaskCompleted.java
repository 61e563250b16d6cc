/*
 * Single callback that receives a task's result together with the RequestObject naming which
 * request finished.
 */
package com.velrador.network;

public interface OnTaskCompleted {
	void onTaskCompleted(Object result, RequestObject requestObject);
}

/*
 * Describes one outgoing request: the activity and context it runs for, a method name, a type, the
 * XML body, whether a loader is wanted and the loading message. It does not implement Serializable
 * and holds Activity and Context references, so it lives only in memory and keeps those objects
 * reachable while it exists.
 */
package com.velrador.bean;

import android.app.Activity;
import android.content.Context;

public class RequestBean {
	private Activity activity;
	private Context context;
	private String methodName;
	private String type;
	private String xmlinput;
	/**
	 * Defaults to false, so no loader is requested unless setLoader(true) is called.
	 */
	private boolean loader;
	private String loadingMessage;

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getXmlinput() {
		return xmlinput;
	}

	public void setXmlinput(String xmlinput) {
		this.xmlinput = xmlinput;
	}

	public boolean isLoader() {
		return loader;
	}

	public void setLoader(boolean loader) {
		this.loader = loader;
	}

	public void setLoadingMessage(String loadingMessage) {
		this.loadingMessage = loadingMessage;
	}

}

/*
 * Serializable record linking an app user id to a poll id and a poll option id, plus its own id;
 * only appUserId has a getter.
 */
package com.velrador.bean;

import java.io.Serializable;

public class PollOptionLogBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String appUserId;
	private String id;
	private String pollId;
	private String pollOptionId;

	public String getAppUserId() {
		return appUserId;
	}

	public void setAppUserId(String appUserId) {
		this.appUserId = appUserId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPollId(String pollId) {
		this.pollId = pollId;
	}

	public void setPollOptionId(String pollOptionId) {
		this.pollOptionId = pollOptionId;
	}

}

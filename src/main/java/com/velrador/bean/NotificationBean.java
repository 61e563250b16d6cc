/*
 * Holder for a notification's campaign id, its own id and its text; every method is a setter, so
 * this class gives no way to read the values back.
 */
package com.velrador.bean;

public class NotificationBean {
	private String notificationCampaignId;
	private String notificationId;
	private String notificationText;

	public void setNotificationCampaignId(String notificationCampaignId) {
		this.notificationCampaignId = notificationCampaignId;
	}

	public void setNotificationId(String notificationId) {
		this.notificationId = notificationId;
	}

	public void setNotificationText(String notificationText) {
		this.notificationText = notificationText;
	}

}

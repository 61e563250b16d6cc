/*
 * Holds one notification's ids and its text in two languages. Only campaignId and the two texts
 * can be read back; id, notificationId and tableId have setters but no getters.
 */
package com.dalberio.oman.app.phase2.model;

public class NotificationItem {
	private int campaignId;
	private int id;
	private int notificationId;
	private String notificationText;
	private String notificationTextAr;
	private int tableId;

	public int getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(int campaignId) {
		this.campaignId = campaignId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}

	public String getNotificationText() {
		return notificationText;
	}

	public void setNotificationText(String notificationText) {
		this.notificationText = notificationText;
	}

	public String getNotificationTextAr() {
		return notificationTextAr;
	}

	public void setNotificationTextAr(String notificationTextAr) {
		this.notificationTextAr = notificationTextAr;
	}

	public void setTableId(int tableId) {
		this.tableId = tableId;
	}

}

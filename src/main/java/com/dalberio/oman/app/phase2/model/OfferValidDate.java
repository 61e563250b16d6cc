/*
 * Holds an offer's validity data, all as strings. Only endDate and isValidDates can be read back;
 * startDate, remarks and status are set but have no getters.
 */
package com.dalberio.oman.app.phase2.model;

public class OfferValidDate {
	private String endDate;
	private String isValidDates;
	private String remarks;
	private String startDate;
	private String status;

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getIsValidDates() {
		return isValidDates;
	}

	public void setIsValidDates(String isValidDates) {
		this.isValidDates = isValidDates;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}

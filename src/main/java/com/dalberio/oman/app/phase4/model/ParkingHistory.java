/*
 * Holds one parking record with every field as a string, including ticket, plate number and code,
 * zone, emirates, start and end time, duration, fee, payment, source and SMS sender. Every field
 * has a getter and a setter except id and status, which can only be set.
 */
package com.dalberio.oman.app.phase4.model;

public class ParkingHistory {
	private String code;
	private String duration;
	private String emirates;
	private String endTime;
	/**
	 * fee, duration and payment stay as the received text; this class does no number parsing or
	 * rounding on them.
	 */
	private String fee;
	private String id;
	private String msg;
	private String payment;
	private String plateNumber;
	private String smsFrom;
	private String source;
	/**
	 * startTime and endTime are plain strings, so any time arithmetic has to parse them first.
	 */
	private String startTime;
	private String status;
	/**
	 * AppDelegate.setAlarmData builds its preference keys from this value, e.g. ticket 42 gives
	 * alarm_rem_42 and alarm_exp_42, so records with the same ticket share those keys.
	 */
	private String ticket;
	private String type;
	private String zone;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getEmirates() {
		return emirates;
	}

	public void setEmirates(String emirates) {
		this.emirates = emirates;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public String getSmsFrom() {
		return smsFrom;
	}

	public void setSmsFrom(String smsFrom) {
		this.smsFrom = smsFrom;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

}

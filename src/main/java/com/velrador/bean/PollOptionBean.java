/*
 * Serializable record of one poll answer option, keeping English and Arabic option texts and
 * counts side by side, plus the id of the poll it belongs to. The count is held as a String, with
 * a separate Arabic form, so any arithmetic on it needs parsing first.
 */
package com.velrador.bean;

import java.io.Serializable;

public class PollOptionBean implements Serializable {

	/**
	 * Explicit serialization version; keeping it at 1L lets streams written before a compatible
	 * field change still be read back.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String optiontext;
	private String optiontextAr;
	private String optionCount;
	private String optionCountAr;
	private String pollId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOptiontext() {
		return optiontext;
	}

	public void setOptiontext(String optiontext) {
		this.optiontext = optiontext;
	}

	public String getOptiontextAr() {
		return optiontextAr;
	}

	public void setOptiontextAr(String optiontextAr) {
		this.optiontextAr = optiontextAr;
	}

	public String getOptionCount() {
		return optionCount;
	}

	public void setOptionCount(String optionCount) {
		this.optionCount = optionCount;
	}

	public String getOptionCountAr() {
		return optionCountAr;
	}

	public void setOptionCountAr(String optionCountAr) {
		this.optionCountAr = optionCountAr;
	}

	public String getPollId() {
		return pollId;
	}

	public void setPollId(String pollId) {
		this.pollId = pollId;
	}

}

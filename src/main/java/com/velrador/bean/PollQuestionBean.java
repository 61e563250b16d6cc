/*
 * Serializable poll question with its id, English text, Arabic text in pollQuestionAr and a
 * status. Status has a setter but no getter, so it is carried through serialization but cannot be
 * read back through this class.
 */
package com.velrador.bean;

import java.io.Serializable;

public class PollQuestionBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String pollQuestion;
	private String pollQuestionAr;
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPollQuestion() {
		return pollQuestion;
	}

	public void setPollQuestion(String pollQuestion) {
		this.pollQuestion = pollQuestion;
	}

	public String getPollQuestionAr() {
		return pollQuestionAr;
	}

	public void setPollQuestionAr(String pollQuestionAr) {
		this.pollQuestionAr = pollQuestionAr;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}

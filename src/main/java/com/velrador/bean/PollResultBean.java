/*
 * Serializable aggregate for one poll: the question's id, English and Arabic text and status,
 * together with lists of its options, option log entries and question beans from the sibling bean
 * classes. All three element classes implement Serializable, and ArrayList does too, so the whole
 * object graph can go through Java serialization.
 */
package com.velrador.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PollResultBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String pollQuestion;
	private String pollQuestionAr;
	private String status;
	private ArrayList<PollOptionBean> options;
	private ArrayList<PollOptionLogBean> optionloglist;
	private ArrayList<PollQuestionBean> questions;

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

	public ArrayList<PollOptionBean> getOptions() {
		return options;
	}

	/**
	 * Stores the caller's list reference as is, so later changes the caller makes to that list
	 * show through getOptions.
	 */
	public void setOptions(ArrayList<PollOptionBean> options) {
		this.options = options;
	}

	public ArrayList<PollOptionLogBean> getOptionloglist() {
		return optionloglist;
	}

	public void setOptionloglist(ArrayList<PollOptionLogBean> optionloglist) {
		this.optionloglist = optionloglist;
	}

	public ArrayList<PollQuestionBean> getQuestions() {
		return questions;
	}

	public void setQuestions(ArrayList<PollQuestionBean> questions) {
		this.questions = questions;
	}

}

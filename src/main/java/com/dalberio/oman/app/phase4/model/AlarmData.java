/*
 * Holds three independent maps from string keys to EmirateProp values, each starting as an empty
 * HashMap rather than null.
 */
package com.dalberio.oman.app.phase4.model;

import java.util.HashMap;
import java.util.Map;

public class AlarmData {
	
	/**
	 * Getters return the live map, so a caller's edits show up here, and setters swap in the
	 * caller's map instance without copying it.
	 */
	Map<String, EmirateProp>  audProp = new HashMap<String, EmirateProp>();
	Map<String, EmirateProp>  dxbProp = new HashMap<String, EmirateProp>();
	Map<String, EmirateProp>  shjProp = new HashMap<String, EmirateProp>();


	public Map<String, EmirateProp> getAudProp() {
		return audProp;
	}

	public void setAudProp(Map<String, EmirateProp> audProp) {
		this.audProp = audProp;
	}

	public Map<String, EmirateProp> getDxbProp() {
		return dxbProp;
	}

	public void setDxbProp(Map<String, EmirateProp> dxbProp) {
		this.dxbProp = dxbProp;
	}

	public Map<String, EmirateProp> getShjProp() {
		return shjProp;
	}

	public void setShjProp(Map<String, EmirateProp> shjProp) {
		this.shjProp = shjProp;
	}



}

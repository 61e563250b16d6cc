/*
 * Mutable bean describing a parking zone: string identifiers, a maximum duration and English and
 * native descriptions, plus a map coordinate and a float distance that are set separately through
 * setters.
 */
package com.dalberio.oman.app.phase4.model;

import com.google.android.gms.maps.model.LatLng;

public class ParkingZone {

	/**
	 * All five values stay raw strings, so MAX_DURATION is neither parsed nor range-checked here.
	 */
	String ZONE_NO,ZONE_NAME,MAX_DURATION, ZONE_DESC_ENG, ZONE_DESC_NAT;
    LatLng center;
    /**
     * Defaults to 0 until setDistance is called; nothing here derives it from center.
     */
    float distance;


	public String getZONE_NO() {
		return ZONE_NO;
	}
	public void setZONE_NO(String zONE_NO) {
		ZONE_NO = zONE_NO;
	}
	public String getZONE_NAME() {
		return ZONE_NAME;
	}
	public void setZONE_NAME(String zONE_NAME) {
		ZONE_NAME = zONE_NAME;
	}
	public String getMAX_DURATION() {
		return MAX_DURATION;
	}
	public void setMAX_DURATION(String mAX_DURATION) {
		MAX_DURATION = mAX_DURATION;
	}
	public String getZONE_DESC_ENG() {
		return ZONE_DESC_ENG;
	}
	public void setZONE_DESC_ENG(String zONE_DESC_ENG) {
		ZONE_DESC_ENG = zONE_DESC_ENG;
	}
	public String getZONE_DESC_NAT() {
		return ZONE_DESC_NAT;
	}
	public void setZONE_DESC_NAT(String zONE_DESC_NAT) {
		ZONE_DESC_NAT = zONE_DESC_NAT;
	}


    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}

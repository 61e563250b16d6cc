/*
 * Serializable wrapper around a List of SocialBean; the list instance given to the setter must
 * itself be serializable for the wrapper to serialize.
 */
package com.velrador.bean;

import java.io.Serializable;
import java.util.List;

public class SocialBeanList implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<SocialBean> socialBeans;

	public List<SocialBean> getSocialBeans() {
		return socialBeans;
	}

	public void setSocialBeans(List<SocialBean> socialBeans) {
		this.socialBeans = socialBeans;
	}

}

/*
 * Wraps a list of BannerItem, storing the list passed to the setter without copying it.
 */
package com.velrador.bean;

import java.util.List;

public class Banner {
	private List<BannerItem> bannerItems;

	public List<BannerItem> getBannerItems() {
		return bannerItems;
	}

	public void setBannerItems(List<BannerItem> bannerItems) {
		this.bannerItems = bannerItems;
	}

}

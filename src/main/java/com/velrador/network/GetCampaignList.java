package com.velrador.network;

import com.velrador.bean.RequestBean;

// GetFavoriteList loads the featured and other campaign lists of a category and reports CAMPAIGN
public class GetCampaignList extends GetFavoriteList {

    public GetCampaignList(RequestBean request, OnTaskCompleted onTaskCompleted) {
        super(request, onTaskCompleted);
    }
}

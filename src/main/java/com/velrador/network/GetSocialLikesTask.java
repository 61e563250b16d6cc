/*
 * Sends a social-likes request tagged with the caller's RequestObject, so the listener learns
 * which request it was, and parses the reply with the static AdXMLParser.getSocialBeanList instead
 * of the inherited parse.
 */
package com.velrador.network;

import android.app.Activity;

import com.dalberio.parser.AdXMLParser;
import com.velrador.utilities.MyUtility;

public class GetSocialLikesTask extends NetworkCallTask {

    public GetSocialLikesTask(String requset, RequestObject requestObject,
            Activity activity, OnTaskCompleted onTaskCompleted) {
        super(activity, requset, MyUtility.LIKE_RES + MyUtility.SOCIAL_LIKES,
                false, requestObject, onTaskCompleted);
    }

    @Override
    protected Object parse(String response) throws Exception {
        return AdXMLParser.getSocialBeanList(response);
    }
}

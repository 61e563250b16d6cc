/*
 * Shows the user's reward point balance and the end date of the current offer. onCreateView starts
 * two background tasks: one sends the user's id to fetch points, and one checks for valid offers.
 * Both report back through the single onTaskCompleted, which tells them apart by the RequestObject
 * value. The layout and the order of the text depend on MyUtility.getLanguage, where false selects
 * the _ar layout and puts the date before the label.
 */
package com.dalberio.oman.app.phase2.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrador.network.CheckValidOffers;
import com.velrador.network.GetMyRewardPoints;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.model.OfferValidDate;

public class MyRewardsPointFragment extends Fragment implements OnTaskCompleted{

    TextView rewPoint,offerValid;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_my_rewards, container, false);
        ((TextView)rootView.findViewById(R.id.title)).setText(getString(R.string.free_wifi));
        // When this is false, the root is inflated again from the _ar layout, so every view lookup
        // below must come after this line.
        if(!MyUtility.getLanguage(getActivity()))
            rootView=inflater.inflate(R.layout.fragment_my_rewards_ar,container,false);
        rewPoint=(TextView)rootView.findViewById(R.id.rewPoint);
        offerValid=(TextView)rootView.findViewById(R.id.ts5);


        // The points request is built from the stored app user id.
        String userID= AppSharedPreference.getInstance(getActivity().getApplicationContext()).getAppUserId();

        GetMyRewardPoints rewardPoints = new GetMyRewardPoints(XMLCreater.myRewards(userID),getActivity(),this);
        rewardPoints.execute("");

        CheckValidOffers checkValidOffers = new CheckValidOffers(getActivity(),this);
        checkValidOffers.execute("");

        return rootView;
    }

    @Override
    public void onTaskCompleted(Object result,RequestObject requestObject) {
        switch (requestObject){
            case REWARDS_POINTS:
               // The points reply is shown exactly as received, without parsing.
               if(result!=null){
                 String res=(String)result;
                 rewPoint.setText(res);
               }

                break;

            case CHECK_OFFER:
                if(result!=null){

                    // The offer task returns an OfferValidDate object rather than a string.
                    OfferValidDate res = (OfferValidDate) result;
                    if(res!=null){
                        // For a date string D, the true branch shows "* <label> D" and the false
                        // branch shows "D <label> *".
                        if(MyUtility.getLanguage(getActivity())){
                            offerValid.setText("* "+ getActivity().getResources().getString(R.string.offer_valid_till)+" "+ MyUtility.getDateForRewaredRefer(res.getEndDate()));
                        }else{
                            offerValid.setText(MyUtility.getDateForRewaredRefer(res.getEndDate())+ " "+getActivity().getResources().getString(R.string.offer_valid_till)+" *");
                        }

                    }

                }
                break;

        }
    }
}

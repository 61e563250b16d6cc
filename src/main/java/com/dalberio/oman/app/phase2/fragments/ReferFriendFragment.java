/*
 * Lets the user share a referral message and shows when the current offer ends. onCreateView wires
 * up the share button and starts CheckValidOffers, whose result returns through onTaskCompleted
 * and fills in the offer text. Sharing needs a stored profile. Without one, the CustomDialogClass
 * activity opens instead. With one, the profile id goes into a plain-text message sent through the
 * system share chooser.
 */
package com.dalberio.oman.app.phase2.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrador.network.CheckValidOffers;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.CustomDialogClass;
import com.dalberio.oman.app.phase2.model.OfferValidDate;

public class ReferFriendFragment extends Fragment implements OnTaskCompleted{

    TextView offerValid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_refer_friend, container, false);
        ((TextView)rootView.findViewById(R.id.title)).setText(getString(R.string.refer_a_friend));
        offerValid = (TextView)rootView.findViewById(R.id.offerValid);
        rootView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                referAFriend();
            }
        });

        CheckValidOffers checkValidOffers = new CheckValidOffers(getActivity(),this);
        // Fetches the offer end date in the background; the reply arrives in onTaskCompleted with
        // the RequestObject value CHECK_OFFER.
        checkValidOffers.execute("");

        return rootView;
    }

    @Override
    public void onTaskCompleted(Object result, RequestObject requestObject) {
        switch (requestObject){
            case CHECK_OFFER:
                // isAdded() skips the update if the task finishes after the fragment has left its
                // activity, when getActivity() would return null.
                if(result!=null && isAdded()){

                    OfferValidDate res = (OfferValidDate) result;
                    if(res!=null){
                        // Shows the label before the date when getLanguage is true, and the date
                        // before the label otherwise.
                        if(MyUtility.getLanguage(getActivity())){
                            offerValid.setText(getActivity().getResources().getString(R.string.offer_valid_till)+" "+ MyUtility.getDateForRewaredRefer(res.getEndDate()));
                        }else{
                            offerValid.setText(MyUtility.getDateForRewaredRefer(res.getEndDate())+ " "+getActivity().getResources().getString(R.string.offer_valid_till));
                        }

                    }

                }
                break;

        }

    }

    public void openLoginDialog() {
        Intent intent = new Intent(getActivity(),CustomDialogClass.class);
        startActivity(intent);
    }

    void referAFriend(){
        // Without a stored profile there is no id to put in the message, so the dialog activity
        // opens instead of the share sheet.
        if(AppSharedPreference.getInstance(getActivity().getApplicationContext()).getProfileBean()== null){
            openLoginDialog();
        }else{
            // The message joins the localized referral text, the profile id and a download line
            // after a line break.
            String text = getActivity().getResources().getString(R.string.referral_text)+" " + AppSharedPreference.getInstance(getActivity().getApplicationContext()).getProfileBean().getId() + " \n"+"Download eeZee " + " http://bit.ly/1J6a6UC";
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,"");
            sharingIntent.putExtra(Intent.EXTRA_TEXT,text);
            // createChooser shows the app picker with the localized title instead of handing the
            // text to a default app.
            startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_via)));

        }

    }
}

/*
 * Shows one poll from the PollResultBean given through setBean and lets the user pick an option
 * and vote. setUpView fills in the question and builds one tappable row per option. Tapping a row
 * highlights it, resets the others and stores its option id in pollOptionId. The vote button
 * checks that an option was chosen. addPoll then posts the vote on a worker thread and, back on
 * the UI thread, saves a marker preference and opens the review screen. setBean must be called
 * before the view is created.
 */
package com.dalberio.oman.app.phase2.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.bean.PollResultBean;
import com.velrador.network.NetworkConnection;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.dalberio.oman.app.PollReviewActivity;
import com.dalberio.oman.app.PreviousPollQuestion;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.MainActivity;
import com.dalberio.typeface.AppTypeFace;

import java.util.ArrayList;

public class PollFragment extends Fragment{

    /**
     * Supplies the poll id, the question texts and the options; it is read by setUpView and the
     * click handlers, and passed on to the review screen.
     */
    private PollResultBean bean;
    /**
     * Stays null until an option row is tapped; validate() blocks the vote while it is null.
     */
    private  String pollOptionId;
    private String pollId;
    private ProgressDialog ringProgressDialog;
    private AppTypeFace apptypeface;
    /**
     * Holds the option rows in the same order as bean.getOptions(), so a row's index is also its
     * option's index.
     */
    ArrayList<View> viewlist;

    public void setBean(PollResultBean bean) {
        this.bean = bean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.poll, container, false);
        setUpView(rootView);
        return rootView;
    }
    public void setUpView(View root) {
        // Reads the bean immediately, so setBean must already have been called.
        pollId = bean.getId();
        viewlist = new ArrayList<>();
        apptypeface	=	AppTypeFace.getAppTypeface(getActivity());
        final	Typeface	typefaceregular	=	apptypeface.getTypeFaceGothicRegular();
        final	Typeface	typefacetahoma	=	apptypeface.getTypeFaceTahomaRegular();
        // True selects the non-_ar layouts, the plain question and option texts and the Gothic
        // fonts. False selects the _ar layouts, the *Ar texts and the Tahoma fonts.
        final boolean language=MyUtility.getLanguage(getActivity());
        if(language){
            ((TextView)root.findViewById(R.id.tv_pollquestion)).setText(bean.getPollQuestion());
        }else{
            ((TextView)root.findViewById(R.id.tv_pollquestion)).setText(bean.getPollQuestionAr());
        }

        LinearLayout layout = (LinearLayout) root.findViewById(R.id.ll_options);
        // Clears any rows left from an earlier setup before the new ones are added.
        layout.removeAllViews();
        layout.removeAllViewsInLayout();
        final int number_of_options = bean.getOptions().size();
        setfont(root);


        root.findViewById(R.id.bt_pre).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the earlier questions for this poll id, using request code 1.
                startActivityForResult(new Intent(getActivity(), PreviousPollQuestion.class).putExtra("pollId", pollId), 1);
            }
        });

        for(int i=0; i< number_of_options ; i++ ){
            View v;

            if(language) {
                v=LayoutInflater.from(getActivity()).inflate(R.layout.poll_option,null);
                // Each row is 35dp tall, converted to pixels for the screen's density.
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(35)));
            }
            else {
                v=LayoutInflater.from(getActivity()).inflate(R.layout.poll_option_ar,null);
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(35)));
            }

            viewlist.add(v);

            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // Scans every row so that only the tapped one gets the filled background and
                    // all others are reset. The matching index i picks the option id from the
                    // bean.
                    for(int i=0; i<viewlist.size() ;i++ ){
                        if(arg0==viewlist.get(i)){
                            arg0.setBackgroundResource(language? R.drawable.filled:R.drawable.filled_inverted);
                            pollOptionId =bean.getOptions().get(i).getId();
                        }
                        else{
                            if(arg0!=viewlist.get(i)){
                                viewlist.get(i).setBackgroundResource(language ? R.drawable.topics : R.drawable.topics_inverted);
                            }
                        }
                    }}});

            String optiontext= bean.getOptions().get(i).getOptiontext();
            String arabic_text=bean.getOptions().get(i).getOptiontextAr();
            TextView text	=	((TextView)v.findViewById(R.id.tv_optiontext));
            text.setTypeface(MyUtility.getLanguage(getActivity())? typefaceregular: typefacetahoma);
            text.setText(language? optiontext:arabic_text);
            layout.addView(v );

        }


        root.findViewById(R.id.bt_vote).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {
                // Nothing is sent until an option has been chosen.
                if(validate())
                    addPoll();


            }
        });

        root.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {
                // From here the review screen is opened with hideButton set to "true", unlike the
                // call made after voting.
                startActivity(new Intent(getActivity(), PollReviewActivity.class).putExtra("bean", bean).putExtra("hideButton", "true"));
            }
        });


        root.findViewById(R.id.iv_backarrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        root.findViewById(R.id.iv_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });


    }
    private void addPoll(){
        // The offline check happens before any dialog is shown or any thread is started.
        if(!MyUtility.isOnline(getActivity())){
            toast(getString(R.string.connect_internet));
        }
        else{

            final String appUserId= AppSharedPreference.getInstance(getActivity()).getAppUserId();
            String appUserDeviceId= AppSharedPreference.getInstance(getActivity()).getUserDeviceId();
            String langPref= AppSharedPreference.getInstance(getActivity()).getLangPref();
            // Captured once, so the worker thread and the UI callback share one Activity instead
            // of calling getActivity() later, which returns null after the fragment detaches.
            final Activity activity = getActivity();
            final String xmlinput= XMLCreater.addPoll(appUserDeviceId, appUserId, langPref, pollId, pollOptionId);
            ringProgressDialog = ProgressDialog.show(getActivity(), "",getString(R.string.Please_wait));
            ringProgressDialog.show();
            // The network call runs off the main thread. Results are posted back through
            // runOnUiThread because the dialog and toasts must be handled on the UI thread.
            Thread thread = new Thread(new Runnable(){
                @Override
                public void run() {
                    final String response = NetworkConnection.networkHit(xmlinput, "https://www.pollservice.example/api/webresources/PollResource/addPollOption", activity);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ringProgressDialog.dismiss();
                            // Success is recognized only by a reply containing a code element with
                            // the value 0. A null reply or any other code shows a retry toast
                            // after the dialog is dismissed.
                            if (response == null || !response.contains("<code>0</code>")) {
                                Toast.makeText(activity, R.string.plz_try_again, Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Stores a marker keyed by the poll id; for example, poll id "12"
                            // gives the key "12pollid" with the value "poll".
                            MyUtility.saveSharedPreferences(pollId + "pollid", "poll", activity);
                            Intent intent = new Intent(activity, PollReviewActivity.class);
                            intent.putExtra("bean", bean);
                            activity.startActivity(intent);
                        }
                    });
                }
            });
            thread.start();
        }
    }
    private void setfont(View root)
    {
        apptypeface				=	AppTypeFace.getAppTypeface(getActivity());
        final	Typeface	typefacebold	=	apptypeface.getTypeFaceGothicBold();
        final	Typeface	typefacetahomabold	=	apptypeface.getTypeFaceTahomaBold();
        ((TextView)root.findViewById(R.id.tv_titlepoll)).setTypeface(MyUtility.getLanguage(getActivity())? typefacebold:typefacetahomabold);
        ((TextView)root.findViewById(R.id.tv_pollquestion)).setTypeface(MyUtility.getLanguage(getActivity())? typefacebold:typefacetahomabold);
    }


    void toast(String s){
        Toast.makeText(getActivity(), s, Toast.LENGTH_LONG).show();
    }


    boolean validate(){
        // With no option chosen, it shows a toast and returns false.
        if(pollOptionId==null){
            toast(getString(R.string.voteoptions));
            return false;
        }
        return true;
    }
    private int dpToPx(int dp) {
        float density = getActivity().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; for example, 35dp at density 1.5 is 52.5 and becomes 53.
        return Math.round((float) dp * density);
    }


}

/*
 * Shows the signed-in user's parking history as a list of cards. onCreateView inflates the layout,
 * builds an XML request from the user id in AppSharedPreference and starts FetchParkingHistoryTask
 * with this fragment as its callback. When the task reports back through onTaskCompleted, the
 * returned list is stored in parkingHistories, each entry is wrapped in a ParkingHistoryCard by
 * initCard, and the cards are bound to listView. An empty or missing list shows the no-history
 * text instead. Each card picks its layout from the device language and fills its text views in
 * setupInnerViewElements.
 */
package com.dalberio.oman.app.phase4;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.network.XMLCreater;
import com.velrador.network.mparking.FetchParkingHistoryTask;
import com.velrador.utilities.AppSharedPreference;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase4.model.ParkingHistory;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import it.gmariotti.cardslib.library.view.CardListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HistoryFragment extends Fragment implements FragmentLifecycle, OnTaskCompleted {
    CardListView listView;
    TextView textViewHelp;
    TextView textViewNoHistory;
    /**
     * Set only by onTaskCompleted, and read again in onCreateView whenever the view is rebuilt.
     */
    List<ParkingHistory> parkingHistories;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.historypage, container, false);

        textViewHelp = (TextView) rootView.findViewById(R.id.textViewHelp);

        textViewNoHistory = (TextView) rootView.findViewById(R.id.textViewNoHistory);

        listView = (CardListView) rootView.findViewById(R.id.historylistView);

        // The user id becomes the body of the XML request, and the task gets this fragment as its
        // OnTaskCompleted listener so the result arrives in onTaskCompleted.
        String userId = AppSharedPreference
                .getInstance(getActivity().getApplicationContext()).getAppUserId();
        String xmlStr = XMLCreater.fetchParkingHistory(userId);
        new FetchParkingHistoryTask(getActivity(), this, xmlStr).execute("");


        // This checks the list as it stands at this moment: if no result has been stored yet, the
        // no-history text shows until onTaskCompleted changes it. Both branches hide the help
        // text.
        if(parkingHistories!=null && parkingHistories.size()>0)
        {
            textViewHelp.setVisibility(View.GONE);
            textViewNoHistory.setVisibility(View.GONE);
        }else{
            textViewHelp.setVisibility(View.GONE);
            textViewNoHistory.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onResumeFragment ()
    {
    }


    @Override
    public void onTaskCompleted(Object response, RequestObject type) {
        // isAdded keeps a result that arrives after the fragment was detached from touching views
        // or getActivity(); a null response leaves the screen unchanged.
        if (response != null && isAdded()) {
            switch (type) {
                case FETCH_PARKING_HISTORY:
                    // Unchecked cast: a FETCH_PARKING_HISTORY response is taken to be a list of
                    // ParkingHistory.
                    parkingHistories = (List<ParkingHistory>) response;
                    ArrayList<Card> cards = new ArrayList<Card>();
                    if (parkingHistories != null && parkingHistories.size() > 0) {
                        textViewHelp.setVisibility(View.GONE);
                        textViewNoHistory.setVisibility(View.GONE);
                        for (ParkingHistory parkingHis : parkingHistories) {
                            Card card = initCard(parkingHis);
                            cards.add(card);
                        }

                        CardArrayAdapter mCardArrayAdapter = new CardArrayAdapter(getActivity(), cards);
                        if (listView != null) {
                            listView.setAdapter(mCardArrayAdapter);
                            mCardArrayAdapter.notifyDataSetChanged();
                        }
                    } else {
                        textViewHelp.setVisibility(View.GONE);
                        textViewNoHistory.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
            }
        }
    }

    /**
     * Uses the Arabic item layout when the default locale's language is "ar", ignoring case, and
     * the English layout for every other language; for example, a French device gets
     * history_list_item_en.
     */
    private Card initCard(ParkingHistory parkingHistory) {
        Card card;
        //Create a Card
        String currentLanguage = Locale.getDefault().getLanguage();
        if(currentLanguage.equalsIgnoreCase("ar")) {
            card = new ParkingHistoryCard(getActivity(), parkingHistory, R.layout.history_list_item_ar);
        } else {
            card = new ParkingHistoryCard(getActivity(), parkingHistory, R.layout.history_list_item_en);
        }

        return card;
    }

    public class ParkingHistoryCard extends Card {

        ParkingHistory parkingHistory;
        Context context;
        public ParkingHistoryCard(Context context, ParkingHistory parkingHistory, int innerLayout) {
            super(context, innerLayout);

            this.context = context;
            this.parkingHistory = parkingHistory;
        }

        @Override
        public void setupInnerViewElements(ViewGroup parent, View view) {
            if (view != null) {
                view.setMinimumHeight(0);
                // Plate and code are each added with a leading space and skipped when null, so
                // plate "1234" with code "A" gives " 1234 A", and both null give an empty string.
                String plate = "";
                if (parkingHistory.getPlateNumber() != null) {
                    plate += " " + parkingHistory.getPlateNumber();
                }

                if (parkingHistory.getCode() != null) {
                    plate += " " + parkingHistory.getCode();
                }

                TextView textViewTicket = (TextView) view.findViewById(R.id.textTicket);
                textViewTicket.setText(parkingHistory.getTicket());


                TextView textViewPlate = (TextView) view.findViewById(R.id.textPlate);
                textViewPlate.setText(plate);

                TextView textViewTime = (TextView) view.findViewById(R.id.textTime);
                textViewTime.setText(parkingHistory.getEndTime());

            }
        }
    }


}

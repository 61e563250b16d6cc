/*
 * Lists reviews in a ListView through ReviewListAdapter, using nine newly constructed Review
 * objects as its data. The action bar shows a custom title view with an up arrow. Both that arrow
 * and Back close the screen with a right-slide animation.
 */
package com.dalberio.oman.app.phase2;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.adapter.ReviewListAdapter;
import com.dalberio.oman.app.phase2.model.Review;

import java.util.ArrayList;

public class AllReviewActivity extends ActionBarActivity{


    ListView reviewListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_reviews);
        ActionBar myActionBar = getSupportActionBar();
        myActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
                | ActionBar.DISPLAY_SHOW_CUSTOM
                | ActionBar.DISPLAY_HOME_AS_UP);
        myActionBar.setCustomView(R.layout.myactionbar);
        ((TextView) findViewById(R.id.mytitle)).setText(R.string.all_review_title);


        reviewListView = (ListView) findViewById(R.id.list_reviews);

        ArrayList<Review> rlist = new ArrayList<Review>();

        // Fixed count of nine entries, each one a default-constructed Review.
        for (int i = 0; i < 9; i++) {
            rlist.add(new Review());
        }

        ReviewListAdapter adapter = new ReviewListAdapter(this, rlist);
        reviewListView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }


    /**
     * Calling overridePendingTransition right after finish sets the animation used for this exit.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right,
                R.anim.anim_slide_out_right);
    }
}

/*
 * One long test of a campaign detail page's media, run for campaign "11" from a fixed position. It
 * checks the brand and the two pager pages, and that both network call classes read the same
 * detail XML. A tapped image opens a full-screen viewer whose chosen page comes back as the pager
 * position, and a video plays inline and then full screen. Directions load a maps URL, and the
 * explore screen builds a YouTube player for its one video page. A detail rebuilt from saved state
 * must still hold its two image pages.
 */
package com.dalberio.oman.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalberio.fragments.ShowExpolreImagesAndVideos;
import com.dalberio.fragments.ShowImagesAndVideos;
import com.dalberio.oman.app.phase2.AdvertisementActivityVideo;
import com.keyes.youtube.OpenYouTubePlayerActivity;
import com.velrador.bean.RequestBean;
import com.velrador.network.NetworkCall;
import com.velrador.network.NewNetworkCall;
import com.velrador.network.XMLCreater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class DetailMediaJobTest {

	/**
	 * Base address of the detail's media; the video is expected as this base plus its file name.
	 */
	static final String MEDIA = "https://www.media.example/content/images/media/";

	@Test
	public void detailShowsItsImagesAndVideosFullScreenAndTheWayThere() throws Exception {
		AppSteps.start();
		AppSteps.at(23.59, 58.42);
		DetailPage page = (DetailPage) Phone.start(new Intent(AppSteps.app(), DetailPage.class).putExtra("id", "11").putExtra("title", "Restaurants & Cafes"));
		AppSteps.idle();
		assertEquals("Shuwa Corner", ((TextView) page.findViewById(R.id.dp_brandName)).getText().toString());
		ViewPager pager = (ViewPager) page.findViewById(R.id.viewPager);
		assertEquals(2, pager.getAdapter().getCount());
		RequestBean detail = new RequestBean();
		detail.setActivity(page);
		detail.setMethodName("getcampaigndetail");
		detail.setXmlinput(XMLCreater.getCampaignDetail("", "", "11", "English"));
		// NetworkCall and NewNetworkCall run with the same bean must both return raw XML holding
		// the brand; get() blocks until each task is done.
		assertTrue(((String) new NetworkCall(detail).execute("").get()).contains("<brandName>Shuwa Corner</brandName>"));
		assertTrue(((String) new NewNetworkCall(detail).execute("").get()).contains("<brandName>Shuwa Corner</brandName>"));

		page.adapter.getVideosFragment(0).getView().findViewById(R.id.image).performClick();
		Intent full = Phone.settle(page);
		Activity viewer = Phone.start(full);
		((ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(1);
		// Moving the viewer to page 1 sets its result intent, whose action is the page index as
		// text, "1"; feeding that result back moves the detail pager to index 1.
		assertEquals("1", shadowOf(viewer).getResultIntent().getAction());
		shadowOf(page).receiveResult(full, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
		assertEquals(1, pager.getCurrentItem());

		page.findViewById(R.id.dp_videos).performClick();
		AppSteps.idle();
		VideoView video = (VideoView) page.adapter.getVideosFragment(0).getView().findViewById(R.id.videoView);
		assertEquals(MEDIA + "shuwa_promo.mp4", shadowOf(video).getVideoURIString());
		// An ACTION_UP touch on the inline video starts a player activity that loads the same URI.
		video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Activity player = Phone.start(Phone.settle(page));
		assertEquals(MEDIA + "shuwa_promo.mp4", shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());

		page.findViewById(R.id.dp_direction).performClick();
		Activity way = Phone.start(Phone.settle(page));
		// saddr is the position set by AppSteps.at and daddr the campaign's coordinates.
		assertEquals("http://maps.google.com/maps?saddr=23.59,58.42&daddr=23.601,58.247",
				shadowOf((WebView) way.findViewById(R.id.webView)).getLastLoadedUrl());

		AdvertisementActivityVideo explore = (AdvertisementActivityVideo) Phone.start(new Intent(AppSteps.app(), AdvertisementActivityVideo.class));
		((ViewPager) explore.findViewById(R.id.advPager)).setCurrentItem(4);
		// Paging to index 4 and idling lets the explore pager attach the fragments counted below.
		AppSteps.idle();
		int videos = 0;
		// The cast assumes every fragment here is a ShowExpolreImagesAndVideos; any other type
		// would throw ClassCastException.
		for (Fragment f : explore.getSupportFragmentManager().getFragments())
			if (((ShowExpolreImagesAndVideos) f).isVideoFragment()) {
				videos++;
				assertTrue(f.getChildFragmentManager().findFragmentById(R.id.youtube_fragment) instanceof OpenYouTubePlayerActivity);
			}
		// Exactly one video page exists, and the loop has shown it holds a YouTube player
		// fragment.
		assertEquals(1, videos);

		// Brought back after the process was gone, the detail's pages still hold their two images.
		Intent shuwa = new Intent(AppSteps.app(), DetailPage.class).putExtra("id", "11").putExtra("title", "Restaurants & Cafes");
		ActivityController<DetailPage> gone = Robolectric.buildActivity(DetailPage.class, shuwa).setup();
		AppSteps.idle();
		Bundle saved = new Bundle();
		// The state of the first activity is written into saved; setup(saved) then hands that
		// bundle to the second activity's creation, as a restart after the process died would.
		gone.saveInstanceState(saved);
		DetailPage back = Robolectric.buildActivity(DetailPage.class, shuwa).setup(saved).get();
		AppSteps.idle();
		List<Boolean> pages = new ArrayList<Boolean>();
		for (Fragment f : back.getSupportFragmentManager().getFragments())
			if (f instanceof ShowImagesAndVideos)
				pages.add(((ShowImagesAndVideos) f).isVideoFragment());
		// Both restored ShowImagesAndVideos pages report false for video, in pager order, so two
		// image pages survive the restore.
		assertEquals("[false, false]", pages.toString());
	}
}

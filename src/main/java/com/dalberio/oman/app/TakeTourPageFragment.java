/*
 * One page of a tour showing a single image. newInstance keeps the image URL in the fragment
 * arguments, and onCreateView loads it through the shared image loader with the application's
 * display options.
 */
package com.dalberio.oman.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class TakeTourPageFragment extends Fragment {

	public static TakeTourPageFragment newInstance(String imageUrl) {
		TakeTourPageFragment fragment = new TakeTourPageFragment();
		Bundle args = new Bundle();
		args.putString("imageUrl", imageUrl);
		// Arguments survive when the framework recreates the fragment with its no-argument
		// constructor.
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.take_tour_item, container, false);
		ImageLoader.getInstance().displayImage(getArguments().getString("imageUrl"),
				(ImageView) view.findViewById(R.id.imageView),
				((MainApplication) getActivity().getApplication()).getDisplayImageOptions());
		return view;
	}
}

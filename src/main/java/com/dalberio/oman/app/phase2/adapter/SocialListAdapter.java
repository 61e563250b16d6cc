/*
 * Binds SocialBean entries to list rows that each show a profile picture and a display name.
 * Pictures load asynchronously through the ImageLoader and DisplayImageOptions supplied by the
 * caller. Relative picture names are resolved against a fixed photo folder URL. The name comes
 * from the first and last names, or, when both are empty, from the part of the username before
 * "@".
 */
package com.dalberio.oman.app.phase2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrador.bean.SocialBean;
import com.velrador.utilities.MyUtility;
import com.dalberio.oman.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class SocialListAdapter extends BaseAdapter {

	private List<SocialBean> socialBeans;
	/**
	 * Shared loader and options come from the caller so every row uses the same cache and display
	 * settings.
	 */
	ImageLoader loader;
	DisplayImageOptions options;
	private Context context;

	public SocialListAdapter(Context context,
			List<SocialBean> socialBeans, DisplayImageOptions options,
			ImageLoader loader) {
		this.context = context;
		this.socialBeans=socialBeans;
		this.options=options;
		this.loader=loader;
	}

	@Override
	public int getCount() {
		return socialBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return socialBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		// The language layout is chosen only when a new row is inflated; recycled rows keep
		// theirs.
		if (convertView == null) {

			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			boolean language = MyUtility.getLanguage(context);
			if(language){
				v = mInflater.inflate(R.layout.social_list_item, null);
	        }else{
	        	v = mInflater.inflate(R.layout.social_list_item_ar, null);
	        
	        }
		} else {
			v = convertView;
		}

		ImageView iv_profilePic = (ImageView) v
				.findViewById(R.id.profilePic);
		String mediaPath;
		// Relative picture names live under the server's photo folder
		mediaPath = "https://images.example/app/images/userphoto/"
				+ socialBeans.get(position).getAppUserPicture();
		if (socialBeans.get(position).getAppUserPicture()
				.contains("http")) {
			mediaPath = socialBeans.get(position).getAppUserPicture();
		}
		getImage(iv_profilePic,options,loader, mediaPath);
		TextView userName=(TextView) v.findViewById(R.id.textView1);
		userName.setText(getEmailName(socialBeans.get(position)));
		return v;
	}

	private void getImage(final ImageView img,final DisplayImageOptions options, final ImageLoader loader,
			final String path) {
		img.setVisibility(View.VISIBLE);
		{
			// The listener sets the profile_pic placeholder when loading starts and again on
			// failure; completed and cancelled loads leave the view to the library.
			loader.displayImage(path, img, options,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0,
								View arg1) {
							img.setImageResource(R.drawable.profile_pic);
						}

						@Override
						public void onLoadingFailed(String arg0,
								View arg1, FailReason arg2) {
							img.setImageResource(R.drawable.profile_pic);
						}

						@Override
						public void onLoadingComplete(String arg0,
								View arg1, Bitmap arg2) {
						}

						@Override
						public void onLoadingCancelled(String arg0,
								View arg1) {
						}

					});
		}

	}

	public String getEmailName(SocialBean socialbean) {
		String name = null;
		if ((socialbean.getFirstName() != null)
				&& (!socialbean.getFirstName().isEmpty()))
			name =socialbean.getFirstName();
		if ((socialbean.getLastName() != null)
				&& (!socialbean.getLastName().isEmpty())) {
			if (null == name) {
				name = ' ' + socialbean.getLastName();
			} else {
				name += ' ' + socialbean.getLastName();
			}
		}
		if ((null == name) && (socialbean.getUsername() != null)) {
			name = getEmailName(socialbean.getUsername());
		}
		return name;
	}

	/**
	 * An empty string is returned unchanged. When there is no "@", indexOf gives -1 and
	 * subSequence throws, so the catch keeps the whole value; "bob" stays "bob".
	 */
	public String getEmailName(String mail) {
		String name = mail;
		if (!name.isEmpty()) {
			try {
				int pos = mail.indexOf("@");
				name = (String) mail.subSequence(0, pos);
			} catch (Exception e) {
				// no '@': keep the whole value
			}
		}
		return name;
	}

}

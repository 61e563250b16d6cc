/*
 * Fills a profile screen owned by a Form activity with one ProfileBean and then locks it for
 * viewing. fillProfile looks up the views, copies text, gender, spinner positions and the photo
 * into them, swaps the next button for next2 and disables the inputs. enableViews later unlocks
 * the editable subset. The photo comes from getImage, which initialises the shared Universal Image
 * Loader singleton and loads the bean's image URL into the image view, showing a placeholder
 * drawable meanwhile. The spinner fields are assigned only inside fillProfile, so any method
 * touching them depends on it having run with a non-null bean.
 */
package com.dalberio.oman.app;

import android.graphics.Bitmap;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.bean.AgeGroupBean;
import com.velrador.bean.NationalityBean;
import com.velrador.bean.ProfileBean;
import com.velrador.utilities.MyUtility;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class EditForm {
    private Form form;
    private ProfileBean bean;
    private Spinner nationality, agegroup, languageSelect;
    private TextView interest;

    private List<NationalityBean> NationalityBeanList = new ArrayList<NationalityBean>();
    private List<AgeGroupBean> agegroupbean = new ArrayList<AgeGroupBean>();
    private ImageView image;
    private DisplayImageOptions options;

    /**
     * Keeps the activity, the profile and the two list references as given; the activity supplies
     * every view lookup and string used below.
     */
    public EditForm(Form form, ProfileBean bean, List<NationalityBean> NationalityBeanList, List<AgeGroupBean> agegroupbean) {
        this.form = form;
        this.bean = bean;
        this.NationalityBeanList = NationalityBeanList;
        this.agegroupbean = agegroupbean;
    }

    /**
     * With no bean only a short toast appears and no view is touched, leaving the spinner and
     * image fields null.
     */
    public void fillProfile() {
        if (bean == null) {
            Toast.makeText(form, form.getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
        } else {
            agegroup = (Spinner) form.findViewById(R.id.age_group);
            languageSelect = (Spinner) form.findViewById(R.id.LanguageSelect);
            nationality = (Spinner) form.findViewById(R.id.Nationality);
            image = (ImageView) form.findViewById(R.id.image_upload);
            // Ids are read first; below, both the email and the username fields receive
            // getEmailId, and a null last name is shown as an empty string.
            String agegroup_id = bean.getAgeGroupId();
            String nationality_id = bean.getNationalityId();
            ((EditText) form.findViewById(R.id.email)).setText(bean
                    .getEmailId());
            ((EditText) form.findViewById(R.id.username)).setText(bean
                    .getEmailId());
            ((EditText) form.findViewById(R.id.firstname)).setText(bean
                    .getFirstName());
            ((EditText) form
                    .findViewById(R.id.lastname))
                    .setText(bean.getLastName() != null ? bean.getLastName()
                            : "");

            ((Button) form.findViewById(R.id.next))
                    .setVisibility(View.GONE);
            ((Button) form.findViewById(R.id.next2))
                    .setVisibility(View.VISIBLE);
            // Gender id "1" checks male and "2" checks female, compared ignoring case; null or any
            // other value leaves both radio buttons as they were.
            if (bean.getGenderId() != null && bean.getGenderId().equalsIgnoreCase("1")) {
                ((RadioButton) form.findViewById(R.id.male))
                        .setChecked(true);
                ((RadioButton) form.findViewById(R.id.male)).setSelected(true);
            } else if (bean.getGenderId() != null && bean.getGenderId().equalsIgnoreCase("2")) {
                ((RadioButton) form.findViewById(R.id.female))
                        .setChecked(true);
            }
            // The language spinner position comes from the Form's custom adapter, which maps the
            // stored language preference to an index.
            languageSelect
                    .setSelection(((Form.Custom_adapter) languageSelect.getAdapter())
                            .getPos(bean.getLangPref()));
            // The nationality id is parsed and used directly as the spinner index, so id "3"
            // selects the fourth entry; the adapter order must match the ids, and a non-numeric id
            // makes parseInt throw NumberFormatException.
            if (nationality_id != null) {
                nationality.setSelection(Integer.parseInt(nationality_id));
            }
            // Same id-as-index rule for the age group spinner.
            if (agegroup_id != null) {
                agegroup.setSelection(Integer.parseInt(agegroup_id));
            }
            ((ImageView) form.findViewById(R.id.image_edit)).setVisibility(View.GONE);
            // From here every input is disabled, so the profile is read-only until enableViews
            // runs; the image_edit icon was hidden above for the same reason.
            form.findViewById(R.id.username).setEnabled(false);
            form.findViewById(R.id.firstname).setEnabled(false);
            form.findViewById(R.id.lastname).setEnabled(false);
            form.findViewById(R.id.email).setEnabled(false);
            form.findViewById(R.id.tv_interest).setEnabled(false);
            languageSelect.setEnabled(false);
            nationality.setEnabled(false);
            agegroup.setEnabled(false);
            form.findViewById(R.id.male).setEnabled(false);
            form.findViewById(R.id.female).setEnabled(false);
            // The photo loads asynchronously; the helper text under the image is hidden right
            // after the request is queued.
            getImage(image);
            form.findViewById(R.id.tvimage_text).setVisibility(View.GONE);


        }
    }

    /**
     * Re-enables only the fields a user may change and shows the image_edit icon; username and
     * email stay disabled. It dereferences the spinner fields, so it must follow a fillProfile
     * call that had a bean.
     */
    public void enableViews() {
        ((ImageView) form.findViewById(R.id.image_edit)).setVisibility(View.VISIBLE);
        form.findViewById(R.id.firstname).setEnabled(true);
        form.findViewById(R.id.lastname).setEnabled(true);
        form.findViewById(R.id.tv_interest).setEnabled(true);
        languageSelect.setEnabled(true);
        nationality.setEnabled(true);
        agegroup.setEnabled(true);
        form.findViewById(R.id.male).setEnabled(true);
        form.findViewById(R.id.female).setEnabled(true);

    }

    /**
     * Characters rejected by the filter below.
     */
    private String blockCharacterSet = "~#^|$%&*!(){}[];:/\\";
    private InputFilter filter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   android.text.Spanned dest, int dstart, int dend) {

            // Returning an empty string discards the incoming text and null keeps it. The test is
            // whether the incoming text occurs inside the blocked set, so a single typed '#' is
            // dropped while a letter passes through.
            if (source != null && blockCharacterSet.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };

    /**
     * Builds display options and a loader configuration, initialises the shared ImageLoader on
     * each call, then queues a download of the profile photo into img.
     */
    private void getImage(final ImageView img) {
        assert (this != null);
        ImageLoader imageLoader = ImageLoader.getInstance();

        // Memory and disk caching are off and the view is reset before loading, so each call
        // fetches the photo again; IN_SAMPLE_POWER_OF_2 decodes at a power-of-two reduced size and
        // ARGB_8888 keeps full colour depth.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .resetViewBeforeLoading(true)
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .cacheInMemory(false).cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

        // Decoded images kept in memory are capped at 480 by 800 pixels; 5 * 1024 * 1024 is
        // 5,242,880 bytes for the frequency-limited cache, 50 * 1048576 is 52,428,800 bytes for
        // memoryCacheSize, and three worker threads take tasks first in, first out.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                form).memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 1)
                .memoryCache(new UsingFreqLimitedMemoryCache(5 * 1024 * 1024))
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize(50 * 1048576)
                .tasksProcessingOrder(QueueProcessingType.FIFO).build();

        // The loader must be initialised before displayImage is called.
        imageLoader.init(config);
        imageLoader.handleSlowNetwork(true);

        img.setVisibility(View.VISIBLE);
        MyUtility.getLanguage(form);

        // The URL is the portal's userphoto path plus the bean's image value, unless that value
        // itself contains "http", in which case it is used whole; an image value "a.jpg" gives a
        // URL ending in userphoto/a.jpg.
        String X = "https://www.adportal.example/portal/images/userphoto/" + bean.getImage();
        if (bean.getImage() != null) {
            if (bean.getImage().contains("http"))
                X = bean.getImage();
        }
        Log.v("pathh", X);
        imageLoader.displayImage(X, img, options,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        // The default profile picture shows while the download runs and again if
                        // it fails; on success the loader places the bitmap in the view itself.
                        img.setImageResource(R.drawable.profile_pic);

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        img.setImageResource(R.drawable.profile_pic);
                    }


                    @Override
                    public void onLoadingComplete(String s, View view,
                                                  Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


}

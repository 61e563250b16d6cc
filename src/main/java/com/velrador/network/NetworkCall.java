/*
 * Runs one named backend request on a background thread and hands the parsed result back to the
 * activity that asked for it. The RequestBean constructor stores the request and may show a
 * progress dialog. doInBackground checks connectivity, then picks a private helper by the
 * request's method name; the helper posts the XML input through NetworkConnection.networkHit and
 * turns the reply into a bean. onPostExecute closes the dialog, reads the same method name, and
 * checks the bean's exception and code fields to either call a specific activity's callback or
 * show a toast. Failures come back as strings that name an exception class, so every step compares
 * against those names. The category and campaign lists keep copies in shared preferences and use
 * them when the network is unavailable.
 */
package com.velrador.network;

import android.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.velrador.bean.CampaignBean;
import com.velrador.bean.CampaignListBean;
import com.velrador.bean.CampaignMapBean;
import com.velrador.bean.CategoryBean;
import com.velrador.bean.CountryBean;
import com.velrador.bean.ImageBean;
import com.velrador.bean.NumberValidationBean;
import com.velrador.bean.NumberVerificationBean;
import com.velrador.bean.ProfileBean;
import com.velrador.bean.RequestBean;
import com.velrador.bean.SubcategoryBean;
import com.velrador.bean.UpdateInterestBean;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.dalberio.oman.app.Category;
import com.dalberio.oman.app.CodeVerification;
import com.dalberio.oman.app.FavouriteListActivity;
import com.dalberio.oman.app.Form;
import com.dalberio.oman.app.RegisterPhoneNumber;
import com.dalberio.oman.app.SubCategory;
import com.dalberio.oman.app.phase2.MainActivity;
import com.dalberio.parser.AdXMLParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * The type arguments mean execute takes Strings, progress is typed as the platform integer
 * resource class, and the result is an Object whose real class depends on the method name.
 * doInBackground reads its input from request, not from its varargs. The five NetworkException
 * callbacks below have empty bodies.
 */
public class NetworkCall extends AsyncTask<String, R.integer, Object> implements NetworkException {

    /**
     * contains context of request.
     */
    private RequestBean request;

    /**
     * it holds the reference to the request context.
     */
    private Context context;

    /**
     * it holds the reference to activity context.
     */
    private Activity activity;

    /**
     * the reference of progressDialog.
     */
    private ProgressDialog dialogBox;

    /**
     * it holds the reference to XML parser.
     */
    private AdXMLParser parser;

    /**
     * it holds hash map for country code.
     */
    private HashMap<String, String> countryCodeMap = new HashMap<String, String>();

    /**
     * it holds hash map for country code of arabic language.
     */
    private HashMap<String, String> countryCodeMapAr = new HashMap<String, String>();

    /**
     * constructor.
     * @param activity this is the reference of current Activity.
     */
    public NetworkCall(final Activity activity) {
        // Only activity is set here; request, context, parser and dialogBox stay null. This
        // instance therefore has no method name to dispatch on, and the dispatching path in
        // onPreExecute and doInBackground needs the RequestBean constructor.
        this.activity = activity;

    }

    /**
     * constructor.
     * @param requset this is the instance of RequsetBean.
     */
    public NetworkCall(final RequestBean requset) {
        // A null request is only logged, so every field keeps its default.
        if (requset != null) {
            this.request = requset;
            this.context = requset.getContext();
            // This activity is used for connectivity checks, network hits, toasts and the casts in
            // onPostExecute. It must be the screen whose callback should receive the response.
            this.activity = requset.getActivity();
            // The instance parser serves getVerify, getVali, getProfile and getimage. The country,
            // interest, category and campaign parsing goes through static AdXMLParser methods
            // instead.
            this.parser = new AdXMLParser(this.activity);

            // The dialog is shown while the object is being built, so it appears before execute is
            // called. onPostExecute dismisses it if it is still showing.
            if (requset.isLoader()) {
                dialogBox = ProgressDialog.show(this.activity, "",
                        this.activity.getResources().getString(com.dalberio.oman.app.R.string.Please_wait));
                dialogBox.show();
            }
        } else {
            Log.e("Network call", "no request parameter found");
        }
    }

    /**
     * it is used to send the data to server.
     */
    @Override
    protected Object doInBackground(final String... params) {
        // o stays null when the device is offline or when no branch matches the method name.
        // onPostExecute turns a null result into the connect-internet toast.
        Object o = null;

        // This check runs on the worker thread, and a Toast has to be shown from the UI thread,
        // hence runOnUiThread. No request is sent in this case.
        if (MyUtility.isOnline(activity) == false) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, com.dalberio.oman.app.R.string.connect_internet,
                            Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            String xmlinput = request.getXmlinput();

            // Names are matched case-insensitively and the first match wins; for example
            // "GetCountryList" reaches getcountrylist. An unmatched name leaves o null.
            if (request.getMethodName().equalsIgnoreCase("getcountrylist")) {
                o = getcountrylist(xmlinput);
            } else if (request.getMethodName().equalsIgnoreCase("numberverification")) {
                o = numberverification(xmlinput);
            } else if (request.getMethodName().equalsIgnoreCase("resendverification")) {
                // resendverification shares the numberverification helper. The two names differ
                // only in how onPostExecute reacts to the bean.
                o = numberverification(xmlinput);
            } else if (request.getMethodName().equalsIgnoreCase("numbervalidation")) {
                o = numbervalidation(xmlinput);
            } else if (request.getMethodName().equalsIgnoreCase("submitprofile")) {
                o = submitprofile(xmlinput);
            } else if (request.getMethodName().equalsIgnoreCase("getprofilebymobile")) {
                o = getprofilebymobile(xmlinput);
            }  else if (request.getMethodName().equalsIgnoreCase("getimage")) {
                o = getimage(xmlinput);
            }  else if (request.getMethodName().equalsIgnoreCase("updateinterest")) {
                o = updateInterest(xmlinput);
            } else if (request.getMethodName().equalsIgnoreCase("getmostvisitedcategory")) {
                // The request's context, not the activity field, is what the category parser
                // receives.
                o = getmostvisitedcategory(xmlinput, context);
            } else if (request.getMethodName().equalsIgnoreCase("getcampaignlist")) {
                o = getcampaignlist(xmlinput);
            } else if (request.getMethodName().equalsIgnoreCase("getSearchCampaignlist")) {
                o = getSearchCampaignlist(xmlinput);
            }  else if (request.getMethodName().equalsIgnoreCase("getcampaigndetail")) {
                // getcampaigndetail returns whatever networkHit returns, unparsed, so the result
                // is a String. onPostExecute has no branch for this name, so it only closes the
                // dialog, or shows the connectivity toast when the result is null.
                o = NetworkConnection.networkHit(xmlinput,
                        "https://www.app-backend.example/api/webresources/CampaignResource/getCampaignDetail", activity);
            }



        }

        return o;

    }

    /**
     * when task is canceled.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * handles the response of the request.
     * @param result this contains the bean returned for the request.
     */
    @Override
    protected void onPostExecute(final Object result) {
        super.onPostExecute(result);
        // The dialog is touched only while the activity is not finishing, so its window is not
        // used after the screen has started to close.
        if (!activity.isFinishing()) {
            if (dialogBox != null) {
                if (dialogBox.isShowing()) {
                    dialogBox.dismiss();
                }
            }
        }

        // A null result covers being offline, an unmatched method name, and helpers that return
        // null. getcampaignlist does so when it has no cached featured reply, and
        // getmostvisitedcategory when it is offline with nothing cached. All of these end in the
        // final toast.
        if (result != null) {
            if (request != null) {
                // Verification: if the exception field holds one of the five failure names,
                // nothing is shown. Any other exception value falls through to the code checks.
                // Code "0" hands the bean to RegisterPhoneNumber, so the calling activity must be
                // that class or the cast throws ClassCastException.
                if (request.getMethodName().equalsIgnoreCase("numberverification")) {
                    NumberVerificationBean veri = (NumberVerificationBean) result;
                    // Besides the four names the helper substitutes for a failed hit,
                    // JsonParseException is also treated as silent, since the parser may set it on
                    // the bean it returns.
                    if (veri.getException().equalsIgnoreCase("UnsupportedEncodingException")
                            || veri.getException().equalsIgnoreCase(
                            "ClientProtocolException")
                            || veri.getException().equalsIgnoreCase("IOException")
                            || veri.getException().equalsIgnoreCase("ParseException")
                            || veri.getException().equalsIgnoreCase(
                            "JsonParseException")) {

                    } else {
                        // Codes map as follows: "0" calls the success callback, "5" shows a
                        // user-exists toast, "21" shows the localized SMS-limit message, and
                        // anything else shows the server's own message.
                        if (veri.getCode().equalsIgnoreCase("0")) {
                            ((RegisterPhoneNumber) activity).onSuccessResponse(veri);
                        } else if (veri.getCode()
                                .equalsIgnoreCase("0")
                                && MyUtility.isResend) {
                            Toast.makeText(
                                    activity,
                                    "User Already Exists",
                                    Toast.LENGTH_SHORT)
                                    .show();
                        } else if (!veri.getCode().equalsIgnoreCase("0")
                                && (veri.getCode().equalsIgnoreCase("5"))) {
                            // Code "5" is reported with a fixed English text rather than a string
                            // resource.
                            Toast.makeText(activity,
                                    "User Already Exists",
                                    Toast.LENGTH_SHORT).show();
                        } else if (veri.getCode().equalsIgnoreCase("21")) {
                            // Code "21" uses the localized exceeded_sms resource.
                            Toast.makeText(
                                    activity,
                                    activity.getString(com.dalberio.oman.app.R.string.exceeded_sms),
                                    Toast.LENGTH_SHORT).show();
                        } else {

                            // Any unlisted code shows the message text from the server's reply.
                            Toast.makeText(activity, veri.getMessage(),
                                    Toast.LENGTH_SHORT).show();

                        }
                    }
                } else if (request.getMethodName().equalsIgnoreCase(
                        "resendverification")) {
                    // Resend: code "0" shows the localized Pin_resent toast instead of calling
                    // back, so the user stays on the current screen to enter the new pin.
                    NumberVerificationBean veri = (NumberVerificationBean) result;
                    if (veri.getException()
                            .equalsIgnoreCase(
                                    "UnsupportedEncodingException")
                            || veri.getException().equalsIgnoreCase(
                            "ClientProtocolException")
                            || veri.getException()
                            .equalsIgnoreCase("IOException")
                            || veri.getException().equalsIgnoreCase(
                            "ParseException")
                            || veri.getException().equalsIgnoreCase(
                            "JsonParseException")) {

                    } else {
                        // Only "0" and "5" have their own handling here; any other code shows the
                        // server message.
                        if (veri.getCode()
                                .equalsIgnoreCase("0")) {
                            Toast.makeText(
                                    activity,
                                    activity.getResources()
                                            .getString(
                                                    com.dalberio.oman.app.R.string.Pin_resent),
                                    Toast.LENGTH_SHORT).show();
                        }

                        else if (veri.getCode().equalsIgnoreCase("5")) {
                            Toast.makeText(activity,
                                    "User Already Exists",
                                    Toast.LENGTH_SHORT).show();
                        } else {

                            Toast.makeText(activity, veri.getMessage(),
                                    Toast.LENGTH_SHORT).show();

                        }
                    }
                } else if (request.getMethodName().equalsIgnoreCase(
                        "numbervalidation")) {
                    // Validation: codes "19" and "5" report an existing user, and "10" reports a
                    // wrong pin. Code "0" goes to Form when MyUtility.isVerifiedAutomatically is
                    // set and to CodeVerification otherwise. Because the flag test comes before
                    // the plain "0" test, the flag decides which activity cast is used.
                    NumberValidationBean vali = (NumberValidationBean) result;
                    if (vali.getException().equalsIgnoreCase(
                            "UnsupportedEncodingException")
                            || vali.getException().equalsIgnoreCase(
                            "ClientProtocolException")
                            || vali.getException().equalsIgnoreCase("IOException")
                            || vali.getException()
                            .equalsIgnoreCase("ParseException")
                            || vali.getException().equalsIgnoreCase(
                            "JsonParseException")) {
                        // Do Nothing.

                    } else {
                        // Code "19" is reported with a fixed English text.
                        if (vali.getCode().equalsIgnoreCase("19")) {

                            Toast.makeText(activity,
                                    " User Already Exists",
                                    Toast.LENGTH_SHORT).show();

                        } else if (vali.getCode().equalsIgnoreCase("0") && MyUtility.isVerifiedAutomatically){
                            ((Form) activity).onSuccessResponse(vali);
                        }else if (vali.getCode().equalsIgnoreCase("0")) {
                            ((CodeVerification) activity).onSuccessResponse(vali);
                        } else if (vali.getCode().equalsIgnoreCase("5")) {

                            // Code "5" puts the username from the reply into the message, for
                            // example "User alice Already Exists".
                            Toast.makeText(
                                    activity,
                                    "User " + vali.getUsername()
                                            + " Already Exists",
                                    Toast.LENGTH_SHORT).show();
                        } else if (vali.getCode().equalsIgnoreCase("10")){
                            // Code "10" shows the localized invalid_pin_number text.
                            Toast.makeText(
                                    activity,
                                    activity.getResources().getString(com.dalberio.oman.app.R.string.invalid_pin_number),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, vali.getMessage(),
                                    Toast.LENGTH_SHORT).show();

                        }
                    }

                } else if (request.getMethodName().equalsIgnoreCase(
                        "submitprofile")) {
                    // Submitting a profile: a null bean shows "Profile Not created" and a failure
                    // name is silent. Code "0" calls Form.onSuccessResponse, so this request must
                    // come from a Form activity.
                    ProfileBean profile = (ProfileBean) result;
                    if (profile == null) {
                        Toast.makeText(activity, "Profile Not created ",
                                Toast.LENGTH_SHORT).show();
                    } else if (profile.getException().equalsIgnoreCase(
                            "UnsupportedEncodingException")
                            || profile.getException().equalsIgnoreCase(
                            "ClientProtocolException")
                            || profile.getException().equalsIgnoreCase("IOException")
                            || profile.getException().equalsIgnoreCase(
                            "ParseException")
                            || profile.getException().equalsIgnoreCase(
                            "JsonParseException")) {

                    } else {
                        // Success is routed by code only; the submitprofile helper has already
                        // chosen between the create and update endpoints.
                        if (profile.getCode().equalsIgnoreCase("0")) {
                            ((Form) activity).onSuccessResponse(profile);
                        } else if (profile.getCode().equalsIgnoreCase(
                                "5")) {
                            // Code "5" uses the localized UserExists resource rather than the
                            // server message.
                            Toast.makeText(
                                    activity,
                                    activity.getResources().getString(
                                            com.dalberio.oman.app.R.string.UserExists),
                                    Toast.LENGTH_SHORT).show();
                        } else {

                            Toast.makeText(activity, profile.getMessage(),
                                    Toast.LENGTH_SHORT).show();

                        }

                    }

                } else if (request.getMethodName().equalsIgnoreCase(
                        "getprofilebymobile")) {
                    // Profile lookup by mobile number: when the exception is not a failure name,
                    // the bean goes to CodeVerification.onSuccess without any code check, so that
                    // callback has to read the code itself.
                    ProfileBean profile = (ProfileBean) result;
                    if (profile == null) {
                        Toast.makeText(activity, "Profile Not created ",
                                Toast.LENGTH_SHORT).show();
                    }
                    if (profile.getException().equalsIgnoreCase(
                            "UnsupportedEncodingException")
                            || profile.getException().equalsIgnoreCase(
                            "ClientProtocolException")
                            || profile.getException().equalsIgnoreCase("IOException")
                            || profile.getException().equalsIgnoreCase(
                            "ParseException")
                            || profile.getException().equalsIgnoreCase(
                            "JsonParseException")) {

                    } else {
                        ((CodeVerification) activity).onSuccess(profile);
                    }

                } else if (request.getMethodName().equalsIgnoreCase(
                        "getimage")) {
                    // Photo upload: a failure name is silent and code "0" has no further effect
                    // here. Any other code shows the server message.
                    ImageBean imagebean = (ImageBean) result;
                    if (imagebean == null) {
                        Toast.makeText(activity, "image not load ",
                                Toast.LENGTH_SHORT).show();
                    }
                    if (imagebean.getException().equalsIgnoreCase(
                            "UnsupportedEncodingException")
                            || imagebean.getException().equalsIgnoreCase(
                            "ClientProtocolException")
                            || imagebean.getException().equalsIgnoreCase("IOException")
                            || imagebean.getException().equalsIgnoreCase(
                            "ParseException")
                            || imagebean.getException().equalsIgnoreCase(
                            "JsonParseException")) {

                    } else {
                        // After a successful upload the interface is left as it is; the activity
                        // gets no callback.
                        if (imagebean.getCode().equalsIgnoreCase("0")) {

                        } else {

                            Toast.makeText(activity, imagebean.getMessage(),
                                    Toast.LENGTH_SHORT).show();

                        }

                    }

                } else if (request.getMethodName().equalsIgnoreCase("updateinterest")) {
                    // Interest update: the four transport failures are ignored. On
                    // JsonParseException the id from the bean is still written into the cached
                    // profile. Code "0" needs nothing here because updateInterest has already
                    // stored the id on the worker thread.
                    UpdateInterestBean interest = (UpdateInterestBean) result;
                    if (interest.getException().equalsIgnoreCase("UnsupportedEncodingException")
                            || interest.getException().equalsIgnoreCase("ClientProtocolException")
                            || interest.getException().equalsIgnoreCase("IOException")
                            || interest.getException().equalsIgnoreCase("ParseException")) {
                        // do nothing
                    } else if (interest.getException().equalsIgnoreCase("JsonParseException")) {
                        // This reads the cached ProfileBean, sets only the interest id and writes
                        // the whole bean back, so its other fields are kept.
                        ProfileBean pb = AppSharedPreference.getInstance(activity).getProfileBean();
                        pb.setInterestId(interest.getId());
                        AppSharedPreference.getInstance(activity).setProfileBean(pb);
                    } else if (interest.getCode().equalsIgnoreCase("0")) {
                    }

                } else if (request.getMethodName().equalsIgnoreCase("getmostvisitedcategory")) {
                    // Category screens: code "0" goes to Category when the request type is
                    // "subcategory" and to MainActivity otherwise. Any other code, which the
                    // helper sets as "-1", shows the connect-internet toast.
                    SubcategoryBean bean = (SubcategoryBean) result;
                    if (bean.getException().equalsIgnoreCase("UnsupportedEncodingException")
                            || bean.getException().equalsIgnoreCase("ClientProtocolException")
                            || bean.getException().equalsIgnoreCase("IOException")
                            || bean.getException().equalsIgnoreCase("ParseException")
                            || bean.getException().equalsIgnoreCase("JsonParseException")) {
                        //do nothing
                    } else {
                        // The request type decides which activity cast is applied, so the type
                        // must match the screen that started the request.
                        if (bean.getCode().equalsIgnoreCase("0") && request.getType().equalsIgnoreCase("subcategory")) {
                            ((Category)activity).onSuccessMostvisited(bean);
                        } else if (bean.getCode().equalsIgnoreCase("0")) {
                            ((MainActivity)activity).onSuccessMostvisited(bean);
                        } else {
                            Toast.makeText(activity, com.dalberio.oman.app.R.string.connect_internet, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (request.getMethodName().equalsIgnoreCase("getcampaignlist")
                        || request.getMethodName().equalsIgnoreCase("getSearchCampaignlist")) {
                    if (result != null) {
                        // The same routing handles both the campaign list and the keyword search.
                        // Code, request type and MyUtility.isFavourite are tested in order, and
                        // the first match wins.
                        CampaignListBean bean = (CampaignListBean) result;
                        if (bean.getException().equalsIgnoreCase("UnsupportedEncodingException")
                                || bean.getException().equalsIgnoreCase("ClientProtocolException")
                                || bean.getException().equalsIgnoreCase("IOException")
                                || bean.getException().equalsIgnoreCase("ParseException")
                                || bean.getException().equalsIgnoreCase("JsonParseException")) {
                            //do nothing
                        } else {
                            // In order: favourites with type "subcategory" go to
                            // FavouriteListActivity, and "government" favourites go to
                            // MainActivity. Other "subcategory" results with code "0" go to
                            // Category. Code "-1" goes to SubCategory for "subcategoryLevel2" and
                            // to Category for "subcategory". Any remaining "0" goes to
                            // SubCategory. For example, code "0" with type "subcategoryLevel2" and
                            // isFavourite false reaches the last "0" branch.
                            if (bean.getCode().equalsIgnoreCase("0")
                                    && request.getType().equalsIgnoreCase("subcategory")
                                    && MyUtility.isFavourite) {
                                ((FavouriteListActivity) activity).onSuccessMostvisited(bean);
                            } else if (bean.getCode().equalsIgnoreCase("0")
                                    && request.getType().equalsIgnoreCase("government")
                                    && MyUtility.isFavourite) {
                                ((MainActivity) activity).onSuccessMostvisited(bean);
                            } else if (bean.getCode().equalsIgnoreCase("0")
                                    && request.getType().equalsIgnoreCase("subcategory")) {
                                // Category has separate callbacks for a normal list and for search
                                // results, chosen by the method name.
                                if (request.getMethodName().equalsIgnoreCase("getcampaignlist")) {
                                    ((Category) activity).onSuccessMostvisited(bean);
                                } else {
                                    ((Category) activity).onSuccessSearchMostvisited(bean);
                                }
                            } else if (bean.getCode().equalsIgnoreCase("-1")
                                    && request.getType().equalsIgnoreCase("subcategoryLevel2")) {
                                ((SubCategory) activity).onSuccessMostvisited(bean);
                            } else if (bean.getCode().equalsIgnoreCase("-1")
                                    && request.getType().equalsIgnoreCase("subcategory")) {
                                // A "-1" result for "subcategory" is still sent to Category, which
                                // can then show its own empty state, rather than becoming a toast.
                                if (request.getMethodName().equalsIgnoreCase("getcampaignlist")) {
                                    ((Category) activity).onSuccessMostvisited(bean);
                                } else {
                                    ((Category) activity).onSuccessSearchMostvisited(bean);
                                }
                            } else if (bean.getCode().equalsIgnoreCase("0")) {
                                ((SubCategory) activity).onSuccessMostvisited(bean);
                            } else {
                                // Any other code, for example "-1" with a type not listed above,
                                // shows the connect-internet toast.
                                Toast.makeText(activity, com.dalberio.oman.app.R.string.connect_internet, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(activity, activity.getString(com.dalberio.oman.app.R.string.connect_internet), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            // Reached for every null result, whatever the method name.
            Toast.makeText(activity, com.dalberio.oman.app.R.string.connect_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * set the reference of activity.
     */
    @Override
    protected void onPreExecute() {
        // onPreExecute runs on the UI thread before doInBackground and reads the activity from
        // request again, so request must not be null by now.
        this.activity = request.getActivity();
        if (this.activity != null) {
        }
    }

    /**
     * Transport failures do not reach these callbacks in the code here. The helpers detect them by
     * comparing the reply text with exception class names.
     */
    @Override
    public void onUnsupportedEncodingException(final UnsupportedEncodingException eUEnE) {
    }

    @Override
    public void onClientProtocolException(final ClientProtocolException eCPE) {
    }

    @Override
    public void onIOException(final IOException eIO) {
    }

    @Override
    public void onParseException(final ParseException ePE) {
    }

    @Override
    public void onJSONException(final JSONException eJSON) {

    }

    /**
     * it send the request to server for getting the country list.
     * @param xmlinput this contains the request body of this method.
     * @return list of countryBean.
     */
    private List<CountryBean> getcountrylist(final String xmlinput) {
        // The list starts empty and is returned unchanged when the request fails. On success the
        // list from AdXMLParser.getCountryList replaces it.
        List<CountryBean> countrybeanlist = new ArrayList<CountryBean>();
        CountryBean countrybean = new CountryBean();
        String response = NetworkConnection.networkHit(xmlinput,
                "https://www.app-backend.example/api/webresources/AppUserResource/getCountryList", activity);
        // A null reply is treated as "IOException" so it follows the same failure path as a
        // reported IOException.
        if (response == null)
            response = "IOException";
        // The comparison ignores case, so any reply whose whole text equals one of these four
        // names counts as a failure.
        if ((response.equalsIgnoreCase("UnsupportedEncodingException"))
                || (response.equalsIgnoreCase("ClientProtocolException")) || (response
                .equalsIgnoreCase("IOException"))
                || (response.equalsIgnoreCase("ParseException"))) {
            countrybean.setException(response);
        } else {
            // Both country-code maps are instance fields and are passed to the parser along with
            // the reply.
            countrybeanlist = AdXMLParser
                    .getCountryList(response, countryCodeMap,
                            countryCodeMapAr);
        }
        return countrybeanlist;

    }

    /**
     * this method used for getting the verification code.
     * @param xmlinput it contains the request body.
     * @return the verification bean.
     */
    private NumberVerificationBean numberverification(final String xmlinput) {
        // Both branches post to the same sendVerificationCode resource. MyUtility.isResend does
        // not change the endpoint here, although onPostExecute still reads it.
        NumberVerificationBean veri = new NumberVerificationBean();
        String response;
        if (MyUtility.isResend) {
            response = NetworkConnection.networkHit(xmlinput,
                    "https://www.app-backend.example/api/webresources/AppUserResource/sendVerificationCode", activity);
        } else {
            response = NetworkConnection.networkHit(xmlinput,
                    "https://www.app-backend.example/api/webresources/AppUserResource/sendVerificationCode", activity);
        }
        // Mapping null to "IOException" keeps the equalsIgnoreCase calls below from running on a
        // null reply.
        if (response == null)
            response = "IOException";
        if ((response.equalsIgnoreCase("UnsupportedEncodingException"))
                || (response.equalsIgnoreCase("ClientProtocolException"))
                || (response.equalsIgnoreCase("IOException"))
                || (response.equalsIgnoreCase("ParseException"))) {
            veri.setException(response);
        } else {
            // On success the parser's bean replaces the empty one created above, so fields set
            // earlier are not carried over.
            veri = parser.getVerify(response);
        }
        return veri;

    }

    /**
     * the following function validate the number.
     * @param xmlinput this contains the parameter need to send in request body.
     * @return this return the validation bean.
     */
    private NumberValidationBean numbervalidation(final String xmlinput) {
        // On failure the empty bean gets the exception name, and onPostExecute then stays silent.
        NumberValidationBean vali = new NumberValidationBean();
        String response = NetworkConnection.networkHit(xmlinput,
                "https://www.app-backend.example/api/webresources/AppUserResource/validateVerificationCode", activity);
        if (response == null)
            response = "IOException";
        if ((response.equalsIgnoreCase("UnsupportedEncodingException"))
                || (response.equalsIgnoreCase("ClientProtocolException"))
                || (response.equalsIgnoreCase("IOException"))
                || (response.equalsIgnoreCase("ParseException"))) {
            vali.setException(response);

        } else {

            // A parse error is caught and printed. vali then keeps the empty bean created above,
            // whose code is whatever the bean defaults to.
            try {
                vali = parser.getVali(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vali;

    }

    /**
     * it return the profile bean which uesr have update.
     * @param xmlinput this contains the xml request body to send.
     * @return the profile bean after updation.
     */
    private ProfileBean submitprofile(final String xmlinput) {
        // MyUtility.isProfileEdit chooses between the updateAppUser and createAppUser resources.
        // It is a static flag, so it must be set before execute for the right endpoint to be
        // called.
        String response;
        if (MyUtility.isProfileEdit) {
            response = NetworkConnection.networkHit(xmlinput,
                    "https://www.app-backend.example/api/webresources/AppUserResource/updateAppUser", activity);
        } else {
            response = NetworkConnection.networkHit(xmlinput,
                    "https://www.app-backend.example/api/webresources/AppUserResource/createAppUser", activity);
        }

        ProfileBean profile;
        // A null reply is handled directly rather than turned into a string, but the result is the
        // same: a bean whose exception is "IOException".
        if (response == null) {
            profile = new ProfileBean();
            profile.setException("IOException");
        } else if ((response.equalsIgnoreCase("UnsupportedEncodingException"))
                || (response.equalsIgnoreCase("ClientProtocolException"))
                || (response.equalsIgnoreCase("IOException"))
                || (response.equalsIgnoreCase("ParseException"))) {
            profile = new ProfileBean();
            profile.setException(response);
        } else {
            // The parser builds the profile from the reply; the code and message fields read in
            // onPostExecute come from it.
            profile = parser.getProfile(response);
        }
        return profile;
    }

    /**
     * this method return the profile bean.
     * @param xmlinput it contains the xml parameter
     * and contains the information about the user
     * @return profile bean.
     */
    private ProfileBean getprofilebymobile(final String xmlinput) {

        // Looks a profile up by the mobile number carried in xmlinput, with the same failure
        // mapping as the other helpers.
        String response = NetworkConnection.networkHit(xmlinput,
                "https://www.app-backend.example/api/webresources/AppUserResource/findByMobileNo", activity);
        ProfileBean profile;
        if (response == null)
            response = "IOException";
        if ((response.equalsIgnoreCase("UnsupportedEncodingException"))
                || (response.equalsIgnoreCase("ClientProtocolException"))
                || (response.equalsIgnoreCase("IOException"))
                || (response.equalsIgnoreCase("ParseException"))) {
            profile = new ProfileBean();
            profile.setException(response);
        } else {
            profile = parser.getProfile(response);
        }
        return profile;
    }

    /**
     * it return the interest bean.
     * @param xmlinput it contians the different parameter
     * to create the bean.
     * @return the interest bean.
     */
    private UpdateInterestBean updateInterest(final String xmlinput) {
        // This helper also updates the stored profile on the worker thread when the code is "0",
        // besides returning the bean.
        UpdateInterestBean updateinterest = new UpdateInterestBean();
        String response = NetworkConnection.networkHit(xmlinput,
                "https://www.app-backend.example/api/webresources/AppUserResource/updateAreaOfInterest", activity);
        if (response == null)
            response = "IOException";
        if ((response.equalsIgnoreCase("UnsupportedEncodingException"))
                || (response.equalsIgnoreCase("ClientProtocolException"))
                || (response.equalsIgnoreCase("IOException"))
                || (response.equalsIgnoreCase("ParseException"))) {
            updateinterest.setException(response);
        } else {
            updateinterest = AdXMLParser.updateInterest(response);
        }
        // Writing "0".equals(...) returns false instead of throwing when the code is null, for
        // example on a failure bean whose code was never set.
        if ("0".equals(updateinterest.getCode())) {
            // This is the same read-modify-write of the cached profile that onPostExecute does for
            // JsonParseException: only the interest id changes.
            ProfileBean pb = AppSharedPreference.getInstance(activity).getProfileBean();
            pb.setInterestId(updateinterest.id);
            AppSharedPreference.getInstance(activity).setProfileBean(pb);
        }
        return updateinterest;

    }

    /**
     * this function is used for getting most visited categories.
     * @param xmlinput this contains the parameter to send to server.
     * @param context this is the instance of context.
     * @return object of subCategory bean.
     */
    public SubcategoryBean getmostvisitedcategory(final String xmlinput, final Context context) {
        // The method is public and takes its own context, so it can also be called directly.
        // Offline, it reads the two saved replies; online, it sends the same xmlinput to two
        // endpoints.
        String mostvisited;
        String others;
        if (!MyUtility.isOnline(activity)) {
            mostvisited = MyUtility.getSavedSharedPreferences("mostVisitedRCategoryResponseXml_bck", activity);
            others = MyUtility.getSavedSharedPreferences("othersCat_bck", activity);
            // It returns null only when both cached replies are missing, which onPostExecute
            // reports as the connectivity toast.
            if (mostvisited == null && others == null) {
                return null;
            }
        } else {
            mostvisited = NetworkConnection.networkHit(xmlinput,
                    "https://www.app-backend.example/api/webresources/CategoryResource/getMostVisitedCategoryList",
                    activity);
            others = NetworkConnection.networkHit(xmlinput,
                    "https://www.app-backend.example/api/webresources/CategoryResource/getOtherCategoryList",
                    activity);

            // The cache is refreshed only when both calls return non-null, so a half-failed
            // refresh leaves the earlier pair intact.
            if (mostvisited != null && others != null) {
                MyUtility.saveSharedPreferences("mostVisitedRCategoryResponseXml_bck",
                        mostvisited, activity);
                MyUtility.saveSharedPreferences("othersCat_bck", others, activity);
            }
        }



        // Both lists start empty, so a missing reply gives an empty list rather than null. For
        // example, mostvisited null and others parsed into three items gives code "0" with an
        // empty most-visited list.
        List<CategoryBean> mostVisitedBeanList = new ArrayList<CategoryBean>();
        SubcategoryBean subBean = new SubcategoryBean();
        if (mostvisited != null) {
            mostVisitedBeanList = AdXMLParser.getmostvisited(mostvisited, context);
        }

        List<CategoryBean> otherVisitedBeanList = new ArrayList<CategoryBean>();
        if (others != null) {
            otherVisitedBeanList = AdXMLParser.getmostvisited(others, context);
        }
        // Code "-1" is set only when the parser returns null for both lists.
        if (mostVisitedBeanList == null && otherVisitedBeanList == null) {
            subBean.setCode("-1");
        } else {
            subBean.setMostvisitedbeans(mostVisitedBeanList);
            subBean.setOthervisitedbeans(otherVisitedBeanList);
            subBean.setCode("0");
        }

        return subBean;
    }

    /**
     * this function gives the list of different campaign.
     * @param xmlinput it contains the string request body.
     * @return list of campaign bean.
     */
    public CampaignListBean getcampaignlist(final String xmlinput) {

        // Fetches the featured and the other campaigns separately, keeps a copy per category id,
        // and uses that copy when either request returns null.
        CampaignListBean bean = new CampaignListBean();
        String featuredlistResponseXml = NetworkConnection.networkHit(xmlinput,
                "https://www.app-backend.example/api/webresources/CampaignResource/getFeaturedCampaignList",
                activity);
        String OtherCampaignlistResponseXml = NetworkConnection.networkHit(xmlinput,
                "https://www.app-backend.example/api/webresources/CampaignResource/getOtherCampaignList",
                activity);
        // catID is added to each cache key, so catID "12" gives keys such as
        // "featuredlistResponseXml_bck12". Different categories therefore do not overwrite each
        // other's cache.
        String catID = MyUtility.getSavedSharedPreferences("catID",
                activity);

        // Both replies are stored only when both are present, so the two cached halves always come
        // from the same refresh.
        if (featuredlistResponseXml != null && OtherCampaignlistResponseXml != null) {
            MyUtility.saveSharedPreferences(
                    "featuredlistResponseXml_bck" + catID,
                    featuredlistResponseXml, activity);
            MyUtility.saveSharedPreferences(
                    "OtherCampaignlistResponseXml_bck" + catID,
                    OtherCampaignlistResponseXml, activity);
        } else {
            // If the saved featured reply is empty for this category, the method returns null
            // without trying the other key.
            if (MyUtility.getSavedSharedPreferences(
                    "featuredlistResponseXml_bck" + catID,
                    activity).equals("")) {
                return null;
            } else {
                featuredlistResponseXml =
                        MyUtility.getSavedSharedPreferences(
                                "featuredlistResponseXml_bck"
                                        + catID, activity);
                OtherCampaignlistResponseXml = MyUtility
                        .getSavedSharedPreferences(
                                "OtherCampaignlistResponseXml_bck"
                                        + catID, activity);
            }

        }
        List<CampaignBean> featuredlist = new ArrayList<CampaignBean>();
        // errorCount counts lists that failed to parse, and status keeps the message of the last
        // failure. For example, if featured throws and the other list parses, errorCount is 1 and
        // the code is "0" with an empty featured list. If both throw, the count is 2 and the code
        // is "-1".
        int errorCount = 0;
        try {
            featuredlist = AdXMLParser
                    .getcampaignlist(featuredlistResponseXml);
        } catch (Exception e) {
            errorCount += 1;
            bean.setStatus(e.getMessage());
        }
        List<CampaignBean> othercampaignlist = new ArrayList<CampaignBean>();
        try {
            othercampaignlist = AdXMLParser
                    .getcampaignlist(OtherCampaignlistResponseXml);
        } catch (Exception e) {
            errorCount += 1;
            bean.setStatus(e.getMessage());
        }
        if (errorCount < 2) {
            // The map beans are built from the raw replies, featured campaigns first and then the
            // others, into one list.
            List<CampaignMapBean> beans = AdXMLParser
                    .getCampaignMapBeansFromCampaignList(featuredlistResponseXml);
            beans.addAll(AdXMLParser
                    .getCampaignMapBeansFromCampaignList(OtherCampaignlistResponseXml));
            bean.setMapBeans(beans);
            bean.setFeaturedlist(featuredlist);
            bean.setOthercampaignlist(othercampaignlist);
            bean.setCode("0");
        } else {
            bean.setCode("-1");
        }
        return bean;

    }

    /**
     * this functions gives the list of searched campaign.
     * @param xmlinput this contains the string request body.
     * @return the object of campaignListBean.
     */
    public CampaignListBean getSearchCampaignlist(final String xmlinput) {

        // Search makes a single request and neither saves nor reads a cache. The matches are put
        // into the featured list only.
        CampaignListBean bean = new CampaignListBean();
        String featuredlistResponseXml = NetworkConnection.networkHit(xmlinput,
                "https://www.app-backend.example/api/webresources/CampaignResource/searchCampaignListByKeyword",
                activity);
        List<CampaignBean> featuredlist = new ArrayList<CampaignBean>();
        int errorCount = 0;
        try {
            featuredlist = AdXMLParser
                    .getcampaignlist(featuredlistResponseXml);
        } catch (Exception e) {
            errorCount += 1;
            bean.setStatus(e.getMessage());
        }

        // Any parse failure makes the result code "-1", which onPostExecute routes by request
        // type.
        if (errorCount > 0) {
            bean.setCode("-1");
        } else {
            // Map beans come from the same search reply that filled the featured list.
            List<CampaignMapBean> beans = AdXMLParser
                    .getCampaignMapBeansFromCampaignList(featuredlistResponseXml);
            bean.setMapBeans(beans);
            bean.setFeaturedlist(featuredlist);
            bean.setCode("0");
        }
        return bean;
    }

    /**
    * this function used for uploading the user image on server.
    *@param xmlinput this string contains the body of request.
    *@return this return the object of image bean.
     */

    private ImageBean getimage(final String xmlinput) {

        // Sends the request body to the uploadPhoto resource. The reply is handled like the other
        // helpers: null and failure names become an exception bean, and otherwise the parser
        // builds the ImageBean.
        String response = NetworkConnection.networkHit(xmlinput,
                "https://www.app-backend.example/api/webresources/AppUserResource/uploadPhoto", activity);
        ImageBean image;
        if (response == null)
            response = "IOException";
        if ((response.equalsIgnoreCase("UnsupportedEncodingException"))
                || (response.equalsIgnoreCase("ClientProtocolException"))
                || (response.equalsIgnoreCase("IOException"))
                || (response.equalsIgnoreCase("ParseException"))) {
            image = new ImageBean();
            image.setException(response);
        } else {
            image = parser.getimage(response);
        }
        return image;
    }
}

/*
 * Runs one named web-service request off the UI thread and hands the parsed result to whichever
 * screen started it. The RequestBean constructor stores the request, its context and activity,
 * builds a parser and may show a progress dialog. doInBackground then picks a private fetch method
 * by a case-insensitive match on the request's method name, and each fetch posts the request's XML
 * input through NetworkConnection.networkHit and turns the reply into a bean. onPostExecute
 * dismisses the dialog, reads the bean's exception marker and result code, and either shows a
 * toast or casts the activity to the expected screen and calls its callback. Transport failures
 * travel as strings: a reply equal to an exception name marks a failure, and a null reply is
 * treated as "IOException".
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
 * The String varargs are ignored because all input comes from the RequestBean. The result type is
 * Object because each method name returns a different bean, and onPostExecute casts it back using
 * that same name. The NetworkException handlers are empty, so errors are reported only through the
 * string markers stored on the beans.
 */
public class NewNetworkCall extends AsyncTask<String, R.integer, Object>
		implements NetworkException {
	/**
	 * Both maps are passed to AdXMLParser.getCountryList together with the reply; nothing else in
	 * this class reads them.
	 */
	private HashMap<String, String> countryCodeMap = new HashMap<String, String>();
	private HashMap<String, String> countryCodeMapAr = new HashMap<String, String>();
	private Context context;
	private Activity activity;
	/**
	 * Only the RequestBean constructor sets request, context, parser and dialogBox. onPreExecute
	 * and doInBackground both read request, so they rely on it being set.
	 */
	private AdXMLParser parser;
	private ProgressDialog dialogBox;
	private RequestBean request;

	/**
	 * Sets only the activity; request, parser and dialog stay null.
	 */
	public NewNetworkCall(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The dialog is shown inside this constructor, so the task has to be built on the UI thread.
	 * Every later step reads the activity and context copied here from the bean.
	 */
	public NewNetworkCall(RequestBean requset) {
		if (requset != null) {
			this.request = requset;
			this.context = requset.getContext();
			this.activity = requset.getActivity();
			parser = new AdXMLParser(activity);
			// When the loader flag is set, a dialog with an empty title and the Please_wait text
			// is shown; onPostExecute dismisses it once the result arrives.
			if (requset.isLoader() == true) {
				dialogBox = ProgressDialog.show(
						activity,
						"",
						activity.getResources().getString(
								com.dalberio.oman.app.R.string.Please_wait));
				dialogBox.show();
			}
		} else {
			// A null request is only logged, and every field stays null.
			Log.e("Network call", "no request parameter found");
		}

	}

	/**
	 * Each supported name maps to one fetch method. "resendverification" reuses the
	 * numberverification fetch, and the two differ only in how onPostExecute reacts. Three names
	 * store their result in o and fall through instead of returning directly, which gives the same
	 * outcome; a name that matches nothing returns null.
	 */
	@Override
	protected Object doInBackground(String... params) {

		String xmlinput = request.getXmlinput();
		Object o = null;
		if (request.getMethodName().equalsIgnoreCase("getcountrylist")) {
			return getcountrylist(xmlinput);
		} else if (request.getMethodName().equalsIgnoreCase("numberverification")) {
			return numberverification(xmlinput);
		} else if (request.getMethodName().equalsIgnoreCase("resendverification")) {
			return numberverification(xmlinput);
		} else if (request.getMethodName().equalsIgnoreCase("numbervalidation")) {
			return numbervalidation(xmlinput);
		} else if (request.getMethodName().equalsIgnoreCase("submitprofile")) {
			return submitprofile(xmlinput);
		} else if (request.getMethodName().equalsIgnoreCase("getprofilebymobile")) {
			return getprofilebymobile(xmlinput);
		} else if (request.getMethodName().equalsIgnoreCase("getimage")) {
			return getimage(xmlinput);
		} else if (request.getMethodName().equalsIgnoreCase("updateinterest")) {
			return updateInterest(xmlinput);
		} else if (request.getMethodName().equalsIgnoreCase(
				"getmostvisitedcategory")) {
			// The context passed here is the one taken from the request in the constructor, and
			// the parser uses it for the category lists.
			o = getmostvisitedcategory(xmlinput, context);

		} else if (request.getMethodName()
				.equalsIgnoreCase("getcampaignlist")) {
			o = getcampaignlist(xmlinput);

		} else if (request.getMethodName().equalsIgnoreCase("getSearchCampaignlist")) {
			o = getSearchCampaignlist(xmlinput);
		} 

		else if (request.getMethodName().equalsIgnoreCase("getcampaigndetail")) {
			// Returns the raw reply string, not a bean. onPostExecute has no branch for this name,
			// so for this request it only dismisses the dialog.
			return NetworkConnection.networkHit(xmlinput,
					"https://www.service-host.example/api/webresources/CampaignResource/getCampaignDetail", activity);
		} 

		return o;
	}



	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	/**
	 * Runs on the UI thread. The dialog is dismissed before anything else, so every branch,
	 * including the early returns, closes it. Each branch casts the result to the bean type its
	 * fetch returns; passing a mismatched result would throw ClassCastException.
	 */
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (dialogBox != null && dialogBox.isShowing()) {
			dialogBox.dismiss();
		}
		if (request != null) {
			if (request.getMethodName()
					.equalsIgnoreCase("numberverification")) {
				// numberverification always returns a bean, and it is either a fresh one carrying
				// an exception marker or whatever parser.getVerify produced.
				NumberVerificationBean veri = (NumberVerificationBean) result;
				// These four names are the only markers the fetch methods store, which covers a
				// null reply as well since it becomes "IOException". A JsonParseException marker
				// is silently ignored with no toast.
				if (veri.getException().equalsIgnoreCase(
						"UnsupportedEncodingException")
						|| veri.getException().equalsIgnoreCase(
								"ClientProtocolException")
						|| veri.getException().equalsIgnoreCase("IOException")
						|| veri.getException()
								.equalsIgnoreCase("ParseException")) {
					Toast.makeText(activity, com.dalberio.oman.app.R.string.connect_internet, Toast.LENGTH_SHORT)
							.show();
				} else if (veri.getException().equalsIgnoreCase(
						"JsonParseException")) {

				} else {
					// Code "0" hands the bean to RegisterPhoneNumber, so the activity must be that
					// screen. Code "5" shows user-exists, code "21" shows the SMS-limit text, and
					// any other code shows the server's own message.
					if (veri.getCode().equalsIgnoreCase("0")) {
						((RegisterPhoneNumber) activity).onSuccessResponse(veri);

					} else if (veri.getCode().equalsIgnoreCase("0")
							&& MyUtility.isResend == true)
						Toast.makeText(activity, "User Already Exists",
								Toast.LENGTH_SHORT).show();
					else if (veri.getCode().equalsIgnoreCase("5"))
						Toast.makeText(activity, "User Already Exists",
								Toast.LENGTH_SHORT).show();
					else if (veri.getCode().equalsIgnoreCase("21")) {
						Toast.makeText(activity, activity.getString(com.dalberio.oman.app.R.string.exceeded_sms), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity, veri.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}
			} else if (request.getMethodName().equalsIgnoreCase(
					"resendverification")) {
				// A resend with code "0" only confirms with a toast and calls no screen callback,
				// so the user stays on the current screen.
				NumberVerificationBean veri = (NumberVerificationBean) result;
				if (veri.getException().equalsIgnoreCase(
						"UnsupportedEncodingException")
						|| veri.getException().equalsIgnoreCase(
								"ClientProtocolException")
						|| veri.getException().equalsIgnoreCase("IOException")
						|| veri.getException()
								.equalsIgnoreCase("ParseException")) {
					Toast.makeText(activity, com.dalberio.oman.app.R.string.connect_internet, Toast.LENGTH_SHORT)
							.show();
				} else if (veri.getException().equalsIgnoreCase(
						"JsonParseException")) {

				} else {
					if (veri.getCode().equalsIgnoreCase("0")) {
						Toast.makeText(
								activity,
								activity.getResources().getString(
										com.dalberio.oman.app.R.string.Pin_resent), Toast.LENGTH_SHORT)
								.show();
					} else if (veri.getCode().equalsIgnoreCase("5")) {
						Toast.makeText(activity, "User Already Exists",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity, veri.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}
			} else if (request.getMethodName().equalsIgnoreCase(
					"numbervalidation")) {
				// The order of the code checks decides the outcome. For example, code "0" with
				// isVerifiedAutomatically false skips the Form branch and calls
				// CodeVerification.onSuccessResponse, while the same code with the flag true goes
				// to Form instead.
				NumberValidationBean vali = (NumberValidationBean) result;
				if (vali.getException().equalsIgnoreCase(
						"UnsupportedEncodingException")
						|| vali.getException().equalsIgnoreCase(
								"ClientProtocolException")
						|| vali.getException().equalsIgnoreCase("IOException")
						|| vali.getException()
								.equalsIgnoreCase("ParseException")) {
					Toast.makeText(activity, com.dalberio.oman.app.R.string.connect_internet, Toast.LENGTH_SHORT)
							.show();
				} else if (vali.getException().equalsIgnoreCase(
						"JsonParseException")) {

				} else {
					// "19" and "5" both report an existing user, and only "5" includes the
					// username in the message.
					if (vali.getCode().equalsIgnoreCase("19")) {
						Toast.makeText(activity, " User Already Exists",
								Toast.LENGTH_SHORT).show();
					} else if (vali.getCode().equalsIgnoreCase("0")
							&& MyUtility.isVerifiedAutomatically == true) {
						((Form) activity).onSuccessResponse(vali);

					} else if (vali.getCode().equalsIgnoreCase("0")) {
						((CodeVerification) activity).onSuccessResponse(vali);

					} else if (vali.getCode().equalsIgnoreCase("5")) {
						Toast.makeText(activity,
								"User " + vali.getUsername() + " Already Exists",
								Toast.LENGTH_SHORT).show();
					} else if (vali.getCode().equalsIgnoreCase("10")) {
						// Code "10" shows the invalid-PIN text from resources.
						Toast.makeText(
								activity,
								activity.getResources().getString(
										com.dalberio.oman.app.R.string.invalid_pin_number),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity, vali.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}
			}

			else if (request.getMethodName().equalsIgnoreCase("submitprofile")) {
				// A null result gets a toast and an early return before any getter is called on
				// it.
				ProfileBean profile = (ProfileBean) result;
				if (profile == null) {
					Toast.makeText(activity, "Profile Not created ",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (profile.getException().equalsIgnoreCase(
						"UnsupportedEncodingException")
						|| profile.getException().equalsIgnoreCase(
								"ClientProtocolException")
						|| profile.getException().equalsIgnoreCase("IOException")
						|| profile.getException().equalsIgnoreCase(
								"ParseException")) {
					Toast.makeText(activity, com.dalberio.oman.app.R.string.connect_internet, Toast.LENGTH_SHORT)
							.show();
				} else if (profile.getException().equalsIgnoreCase(
						"JsonParseException")) {

				} else {
					// Only code "0" moves on, to the Form screen; "5" shows the UserExists
					// resource text.
					if (profile.getCode().equalsIgnoreCase("0")) {
						((Form) activity).onSuccessResponse(profile);

					} else if (profile.getCode().equalsIgnoreCase("5")) {
						Toast.makeText(
								activity,
								activity.getResources().getString(
										com.dalberio.oman.app.R.string.UserExists), Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(activity, profile.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}
			} else if (request.getMethodName().equalsIgnoreCase(
					"getprofilebymobile")) {
				// Any result without an exception marker goes to CodeVerification.onSuccess
				// whatever its code is, so that callback has to check the code itself.
				ProfileBean profile = (ProfileBean) result;
				if (profile == null) {
					Toast.makeText(activity, "Profile Not created ",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (profile.getException().equalsIgnoreCase(
						"UnsupportedEncodingException")
						|| profile.getException().equalsIgnoreCase(
								"ClientProtocolException")
						|| profile.getException().equalsIgnoreCase("IOException")
						|| profile.getException().equalsIgnoreCase(
								"ParseException")) {
					Toast.makeText(activity, com.dalberio.oman.app.R.string.connect_internet, Toast.LENGTH_SHORT)
							.show();
				} else if (profile.getException().equalsIgnoreCase(
						"JsonParseException")) {

				} else {

					((CodeVerification) activity).onSuccess(profile);

				}
			} else if (request.getMethodName().equalsIgnoreCase("getimage")) {
				// On code "0" nothing is shown here; only non-zero codes produce a toast with the
				// server message.
				ImageBean imagebean = (ImageBean) result;
				if (imagebean == null) {
					Toast.makeText(activity, "image not load ",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (imagebean.getException().equalsIgnoreCase(
						"UnsupportedEncodingException")
						|| imagebean.getException().equalsIgnoreCase(
								"ClientProtocolException")
						|| imagebean.getException().equalsIgnoreCase("IOException")
						|| imagebean.getException().equalsIgnoreCase(
								"ParseException")) {
					Toast.makeText(activity, com.dalberio.oman.app.R.string.connect_internet, Toast.LENGTH_SHORT)
							.show();
				} else if (imagebean.getException().equalsIgnoreCase(
						"JsonParseException")) {

				} else {
					if (imagebean.getCode().equalsIgnoreCase("0")) {

					} else {
						Toast.makeText(activity, imagebean.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}
			} else if (request.getMethodName().equalsIgnoreCase("updateinterest")) {
				// Unlike the profile and image branches, this one has no null check before reading
				// the exception marker.
				UpdateInterestBean interest = (UpdateInterestBean) result;

				if (interest.getException().equalsIgnoreCase(
						"UnsupportedEncodingException")
						|| interest.getException().equalsIgnoreCase(
								"ClientProtocolException")
						|| interest.getException().equalsIgnoreCase("IOException")
						|| interest.getException().equalsIgnoreCase(
								"ParseException")) {
					Toast.makeText(activity, com.dalberio.oman.app.R.string.connect_internet, Toast.LENGTH_SHORT)
							.show();
				} else if (interest.getException().equalsIgnoreCase(
						"JsonParseException")) {

				} else {
					if (interest.getCode().equalsIgnoreCase("0")) {

					} else {
						Toast.makeText(activity, interest.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}
			}

			else if (request.getMethodName().equalsIgnoreCase(
					"getmostvisitedcategory")) {
				// Code "-1" comes from getmostvisitedcategory when both parsed lists are null, and
				// it falls to the connect_internet toast in the final else.
				SubcategoryBean bean = (SubcategoryBean) result;
				if (bean.getException().equalsIgnoreCase(
						"UnsupportedEncodingException")
						|| bean.getException().equalsIgnoreCase(
								"ClientProtocolException")
						|| bean.getException().equalsIgnoreCase("IOException")
						|| bean.getException().equalsIgnoreCase("ParseException")) {
					Toast.makeText(activity, com.dalberio.oman.app.R.string.connect_internet, Toast.LENGTH_SHORT)
							.show();
				} else if (bean.getException().equalsIgnoreCase("JsonParseException")) {

				} else {

					// The request type picks the receiver: "subcategory" goes to Category, and any
					// other type with code "0" goes to MainActivity.
					if (bean.getCode().equalsIgnoreCase("0") && request.getType().equalsIgnoreCase("subcategory")) {
						((Category) activity).onSuccessMostvisited(bean);
					} else if (bean.getCode().equalsIgnoreCase("0")) {
						((MainActivity) activity).onSuccessMostvisited(bean);
					} else {
						Toast.makeText(activity, com.dalberio.oman.app.R.string.connect_internet, Toast.LENGTH_SHORT)
								.show();
					}
				}
			} else if (request.getMethodName().equalsIgnoreCase(
					"getcampaignlist") || request.getMethodName()
					.equalsIgnoreCase("getSearchCampaignlist")) {

				// Null here means the campaign-list call had neither a fresh reply nor a cached
				// copy.
				if (result == null) {
					Toast.makeText(activity, activity.getString(com.dalberio.oman.app.R.string.connect_internet), Toast.LENGTH_SHORT).show();
					return;
				}
				CampaignListBean bean = (CampaignListBean) result;
				if (bean.getException().equalsIgnoreCase(
						"UnsupportedEncodingException")
						|| bean.getException().equalsIgnoreCase(
								"ClientProtocolException")
						|| bean.getException().equalsIgnoreCase("IOException")
						|| bean.getException().equalsIgnoreCase("ParseException")) {
					Toast.makeText(activity, com.dalberio.oman.app.R.string.connect_internet, Toast.LENGTH_SHORT)
							.show();
				} else if (bean.getException().equalsIgnoreCase("JsonParseException")) {

				} else {
					// The isFavourite checks come first, so they win over the plain type checks.
					// For example, code "0", type "subcategory" and isFavourite false skip both
					// favourite branches and reach Category. Code "-1" is accepted only for
					// "subcategoryLevel2" and "subcategory"; with any other type it ends in the
					// final toast.
					if (bean.getCode().equalsIgnoreCase("0") && request.getType().equalsIgnoreCase("subcategory") && MyUtility.isFavourite) {
						((FavouriteListActivity) activity).onSuccessMostvisited(bean);
					} else if (bean.getCode().equalsIgnoreCase("0") && request.getType().equalsIgnoreCase("government") && MyUtility.isFavourite) {
						((MainActivity) activity).onSuccessMostvisited(bean);
					} 
					else if (bean.getCode().equalsIgnoreCase("0") && request.getType().equalsIgnoreCase("subcategory")) {
						// The method name chooses between the normal callback and the search
						// callback on Category.
						if (request.getMethodName().equalsIgnoreCase("getcampaignlist")) {
							((Category) activity).onSuccessMostvisited(bean);
						} else {
							((Category) activity).onSuccessSearchMostvisited(bean);
						}
					}

					else if ((bean.getCode().equalsIgnoreCase("0") || bean.getCode().equalsIgnoreCase("-1")) && request.getType().equalsIgnoreCase("subcategoryLevel2")) {
						((SubCategory) activity).onSuccessMostvisited(bean);
					} else if (bean.getCode().equalsIgnoreCase("-1") && request.getType().equalsIgnoreCase("subcategory")) {
						// The same split applies when the list came back with code "-1", so
						// Category can show an empty state for either kind of list.
						if (request.getMethodName().equalsIgnoreCase("getcampaignlist")) {
							((Category) activity).onSuccessMostvisited(bean);
						} else {
							((Category) activity).onSuccessSearchMostvisited(bean);
						}
					} else if (bean.getCode().equalsIgnoreCase("0")) {
						((MainActivity) activity).onSuccessMostvisited(bean);
					} else {
						// This is reached by any code other than "0" or "-1", and by "-1" with a
						// type other than the two subcategory types.
						Toast.makeText(activity, com.dalberio.oman.app.R.string.connect_internet, Toast.LENGTH_SHORT)
								.show();
					}
				}
			}


		}
	}

	/**
	 * Re-reads the activity from the request on the UI thread before the background work starts.
	 */
	@Override
	protected void onPreExecute() {

		activity = request.getActivity();
		if (activity != null) {

		}

	}

	/**
	 * A null reply becomes "IOException". On failure the marker is set on countrybean, which is
	 * never added to the list, so a failed call returns an empty list. onPostExecute has no branch
	 * for this name.
	 */
	private List<CountryBean> getcountrylist(String xmlinput) {
		List<CountryBean> countrybeanlist = new ArrayList<CountryBean>();
		CountryBean countrybean = new CountryBean();
		String response = NetworkConnection
				.networkHit(
						xmlinput,
						"https://www.service-host.example/api/webresources/AppUserResource/getCountryList",
						activity);

		if (response == null)
			response = "IOException";
		if (response.equalsIgnoreCase("UnsupportedEncodingException")
				|| response.equalsIgnoreCase("ClientProtocolException")
				|| response.equalsIgnoreCase("IOException")
				|| response.equalsIgnoreCase("ParseException")) {
			countrybean.setException(response);
		} else {
			countrybeanlist = AdXMLParser.getCountryList(response, countryCodeMap,
					countryCodeMapAr);
		}
		return countrybeanlist;
	}

	/**
	 * These handlers are required by NetworkException and do nothing, because failures reach
	 * onPostExecute as string markers on the beans.
	 */
	@Override
	public void onUnsupportedEncodingException(
			UnsupportedEncodingException eUEnE) {

	}

	@Override
	public void onClientProtocolException(ClientProtocolException eCPE) {

	}

	@Override
	public void onIOException(IOException eIO) {

	}

	@Override
	public void onParseException(ParseException ePE) {

	}

	@Override
	public void onJSONException(JSONException eJSON) {

	}

	/**
	 * Both branches of the isResend test post to the same verification-code resource, so a resend
	 * and a first send differ only in how onPostExecute handles the reply.
	 */
	private NumberVerificationBean numberverification(String xmlinput) {
		NumberVerificationBean veri = new NumberVerificationBean();
		String response = "";
		if (MyUtility.isResend == true)
			response = NetworkConnection
					.networkHit(
							xmlinput, "https://www.service-host.example/api/webresources/AppUserResource/sendVerificationCode",
							activity);
		else
			response = NetworkConnection
					.networkHit(
							xmlinput, "https://www.service-host.example/api/webresources/AppUserResource/sendVerificationCode",
							activity);
		if (response == null)
			response = "IOException";
		if (response.equalsIgnoreCase("UnsupportedEncodingException")
				|| response.equalsIgnoreCase("ClientProtocolException")
				|| response.equalsIgnoreCase("IOException")
				|| response.equalsIgnoreCase("ParseException")) {
			veri.setException(response);
		} else {
			// The bean from the parser replaces the empty one created above, so its exception
			// marker is whatever getVerify sets.
			veri = parser.getVerify(response);
		}
		return veri;
	}

	/**
	 * A null reply counts as "IOException", and the exception name is stored instead of being
	 * thrown.
	 */
	private NumberValidationBean numbervalidation(String xmlinput) {
		NumberValidationBean vali = new NumberValidationBean();
		String response = NetworkConnection
				.networkHit(
						xmlinput,
						"https://www.service-host.example/api/webresources/AppUserResource/validateVerificationCode",
						activity);

		if (response == null)
			response = "IOException";
		if (response.equalsIgnoreCase("UnsupportedEncodingException")
				|| response.equalsIgnoreCase("ClientProtocolException")
				|| response.equalsIgnoreCase("IOException")
				|| response.equalsIgnoreCase("ParseException")) {
			vali.setException(response);
		} else {
			// If parsing throws, the stack trace is printed and the empty bean from the start of
			// the method is returned in place of a parsed one.
			try {

				vali = parser.getVali(response);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return vali;
	}

	/**
	 * isProfileEdit chooses between the update and create resources for the same profile input. A
	 * failure gets a fresh ProfileBean holding the marker, and a good reply gets the parser's
	 * bean.
	 */
	private ProfileBean submitprofile(String xmlinput) {
		ProfileBean profile;
		String response = "";
		if (MyUtility.isProfileEdit == true)
			response = NetworkConnection.networkHit(xmlinput,
					"https://www.service-host.example/api/webresources/AppUserResource/updateAppUser", activity);
		else
			response = NetworkConnection.networkHit(xmlinput,
					"https://www.service-host.example/api/webresources/AppUserResource/createAppUser", activity);
		if (response == null)
			response = "IOException";
		if (response.equalsIgnoreCase("UnsupportedEncodingException")
				|| response.equalsIgnoreCase("ClientProtocolException")
				|| response.equalsIgnoreCase("IOException")
				|| response.equalsIgnoreCase("ParseException")) {
			profile = new ProfileBean();
			profile.setException(response);
		} else {
			profile = parser.getProfile(response);

		}
		return profile;
	}

	/**
	 * Looks up a profile by the mobile number in xmlinput and follows the same marker-or-parse
	 * pattern as submitprofile.
	 */
	private ProfileBean getprofilebymobile(String xmlinput) {
		ProfileBean profile;
		String response = NetworkConnection.networkHit(xmlinput,
				"https://www.service-host.example/api/webresources/AppUserResource/findByMobileNo", activity);
		if (response == null)
			response = "IOException";
		if (response.equalsIgnoreCase("UnsupportedEncodingException")
				|| response.equalsIgnoreCase("ClientProtocolException")
				|| response.equalsIgnoreCase("IOException")
				|| response.equalsIgnoreCase("ParseException")) {
			profile = new ProfileBean();
			profile.setException(response);
		} else {
			profile = parser.getProfile(response);

		}
		return profile;
	}

	/**
	 * The bean created at the start is returned only on a transport failure; otherwise the static
	 * parser's result replaces it.
	 */
	private UpdateInterestBean updateInterest(String xmlinput) {
		UpdateInterestBean updateinterest = new UpdateInterestBean();
		String response = NetworkConnection.networkHit(xmlinput,
				"https://www.service-host.example/api/webresources/AppUserResource/updateAreaOfInterest", activity);
		if (response == null)
			response = "IOException";
		if (response.equalsIgnoreCase("UnsupportedEncodingException")
				|| response.equalsIgnoreCase("ClientProtocolException")
				|| response.equalsIgnoreCase("IOException")
				|| response.equalsIgnoreCase("ParseException")) {
			updateinterest.setException(response);
		} else {
			updateinterest = AdXMLParser.updateInterest(response);

		}
		return updateinterest;
	}

	/**
	 * When offline, the method reads the two saved replies and returns null only if both are null.
	 * When online, it posts the same input to both category resources and caches them only when
	 * both came back, so the saved pair always comes from one fetch. It sets code "-1" only when
	 * the parser returns null for both lists, since a skipped list stays an empty ArrayList. For
	 * example, if mostvisited parses to three categories and others is null, the method gives code
	 * "0" with an empty others list and leaves the cache unchanged.
	 */
	public SubcategoryBean getmostvisitedcategory(String xmlinput,
			Context context) {

		String mostvisited = "";
		String others = "";

		// offline: fall back to the last saved responses
		if (MyUtility.isOnline(activity) == false) {
			mostvisited = MyUtility.getSavedSharedPreferences("mostVisitedRCategoryResponseXml_bck", activity);
			others = MyUtility.getSavedSharedPreferences("othersCat_bck", activity);

			if (mostvisited == null && others == null)
				return null;
		} else {
			mostvisited = NetworkConnection
					.networkHit(
							xmlinput,
							"https://www.service-host.example/api/webresources/CategoryResource/getMostVisitedCategoryList",
							activity);

			others = NetworkConnection
					.networkHit(
							xmlinput,
							"https://www.service-host.example/api/webresources/CategoryResource/getOtherCategoryList",
							activity);
			if (mostvisited != null && others != null) {
				MyUtility.saveSharedPreferences("mostVisitedRCategoryResponseXml_bck", mostvisited, activity);
				MyUtility.saveSharedPreferences("othersCat_bck", others, activity);
			}
		}

		// These empty defaults stay in place when a reply is null, which keeps the bean's lists
		// non-null in that case.
		List<CategoryBean> mostVisitedBeanList = new ArrayList<CategoryBean>();
		SubcategoryBean subBean = new SubcategoryBean();
		if (mostvisited != null)
			mostVisitedBeanList = AdXMLParser.getmostvisited(mostvisited,
					context);
		List<CategoryBean> otherVisitedBeanList = new ArrayList<CategoryBean>();
		if (others != null)
			otherVisitedBeanList = AdXMLParser.getmostvisited(others, context);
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
	 * Two campaign lists are fetched with the same input. The catID saved in preferences is added
	 * to each cache key, so each category keeps its own cached copy. If either call returns null,
	 * both replies are taken from that category's cache, and the fresh reply from the other call
	 * is dropped. The method returns null when no featured list is cached.
	 */
	public CampaignListBean getcampaignlist(String xmlinput) {
		CampaignListBean bean = new CampaignListBean();

		String featuredlistResponseXml = NetworkConnection
				.networkHit(
						xmlinput,
						"https://www.service-host.example/api/webresources/CampaignResource/getFeaturedCampaignList",
						activity);
		String OtherCampaignlistResponseXml = NetworkConnection
				.networkHit(
						xmlinput,
						"https://www.service-host.example/api/webresources/CampaignResource/getOtherCampaignList",
						activity);

		String catID = MyUtility.getSavedSharedPreferences("catID", activity);

		// cache per category, or fall back to the cached copy when a call failed
		if (featuredlistResponseXml != null && OtherCampaignlistResponseXml != null) {
			MyUtility.saveSharedPreferences("featuredlistResponseXml_bck" + catID, featuredlistResponseXml, activity);
			MyUtility.saveSharedPreferences("OtherCampaignlistResponseXml_bck" + catID, OtherCampaignlistResponseXml,
					activity);

		} else {
			// An empty stored featured list means there is no usable cache for this category.
			if (MyUtility.getSavedSharedPreferences("featuredlistResponseXml_bck" + catID,
					activity).equals("")) {
				return null;
			} else {
				featuredlistResponseXml = MyUtility.getSavedSharedPreferences("featuredlistResponseXml_bck" + catID,
						activity);
				OtherCampaignlistResponseXml = MyUtility.getSavedSharedPreferences("OtherCampaignlistResponseXml_bck" + catID,
						activity);
			}
		}

		List<CampaignBean> featuredlist = new ArrayList<CampaignBean>();
		// Each list is parsed on its own, so one bad reply does not stop the other. The status
		// keeps the message of the last failure.
		int errorCount = 0;
		try {
			featuredlist = AdXMLParser.getcampaignlist(featuredlistResponseXml);
		} catch (Exception ex) {
			errorCount++;
			bean.setStatus(ex.getMessage());
		}
		List<CampaignBean> othercampaignlist = new ArrayList<CampaignBean>();
		try {
			othercampaignlist = AdXMLParser.getcampaignlist(OtherCampaignlistResponseXml);
		} catch (Exception ex) {
			errorCount++;
			bean.setStatus(ex.getMessage());
		}

		// Only two failures give code "-1". For example, if only the other-campaign parse throws,
		// errorCount is 1 and the code is "0" with an empty othercampaignlist.
		if (errorCount == 2) {
			bean.setCode("-1");
		} else {
			// Map entries are built from the raw replies, not from the parsed lists, and the other
			// list's entries are appended after the featured ones.
			List<CampaignMapBean> beans = AdXMLParser.getCampaignMapBeansFromCampaignList(featuredlistResponseXml);
			beans.addAll(AdXMLParser.getCampaignMapBeansFromCampaignList(OtherCampaignlistResponseXml));
			bean.setMapBeans(beans);
			bean.setFeaturedlist(featuredlist);
			bean.setOthercampaignlist(othercampaignlist);
			bean.setCode("0");
		}
		return bean;

	}

	/**
	 * Posts the keyword search, with no offline cache or fallback. A single parse exception makes
	 * the code "-1", and a good reply fills only the featured list and its map entries.
	 */
	public CampaignListBean getSearchCampaignlist(String xmlinput) {
		CampaignListBean bean = new CampaignListBean();

		String featuredlistResponseXml = NetworkConnection
				.networkHit(
						xmlinput,
						"https://www.service-host.example/api/webresources/CampaignResource/searchCampaignListByKeyword",
						activity);

		List<CampaignBean> featuredlist = new ArrayList<CampaignBean>();
		int errorCount = 0;
		try {
			featuredlist = AdXMLParser.getcampaignlist(featuredlistResponseXml);
		} catch (Exception ex) {
			errorCount++;
			bean.setStatus(ex.getMessage());
		}
		if (errorCount > 0) {
			bean.setCode("-1");
		} else {
			List<CampaignMapBean> beans = AdXMLParser.getCampaignMapBeansFromCampaignList(featuredlistResponseXml);
			bean.setMapBeans(beans);
			bean.setFeaturedlist(featuredlist);
			bean.setCode("0");
		}
		return bean;

	}

	/**
	 * Sends the photo upload and follows the same marker-or-parse pattern, with parser.getimage
	 * building the bean from a good reply.
	 */
	private ImageBean getimage(String xmlinput) {
		ImageBean image;
		String response = NetworkConnection.networkHit(xmlinput,
				"https://www.service-host.example/api/webresources/AppUserResource/uploadPhoto", activity);
		if (response == null)
			response = "IOException";
		if (response.equalsIgnoreCase("UnsupportedEncodingException")
				|| response.equalsIgnoreCase("ClientProtocolException")
				|| response.equalsIgnoreCase("IOException")
				|| response.equalsIgnoreCase("ParseException")) {
			image = new ImageBean();
			image.setException(response);
		} else {
			image = parser.getimage(response);

		}
		return image;
	}

}

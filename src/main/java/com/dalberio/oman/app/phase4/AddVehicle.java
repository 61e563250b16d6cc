/*
 * Lets the user add a vehicle, or edit an existing one, by plate number, plate code, vehicle type
 * and vehicle model, and saves it through a server task. When the intent carries a ParkingVehicle
 * under "bean", the screen switches to edit mode. It then fills the plate fields and fetches the
 * type and model lists only to show the names for the stored ids. Type and model are picked from
 * searchable dialogs built from lists that are fetched once and kept in fields. Every network
 * result comes back through onTaskCompleted, keyed by request type.
 */
package com.dalberio.oman.app.phase4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.network.XMLCreater;
import com.velrador.network.mparking.AddVehicleTask;
import com.velrador.network.mparking.EditVehicleTask;
import com.velrador.network.mparking.GetVehicleModel;
import com.velrador.network.mparking.GetVehicleType;
import com.velrador.utilities.AppSharedPreference;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.AppDelegate;
import com.dalberio.oman.app.phase2.MainActivity;
import com.dalberio.oman.app.phase4.model.ParkingVehicle;
import com.dalberio.oman.app.phase4.model.VehicleModel;
import com.dalberio.oman.app.phase4.model.VehicleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddVehicle extends Activity implements View.OnClickListener, OnTaskCompleted {
	
	/**
	 * Ids of the chosen type and model; these, not the text shown in the type and model fields,
	 * are sent when saving.
	 */
	String vTypeId, vModelId;
	boolean isEdit;
	/**
	 * Cached after the first fetch so that reopening a picker needs no new request; vehModels is
	 * reset to null when a different type is picked.
	 */
	List<VehicleType> vehTypes;
	List<VehicleModel> vehModels;
	ParkingVehicle registeredVehicle;
	/**
	 * Same object as this, used inside the anonymous listeners.
	 */
	AddVehicle activity;
	boolean addfrompay = false;
	int count = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.addvehicle);
		activity = this;
		addfrompay = getIntent().getBooleanExtra("addfrompay", false);
		findViewById(R.id.next).setOnClickListener(this);
		
		findViewById(R.id.iv_backarrow).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.iv_home).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AddVehicle.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			}
		});
		findViewById(R.id.plateCode).setOnClickListener(this);
		findViewById(R.id.vTypeArrow).setOnClickListener(this);
		findViewById(R.id.vModelArrow).setOnClickListener(this);
		findViewById(R.id.vehicleModel).setOnClickListener(this);
		findViewById(R.id.vehicleType).setOnClickListener(this); 
		
		// getSerializableExtra returns null when no "bean" extra was passed, which keeps the
		// screen in add mode.
		registeredVehicle = (ParkingVehicle) activity.getIntent().getSerializableExtra("bean");
		if(registeredVehicle != null) {		
			((TextView) findViewById(R.id.tv_titletextSubcat)).setText(getString(R.string.edit_vehicle));
					
			getEditText(R.id.plateNo).setText(registeredVehicle.getPlateNumber());
			getEditText(R.id.plateCode).setText(registeredVehicle.getCode());
			
			// The ids come straight from the stored vehicle, so saving without touching the
			// pickers sends them back unchanged.
			vTypeId = registeredVehicle.getType();
    		vModelId = registeredVehicle.getModel();
    		
    		// fetch vehicle types to show the name for vTypeId
    		new GetVehicleType(activity, this, true).execute("");
    		
    		// fetch models of this type to show the name for vModelId
    		String xmlInput = XMLCreater.fetchVehicleModel(vTypeId);
    		new GetVehicleModel(activity, this, xmlInput, true).execute("");
 			
			
			// isEdit decides whether Next sends an edit request or an add request.
			isEdit = true;
						
			
		}
		
		// Both flows attach the watchers that clear the red error background once a plate field
		// gets text.
		setEditListener();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Checks plate number first, then plate code. The first empty one gets a toast, focus and a
	 * red background, and checking stops, so one tap shows one error. Type and model are not
	 * checked here, and text of only spaces counts as filled.
	 */
	boolean validate() {
		boolean isValid = false;
		
		
		
		if(getEditTextString(R.id.plateNo).equals("")) {
			toast(R.string.please_enter_plate_number);
			getEditText(R.id.plateNo).requestFocus();
			setLayerBackGround(R.id.plateNo, true);
		}
		else if(getEditTextString(R.id.plateCode).equals("")) {
			toast(R.string.please_enter_plate_code);
			getEditText(R.id.plateCode).requestFocus();
			setLayerBackGround(R.id.plateCode, true);
		}
		else {
			isValid = true;
		}
		
		return isValid;
	}
	
	/**
	 * Posts through runOnUiThread so it can be called from a background thread; on the UI thread
	 * the toast shows at once.
	 */
	void toast(String msg) {
		final String message = msg;
		
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * Same as the String form, but takes a string resource id.
	 */
	void toast(int msg) {		
		final int message = msg;
		
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	String getEditTextString(int resId) {
		return ((EditText) findViewById(resId)).getText().toString();
	}

	EditText getEditText(int resId) {
		return ((EditText) findViewById(resId));
	}
	
	/**
	 * Null results are ignored, so a failed request shows nothing. GET_VEH_TYPE and GET_VEH_MODEL
	 * open the picker. The _EDIT variants only look up the name for the stored id and put it in
	 * the field. Add and edit replies are raw XML strings tested by substring: <code>0</code>
	 * means success, and for adds <code>36</code> shows the vehicle-already message.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onTaskCompleted(Object obj, RequestObject reqObjectType) {
		AppSharedPreference prefs = AppSharedPreference.getInstance(activity);
		// Any preference other than English, compared ignoring case, selects the getNameAr names.
		boolean isEn = prefs.getLangPref().equalsIgnoreCase("English");
		
		if(obj != null) {
			String response = null;
			switch (reqObjectType) {
			case GET_VEH_TYPE:
				vehTypes = (List<VehicleType>) obj;
				openVehicleTypeModelsDialog(vehTypes);
				break;
			case GET_VEH_TYPE_EDIT:
				vehTypes = (List<VehicleType>) obj;
							
				// The id match ignores case; if no type matches, the field keeps its current text.
				for(VehicleType vt : vehTypes) {
					if(vt.getId().equalsIgnoreCase(vTypeId)) {
						getEditText(R.id.vehicleType).setText(isEn? vt.getName() : vt.getNameAr());
						break;
					}
				}
				
				break;
			case GET_VEH_MODEL_EDIT:
				vehModels = (List<VehicleModel>) obj;
				
				for(VehicleModel vm : vehModels) {
					if(vm.getId().equalsIgnoreCase(vModelId)) {
						getEditText(R.id.vehicleModel).setText(isEn? vm.getName() : vm.getNameAr());
						break;
					}
				}
				break;
			case GET_VEH_MODEL:
				
				vehModels = (List<VehicleModel>) obj;
				openVehicleTypeModelsDialog(vehModels);
				break;
			case ADD_VEHICLE:
				response = (String)obj;
				if(response.contains("<code>0</code>")) {
					AppDelegate.showInfoOkDialog(activity, getString(R.string.app_name), getString(R.string.vehicle_saved_successfully), new View.OnClickListener() {
					
						@Override
						public void onClick(View v) {
							// Result code 999 goes back to the caller only after the user confirms
							// the dialog.
							activity.setResult(999);
							activity.finish();
							
						}
					}, null, false);
				}else if(response.contains("<code>36</code>")){
					Toast.makeText(activity, getString(R.string.vehicle_already), Toast.LENGTH_SHORT).show();
				}
				else {
					Toast.makeText(activity, getString(R.string.plz_try_again), Toast.LENGTH_SHORT).show();
				}
				break;
			case EDIT_VEHICLE:
				response = (String)obj;
				if(response.contains("<code>0</code>")) {
					AppDelegate.showInfoOkDialog(activity, getString(R.string.app_name), getString(R.string.vehicle_information_updated_successfully), new View.OnClickListener() {
					
						@Override
						public void onClick(View v) {
							activity.setResult(999);
							activity.finish();
							
						}
					}, null, false);
				} else {
					Toast.makeText(activity, getString(R.string.plz_try_again), Toast.LENGTH_SHORT).show();
				}
				break;			

			default:
				break;
			}			
		}		
	}
	
	void postData() {
		ParkingVehicle vehicle = new ParkingVehicle();
		vehicle.setSource("Muscat");
		vehicle.setCode(getEditTextString(R.id.plateCode));
		vehicle.setPlateNumber(getEditTextString(R.id.plateNo));
		
		if(isEdit) {
		}
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vehicleType:
		case R.id.vTypeArrow:
			getVehTypes();
			break;
			
		case R.id.vehicleModel:
		case R.id.vModelArrow:
			// Models are fetched per type, so the model picker needs a chosen type first; without
			// one, the type hint is shown instead.
			if(vTypeId != null)
				getVehModel();
			else
				Toast.makeText(activity, R.string.VehicleHintText, Toast.LENGTH_LONG).show();
			break;
		case R.id.next:
			// After the plate fields validate, sends either an edit request that includes the
			// stored vehicle's id or an add request, both with the current app user id. The reply
			// arrives as EDIT_VEHICLE or ADD_VEHICLE.
			if(validate()) {
				if(isEdit) {

					//EDIT Vehicle
					String appUserId = AppSharedPreference.getInstance(
							activity.getApplicationContext()).getAppUserId();
					String xml = XMLCreater.editVehicle(getEditTextString(R.id.plateNo), getEditTextString(R.id.plateCode), vTypeId, vModelId, appUserId, 
							registeredVehicle.getId());
					new EditVehicleTask(activity, this, xml).execute("");
					
				}else {
					//ADD Vehicle 							
					AppSharedPreference pref = AppSharedPreference.getInstance(activity.getApplicationContext());

					String appUserId = pref.getAppUserId();
					String xml = XMLCreater.addVehicle(getEditTextString(R.id.plateNo), getEditTextString(R.id.plateCode), vTypeId, vModelId, appUserId);
					new AddVehicleTask(activity, this, xml).execute("");
				}
			}
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	
	
	/**
	 * Reuses the cached list when present, including one loaded by GET_VEH_TYPE_EDIT. Otherwise it
	 * fetches, and the picker opens when GET_VEH_TYPE arrives in onTaskCompleted.
	 */
	private void getVehTypes() {
		
		if(vehTypes != null)
			openVehicleTypeModelsDialog(vehTypes);
		else
			new GetVehicleType(activity, this, false).execute("");
		
	}
	
/**
 * Fetches models for the current vTypeId only. The cache is cleared whenever a different type is
 * picked, so a list for the old type is not reused.
 */
private void getVehModel() {
		
		if(vehModels != null)
			openVehicleTypeModelsDialog(vehModels);
		else {
		 	String xmlInput = XMLCreater.fetchVehicleModel(vTypeId);
			new GetVehicleModel(activity, this, xmlInput, false).execute("");
		}
		
	}
	
	/**
	 * Serves both list kinds, chosen by the simple class name of the first element, so every item
	 * must be the same kind; a null or empty list shows nothing. Shown names map back to objects
	 * through listmap, so two items with the same shown name resolve to the last one put. A search
	 * box filters the list as the user types.
	 */
	private void openVehicleTypeModelsDialog(List<?> models) {
		if(models == null || models.size() == 0)
			return;
		
		String vehType[] = new String[models.size()];
		final ArrayAdapter<String> modelsAdapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item);
		final Map<String,Object> listmap = new HashMap<String,Object>();
		
		AppSharedPreference prefs = AppSharedPreference.getInstance(activity);
		final boolean isEn = prefs.getLangPref().equalsIgnoreCase("English");
		String message = "";
		
		
		final String name = models.get(0).getClass().getSimpleName();		
		
		// An element type other than VehicleType or VehicleModel matches neither branch and gives
		// an empty list with an empty title.
		for (int i = 0; i < models.size(); i++) {
			
			if(name.equals(VehicleType.class.getSimpleName())) {
				
				message = getString(R.string.VehicleHintText);
				vehType[i] = ((VehicleType)models.get(i)).getId();
				listmap.put(isEn? ((VehicleType)models.get(i)).getName() : ((VehicleType)models.get(i)).getNameAr(), models.get(i));
				modelsAdapter.add(isEn? ((VehicleType)models.get(i)).getName() : ((VehicleType)models.get(i)).getNameAr());
			} else if(name.equals(VehicleModel.class.getSimpleName())) {
				message = getString(R.string.modelhinttext);
				vehType[i] = ((VehicleModel)models.get(i)).getId();
				modelsAdapter.add(isEn? ((VehicleModel)models.get(i)).getName() : ((VehicleModel)models.get(i)).getNameAr());
				listmap.put(isEn? ((VehicleModel)models.get(i)).getName() : ((VehicleModel)models.get(i)).getNameAr(), models.get(i));
			}
			
		}
		
		// Only the Cancel button is handled, and it just dismisses the dialog.
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;

				default:
					break;
				}
			}
		};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater li=(LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		builder.setTitle(message);
		View v = li.inflate(R.layout.dialog_list, null);
		final EditText input = (EditText)v.findViewById(R.id.searchText);
		builder.setView(v);
		builder.setNegativeButton(R.string.cancel, 
				dialogClickListener);
		
		final ListView listView = (ListView)v.findViewById(R.id.searchListView);
		listView.setAdapter(modelsAdapter);
		final AlertDialog mAlertDialog = builder.create();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	// Reads the item from the list view rather than indexing models, because filtering
		    	// changes positions.
		    	String selectedFromList =(String) (listView.getItemAtPosition(position));
		    	
		    	
		    			    	
		    	if(name.equals(VehicleType.class.getSimpleName())) {
		    		VehicleType vehicleType = (VehicleType) listmap.get(selectedFromList);							
					// A different type invalidates the cached models and the chosen model. For
					// example, switching from type A to type B empties the model field, so a model
					// of type B must be picked again.
					if(!vehicleType.getId().equals(vTypeId)) {
						vehModels = null;
						vModelId = null;
						getEditText(R.id.vehicleModel).setText("");
					}
					
					vTypeId = vehicleType.getId();
					getEditText(R.id.vehicleType).setText(selectedFromList);
					mAlertDialog.dismiss();
		    		
		    	} else if(name.equals(VehicleModel.class.getSimpleName())) {
		    		VehicleModel vehicleModel = (VehicleModel) listmap.get(selectedFromList);
		    		
		    		// Choosing a model also sets vTypeId from the model's type id.
		    		vTypeId = vehicleModel.getTypeId();
		    		vModelId = vehicleModel.getId();
		    		getEditText(R.id.vehicleModel).setText(selectedFromList);
		    		mAlertDialog.dismiss();
		    	}
		    }
		});
	    
	    mAlertDialog.show();
		
		// Uses ArrayAdapter's default filter, which matches the start of the item text or of any
		// word in it, ignoring case.
		input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// let's filter now
				modelsAdapter.getFilter().filter(s);				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	private void setEditListener() {
		getEditText(R.id.plateNo).addTextChangedListener(new TextWatch(R.id.plateNo));
		getEditText(R.id.plateCode).addTextChangedListener(new TextWatch(R.id.plateCode));
		
	}
	
	/**
	 * Uses the system display density and rounds up. For example, 10 dp at density 1.5 gives 15
	 * px, and 10.2 dp gives ceil(15.3) = 16.
	 */
	public static int convertDpToPixel(float dp){
	    DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
	    int px = (int) Math.ceil(dp * (metrics.density));       
	    return px;
	}
	
	/**
	 * Clears its field's error background as soon as the text is non-empty; clearing the text does
	 * not turn it red again, only validate does.
	 */
	class TextWatch implements TextWatcher {
		int viewId;
		
		TextWatch(int viewId) {
			this.viewId = viewId;
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
			if(s.length() > 0)
	        	setLayerBackGround(viewId, false);
			
		}
		
	}
	
	/**
	 * Switches the field background between the red error card and the normal card.
	 */
	void setLayerBackGround(int viewId, boolean isError) {
		Drawable newImage = null;
		if(isError)
	    	newImage = getResources().getDrawable(R.drawable.card_background_red);
		else
			newImage = getResources().getDrawable(R.drawable.card_background);
		
		getEditText(viewId).setBackgroundDrawable(  newImage);
		
	}

}

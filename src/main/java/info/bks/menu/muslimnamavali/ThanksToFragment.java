/*
 * Shows a list of people fetched from a SOAP web service, each row giving a name, designation,
 * city and mobile number, with a banner ad and an interstitial ad that is shown as soon as it
 * loads. onCreate loads two typefaces from assets. onCreateView inflates the layout into a static
 * view and queues fillthanksto on AsyncTask's serial executor. fillthanksto calls the service and
 * fills four static parallel arrays, then displayListView is posted back to the list to build row
 * items and set the adapter. MainActivity.languagecode picks the Guj or Eng columns in the fetch
 * and myGujFont or myEngFont in the adapter.
 */
package info.bks.menu.muslimnamavali;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressLint("ResourceAsColor")
public class ThanksToFragment extends Fragment implements View.OnClickListener {

	// Bundle
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}

	// for Localization
	public Context cn;

	private static final String[] LANGUAGE = new String[] { "\u0a97\ufffd?\u0a9c\u0ab0\u0abe\u0aa4\u0ac0",
			"English" };
	public static Spinner myLanguage;
	public static Typeface myEngFont;
	public static Typeface myGujFont;
	
	// Customize Listview
	public static ListView listView;
	/**
	 * Rebuilt from scratch on each displayListView, so it always mirrors the four arrays as they
	 * stood at that moment.
	 */
	List<ThanksToRowItem> rowItems;

	// Local Variable

	public static String[] ThanksToName, ThanksToDesignation, ThanksToCity,
			ThanksToMobileNo;
	// SOAP Variable
	private final String URL = "http://service.example/Service.asmx";
	private final String NAMESPACE = "http://tempuri.org/";
	/**
	 * The action is NAMESPACE followed by METHOD_NAME_GetThanksTo; the call in fillthanksto sends
	 * this action with a request named by the method.
	 */
	private final String SOAP_ACTION_GetThanksTo = "http://tempuri.org/GetThanksTo";
	private final String METHOD_NAME_GetThanksTo = "GetThanksTo";
	public static View thanksto, popupView;
	public static TextView tv_noticeboard;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained fragment is not recreated on configuration changes, so onCreate and the font
		// loading below run once per instance, and fields such as interstitial survive rotation.
		setRetainInstance(true);

		// Static so the adapter's getView can read them; they are loaded here, before
		// onCreateView, so they exist before any row is inflated.
		myEngFont = Typeface.createFromAsset(getActivity().getAssets(),
				"Carlito-Regular.ttf");
		myGujFont = Typeface.createFromAsset(getActivity().getAssets(),
				"shrutib.ttf");

	}

	private InterstitialAd interstitial;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// thanksto is static until the view is destroyed, so the inflated view, list and ads are
		// built for each activity that shows them; the data fetch and list binding below run on
		// each call.
		if (thanksto == null) {
			// Inflate the layout for this fragment
			thanksto = inflater.inflate(R.layout.fragment_thanksto,
					container, false);

			// For Get Data from WebServer
			if (Build.VERSION.SDK_INT > 9) {
				// this policy lifts the StrictMode checks on the main thread
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}

			// For set Localization
			cn = thanksto.getContext();

			listView = (ListView) thanksto.findViewById(R.id.listviewthanksto);
			
			
			// Google Interstitial Ad
			interstitial = new InterstitialAd(thanksto.getContext());
			// Insert the Ad Unit ID
			interstitial.setAdUnitId("YOUR_AD_UNIT_ID");

			// Load ads into the banner and the Interstitial Ad
			AdView adView = (AdView) thanksto.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

			// The same request object serves both the banner and the interstitial load.
			interstitial.loadAd(adRequest);

			// Prepare an Interstitial Ad Listener
			interstitial.setAdListener(new AdListener() {
				// Fires when the interstitial finishes loading, so the ad is shown right away
				// rather than at a chosen moment.
				public void onAdLoaded() {
					// Call displayInterstitial() function
					displayInterstitial();
				}
			});

		}

		// Runs on every onCreateView, so each time the view is shown the list is fetched again,
		// off the main thread, and then shown on it.
		final ListView list = listView;
		// The serial executor runs tasks one after another in submission order, so two quick
		// onCreateView calls never run fillthanksto at the same time over the shared static
		// arrays.
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				fillthanksto();
				// The adapter must be set on the main thread, so the binding is posted back to the
				// list's thread once the blocking network call has returned.
				list.post(new Runnable() {
					@Override
					public void run() {
						displayListView();
					}
				});
			}
		});

		return thanksto;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The view and list hold the activity that showed them
		thanksto = null;
		listView = null;
	}

	public void displayInterstitial() {
		// If Ads are loaded, show Interstitial else show nothing.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	private void fillthanksto() {
		// for GetThanksTo
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GetThanksTo);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		// Keeps the arrays from the last good fetch so that the catch block can put them back. For
		// example, if the first fetch loaded 5 rows and a later one fails after reallocating the
		// arrays, the list still shows those 5 rows rather than empty slots.
		String[] name = ThanksToName, designation = ThanksToDesignation, city = ThanksToCity,
				mobileno = ThanksToMobileNo;
		try {
			androidHttpTransport.call(SOAP_ACTION_GetThanksTo, envelope);

			SoapObject response = (SoapObject) envelope.getResponse();
			// The first child of the result holds the data; its first child in turn is the table,
			// whose children are the rows.
			response = (SoapObject) response.getProperty(1);
			int Length;

			SoapObject table = (SoapObject) response.getProperty(0);
			// The loop only counts, so Length ends equal to table.getPropertyCount(). With 3 rows,
			// Length is 3. With none, all four arrays are empty and the list shows no rows.
			Length = 0;
			for (int ii = 0; ii < table.getPropertyCount(); ii++) {
				Length = Length + 1;
			}
			ThanksToName = new String[Length];
			ThanksToCity = new String[Length];
			ThanksToDesignation = new String[Length];
			ThanksToMobileNo = new String[Length];
			for (int i = 0; i < Length; i++) {
				SoapObject tableRow = (SoapObject) table.getProperty(i);
				// A code of 0 takes the NameGuj and CityGuj columns; designation and mobile number
				// come from the same columns in both branches.
				if (MainActivity.languagecode == 0) {
					ThanksToName[i] = String.valueOf(tableRow.getProperty("NameGuj")
							.toString());
					ThanksToDesignation[i] = String.valueOf(tableRow.getProperty(
							"DesignationEng").toString());
					ThanksToCity[i] = String.valueOf(tableRow.getProperty("CityGuj")
							.toString());
					ThanksToMobileNo[i] = String.valueOf(tableRow.getProperty(
							"MobileNo").toString());

				} else {
					ThanksToName[i] = String.valueOf(tableRow.getProperty("NameEng")
							.toString());
					ThanksToDesignation[i] = String.valueOf(tableRow.getProperty(
							"DesignationEng").toString());
					ThanksToCity[i] = String.valueOf(tableRow.getProperty("CityEng")
							.toString());
					ThanksToMobileNo[i] = String.valueOf(tableRow.getProperty(
							"MobileNo").toString());
				}
			}
		} catch (Exception exception) {
			// Any failure, whether network, cast or a missing property, ends here and restores the
			// arrays saved before the call, including null when nothing was ever loaded.
			ThanksToName = name;
			ThanksToDesignation = designation;
			ThanksToCity = city;
			ThanksToMobileNo = mobileno;
			Log.d("Error", exception.toString());
		}
	}

	private void displayListView() {

		// Nothing was loaded yet (e.g. the web service could not be reached)
		if (ThanksToName == null) {
			return;
		}

		Log.d("Total RowItems", String.valueOf(ThanksToName.length));
		rowItems = new ArrayList<ThanksToRowItem>();

		// The loop is bounded by ThanksToName alone, which is valid because the four arrays always
		// share one length.
		for (int i = 0; i < ThanksToName.length; i++) {
			ThanksToRowItem item = new ThanksToRowItem(ThanksToName[i],
					ThanksToDesignation[i], ThanksToCity[i],
					ThanksToMobileNo[i]);
			rowItems.add(item);
		}

		// getView inflates listview_thanksto itself, so the resource id passed here never decides
		// the row layout.
		CustomThanksToListViewAdapter adapter = new CustomThanksToListViewAdapter(
				getActivity(), R.layout.listview_resultitem, rowItems);
		listView.setAdapter(adapter);

	}

	public class CustomThanksToListViewAdapter extends
			ArrayAdapter<ThanksToRowItem> {
		/**
		 * Kept for the LayoutInflater that getView uses.
		 */
		Context context;

		public CustomThanksToListViewAdapter(Context context,
				int resourceId, List<ThanksToRowItem> items) {
			super(context, resourceId, items);
			this.context = context;
		}

		/* private view holder class */
		private class ViewHolder {
			/**
			 * Caches the four TextViews of one row view, stored as the view's tag, so recycled
			 * rows skip findViewById.
			 */
			TextView txtName;
			TextView txtDesignation;
			TextView txtCity;
			TextView txtMobileNo;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			ThanksToRowItem rowItem = getItem(position);

			LayoutInflater mInflater = LayoutInflater.from(context);

			// A row view is inflated only when none is recycled. The typeface is set only here, so
			// a reused view keeps the font chosen when it was first created.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listview_thanksto,
						null);

				holder = new ViewHolder();
				holder.txtName = (TextView) convertView
						.findViewById(R.id.itemname);
				holder.txtDesignation = (TextView) convertView
						.findViewById(R.id.itemdesignation);
				holder.txtCity = (TextView) convertView
						.findViewById(R.id.itemcity);
				holder.txtMobileNo = (TextView) convertView
						.findViewById(R.id.itemmobileno);

				if (MainActivity.languagecode == 0) {
					holder.txtName.setTypeface(myGujFont);
					holder.txtDesignation.setTypeface(myGujFont);
					holder.txtCity.setTypeface(myGujFont);
					holder.txtMobileNo.setTypeface(myGujFont);
				} else {
					holder.txtName.setTypeface(myEngFont);
					holder.txtDesignation.setTypeface(myEngFont);
					holder.txtCity.setTypeface(myEngFont);
					holder.txtMobileNo.setTypeface(myEngFont);
				}

				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			// Text is set on every call because a recycled view still shows the data of the
			// position it held before.
			holder.txtName.setText(rowItem.getName());
			holder.txtDesignation.setText(rowItem.getDesignation());
			holder.txtCity.setText(rowItem.getCity());
			holder.txtMobileNo.setText(rowItem.getMobileno());
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
	}
}

/*
 * Builds the start screen as a fragment: six category buttons, a male/female toggle, a banner ad,
 * an interstitial ad and a scrolling notice board. onCreate loads the font that onCreateView
 * applies to the buttons and notice, so it must run first. onCreateView wires every button to
 * onClick and hands fillnoticeboard to a serial executor. fillnoticeboard reads the notice from a
 * SOAP service and posts it back to the text view. onClick keeps the chosen gender and category in
 * static fields, resets RashiID, and for categories starts the Chapter activity.
 */
package info.bks.menu.muslimnamavali;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressLint("ResourceAsColor")
public class BasicInfoFragment extends Fragment implements View.OnClickListener {

	/**
	 * Static, so all instances share these views; onCreateView fills them and onDestroyView clears
	 * basicinfo.
	 */
	public static View basicinfo, popupView;
	public static Button ib_btntype1, ib_btntype2, ib_btntype3, ib_btntype4,
			ib_btntype5, ib_btntype6;
	public static ImageButton ib_btnmale, ib_btnfemale;
	public Context cn;
	/**
	 * itemtype holds the chosen category as a string from "1" to "6". noticeboardtext is written
	 * on the worker thread and read in the posted Runnable.
	 */
	public static String itemtype, noticeboardtext;
	public static TextView tvnoticeboardtext;
	public static Typeface myEngFont, myGujFont;

	/**
	 * 1 is set by the male button and 2 by the female button; male is the default.
	 */
	public static int Gender = 1;
	/**
	 * Reset to 0 on each onCreateView and on each click.
	 */
	public static int RashiID = 0;

	// ADs
	private InterstitialAd interstitial;

	// WebService
	private final String NAMESPACE = "http://tempuri.org/";
	private final String URL = "http://namavali-service.example/DigitalNamavaliMuslim.asmx";
	/**
	 * Sent as the SOAPAction header; it is NAMESPACE followed by the method name.
	 */
	private final String SOAP_ACTION_GetNoticeBoard = "http://tempuri.org/GetNoticeBoard";
	private final String METHOD_NAME_GetNoticeBoard = "GetNoticeBoard";

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The instance survives configuration changes, so onCreate and its font loading run once
		// while onCreateView runs again.
		setRetainInstance(true);

		// Getting Fonts
		myGujFont = Typeface.createFromAsset(getActivity().getAssets(),
				"shrutib.ttf");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is held in a static field until it is destroyed, so each activity gets a view
		// of its own.
		if (basicinfo == null) {
			// Inflated only while the static is null; onDestroyView nulls it, so the next
			// onCreateView inflates afresh.
			basicinfo = inflater.inflate(R.layout.fragment_basicinfo, container,
					false);

			// turning off the strictmode policy checking
			if (Build.VERSION.SDK_INT > 9) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
		}
		// Context used below to build the interstitial.
		cn = basicinfo.getContext();

		// Display ADs
		AdView adView = (AdView) basicinfo.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		final String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
		interstitial = new InterstitialAd(cn);
		interstitial.setAdUnitId(adUnitId);
		interstitial.loadAd(adRequest);
		// The listener shows the ad as soon as it loads, so each onCreateView creates and shows a
		// new interstitial without user action.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				displayInterstitial();
			}
		});

		// Assigning default for Both Group and Rashi
		itemtype = "1";
		// These defaults are restored each time the view is created, not only the first time.
		RashiID = 0;

		ib_btntype1 = (Button) basicinfo.findViewById(R.id.ib_button1);
		// myGujFont comes from onCreate; it is null if that has not run.
		ib_btntype1.setTypeface(myGujFont);
		ib_btntype1.setOnClickListener(this);

		ib_btntype2 = (Button) basicinfo.findViewById(R.id.ib_button2);
		ib_btntype2.setTypeface(myGujFont);
		ib_btntype2.setOnClickListener(this);

		ib_btntype3 = (Button) basicinfo.findViewById(R.id.ib_button3);
		ib_btntype3.setTypeface(myGujFont);
		ib_btntype3.setOnClickListener(this);

		ib_btntype4 = (Button) basicinfo.findViewById(R.id.ib_button4);
		ib_btntype4.setTypeface(myGujFont);
		ib_btntype4.setOnClickListener(this);

		ib_btntype5 = (Button) basicinfo.findViewById(R.id.ib_button5);
		ib_btntype5.setTypeface(myGujFont);
		ib_btntype5.setOnClickListener(this);

		ib_btntype6 = (Button) basicinfo.findViewById(R.id.ib_button6);
		ib_btntype6.setTypeface(myGujFont);
		ib_btntype6.setOnClickListener(this);

		ib_btnmale = (ImageButton) basicinfo.findViewById(R.id.ib_btnmale);
		ib_btnmale.setOnClickListener(this);

		ib_btnfemale = (ImageButton) basicinfo.findViewById(R.id.ib_btnfemale);
		ib_btnfemale.setOnClickListener(this);

		// for scrolling of TextView
		tvnoticeboardtext = (TextView) basicinfo
				.findViewById(R.id.txtnoticeboard);
		tvnoticeboardtext.setMovementMethod(new ScrollingMovementMethod());

		// The SOAP call runs off the main thread; the notice is shown on it
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				fillnoticeboard();
			}
		});

		return basicinfo;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The view holds the activity that showed it
		basicinfo = null;
	}

	/**
	 * Does nothing if the ad has not finished loading.
	 */
	public void displayInterstitial() {

		if (interstitial.isLoaded()) {
			interstitial.show();
		}

	}

	/**
	 * Sends a SOAP 1.1 request with no parameters, then walks the result: its second property,
	 * then that property's first property, whose children are rows. Only the "Gujarati" field of
	 * the first row becomes the notice. Any failure, such as a network error, a failed cast or a
	 * missing property, is caught and logged.
	 */
	private void fillnoticeboard() {

		/*************************** Start Consuming WebService *********************/
		SoapObject request = new SoapObject(NAMESPACE,
				METHOD_NAME_GetNoticeBoard);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);
		// Serializes the request in the form .NET ASMX services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE transport = new HttpTransportSE(URL);

		try {

			transport.call(SOAP_ACTION_GetNoticeBoard, envelope);
			SoapObject Response = (SoapObject) envelope.getResponse();

			Response = (SoapObject) Response.getProperty(1);
			SoapObject parent = (SoapObject) Response.getProperty(0);

			int iRowCount_READ = 0;

			for (int i = 0; i < parent.getPropertyCount(); i++) {
				// COUNTING ROWS
				iRowCount_READ = iRowCount_READ + 1;
			}

			// Cleared before the loop, so a reply with zero rows shows an empty notice.
			noticeboardtext = "";

			for (int i = 0; i < iRowCount_READ; i++) {

				SoapObject table = (SoapObject) parent.getProperty(i);

				// Only row 0 is used. With three rows, the text comes from row 0 and rows 1 and 2
				// are skipped.
				switch (i) {
				case 0:
					noticeboardtext = String.valueOf(table
							.getProperty("Gujarati").toString());
					break;
				default:
					break;
				}
			}

			// The view may only be changed on the main thread, so the update is posted to it.
			tvnoticeboardtext.post(new Runnable() {
				@Override
				public void run() {
					tvnoticeboardtext.setTypeface(myGujFont);
					tvnoticeboardtext.setText(noticeboardtext);
				}
			});

		}

		catch (Exception e) {
			// On failure the text view keeps whatever it showed before.
			Log.d("Error", e.toString());
		}
	}

	/**
	 * Each gender button turns its own image green and the other one red, so only one looks
	 * selected. Category buttons record their number and open Chapter.
	 */
	@Override
	public void onClick(View v) {

		// Reset RashiID on every selection
		RashiID = 0;

		switch (v.getId()) {

		case R.id.ib_btnmale:
			ib_btnmale.setImageResource(R.drawable.malesi);
			ib_btnmale.setBackgroundColor(getResources()
					.getColor(R.color.Green));
			Gender = 1;

			ib_btnfemale.setImageResource(R.drawable.femalenormal);
			ib_btnfemale.setBackgroundColor(getResources().getColor(
					R.color.Red));

			break;
		case R.id.ib_btnfemale:
			ib_btnfemale.setImageResource(R.drawable.femalesi);
			ib_btnfemale.setBackgroundColor(getResources()
					.getColor(R.color.Green));
			Gender = 2;

			ib_btnmale.setImageResource(R.drawable.malenormal);
			ib_btnmale.setBackgroundColor(getResources().getColor(R.color.Red));

			break;

		case R.id.ib_button1:
			// Set before startActivity, so the value is already in place when Chapter starts.
			itemtype = "1";

			Intent n1 = new Intent(basicinfo.getContext(), Chapter.class);
			startActivity(n1);

			break;

		case R.id.ib_button2:
			itemtype = "2";

			Intent n2 = new Intent(basicinfo.getContext(), Chapter.class);
			startActivity(n2);

			break;

		case R.id.ib_button3:
			itemtype = "3";

			Intent n3 = new Intent(basicinfo.getContext(), Chapter.class);
			startActivity(n3);

			break;

		case R.id.ib_button4:
			itemtype = "4";

			Intent n4 = new Intent(basicinfo.getContext(), Chapter.class);
			startActivity(n4);

			break;

		case R.id.ib_button5:
			itemtype = "5";

			Intent n5 = new Intent(basicinfo.getContext(), Chapter.class);
			startActivity(n5);

			break;

		case R.id.ib_button6:
			itemtype = "6";

			Intent n6 = new Intent(basicinfo.getContext(), Chapter.class);
			startActivity(n6);

			break;

		}

	}

}

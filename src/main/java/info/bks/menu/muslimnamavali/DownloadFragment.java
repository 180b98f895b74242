/*
 * Shows a grid of apps, each with a logo and a description fetched from a SOAP service, and opens
 * an app's address when its cell is tapped. The inflated view is kept in the static download field
 * until onDestroyView clears it, and the fragment instance is retained across configuration
 * changes. MyAdapter's constructor makes the network call, so it is built on the serial executor
 * and handed to the grid by a post to the main thread. The adapter fills the static URLofapp
 * array, which the click listener reads by grid position.
 */
package info.bks.menu.muslimnamavali;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressLint("ResourceAsColor")
public class DownloadFragment extends Fragment implements View.OnClickListener {

	public Context cn;
	private InterstitialAd interstitial;
	private final String NAMESPACE = "http://tempuri.org/";
	private final String URL = "http://namavali.example/DigitalNamavali.asmx";
	private final String SOAP_ACTION_GetAppDetails = "http://tempuri.org/GetAppDetails";
	private final String METHOD_NAME_GetAppDetails = "GetAppDetails";
	public static TextView tv_noticeboard;
	/**
	 * Address of each app, indexed like the grid; MyAdapter writes it and the grid click listener
	 * reads it.
	 */
	public static String URLofapp[];
	public static String xNoticeTextEng;
	public static String xNoticeTextGuj;
	public static Button btnNext;
	public static Typeface myGujFont, myEngFont;
	
	public static View download;
	public static Spinner myLanguage;
	private static final String[] LANGUAGE = { "\u0a97\ufffd?\u0a9c\u0ab0\u0abe\u0aa4\u0ac0", "English" };
	public static View popupView;

	GridView gridView;
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
		super.onSaveInstanceState(outState);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retain this fragment across configuration changes.
		setRetainInstance(true);
		// The fonts are static, so the fragment created last decides which instances everyone
		// uses.
		myEngFont = Typeface.createFromAsset(getActivity().getAssets(),
				"Carlito-Regular.ttf");
		myGujFont = Typeface.createFromAsset(getActivity().getAssets(),
				"shrutib.ttf");
		

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Setup runs only when no view is kept; otherwise the stored view is returned with its
		// adapter and listener unchanged.
		if (download == null) {
			// Inflate the layout for this fragment
			download = inflater.inflate(R.layout.fragment_download, container,
					false);
			// Lift the StrictMode checks on the main thread
			if (Build.VERSION.SDK_INT > 9) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
				
			}
			cn = download.getContext();
		
			gridView = (GridView) download.findViewById(R.id.grid);  
			// MyAdapter makes its SOAP call off the main thread; the grid gets it on the main thread
			AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					// Building the adapter blocks on the network, which is why it happens here
					// rather than on the main thread; the post then sets it from the main thread.
					final MyAdapter adapter = new MyAdapter(cn.getApplicationContext()) ;  
					gridView.post(new Runnable() {
						@Override
						public void run() {
							gridView.setAdapter(adapter); 
						}
					});
				}
			});
			
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	                    // URLofapp is filled during adapter construction in the same row order the
	                    // cells use, so a position maps to that cell's app.
	                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(URLofapp[position]));
						startActivity(in); 
	                }  
	                });
			

		
		}
		return download;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The view holds the activity that showed it
		download = null;
	}

	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View arg0) {

	}

	private void stdimageclick(View v) {

	}

	/**
	 * Reads logos, descriptions and addresses once, in its constructor; later calls only index
	 * these arrays by position.
	 */
	public class MyAdapter extends BaseAdapter {
		private Context context ;
		private Bitmap bitmap[];
		private String bitmaptext[];
		private int rows;
		private LayoutInflater layoutInflater;
		 MyAdapter(Context c) {
			context = c;
			layoutInflater = LayoutInflater.from(context);
			byte[] decodedString;
			SoapObject result;
			SoapObject table;
			SoapObject tableRow;
			int maxRow = 0;
			
			SoapObject request = new SoapObject(NAMESPACE,
					METHOD_NAME_GetAppDetails);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			try {
				androidHttpTransport.call(SOAP_ACTION_GetAppDetails, envelope);
				result = (SoapObject) envelope.getResponse();
				
				result = (SoapObject) result.getProperty(1);

				table = (SoapObject) result.getProperty(0);

				// Counts the table rows, so maxRow ends equal to the property count.
				for (int i = 0; i < table.getPropertyCount(); i++) {
					maxRow++;
				}

				bitmap = new Bitmap[maxRow];
				bitmaptext = new String[maxRow];
				URLofapp = new String[maxRow];
		
				// Each row's AppLogo is Base64 text decoded into a bitmap; AppDescription and
				// AppURL fill the parallel arrays at the same index.
				for (int i = 0; i < maxRow; i++) {
					tableRow = (SoapObject) table.getProperty(i);
					decodedString = Base64.decode(tableRow.getProperty("AppLogo")
							.toString(), Base64.DEFAULT);
					bitmap[i]=BitmapFactory.decodeByteArray(decodedString, 0,
							decodedString.length);
					bitmaptext[i] = String.valueOf(tableRow.getProperty("AppDescription")
							.toString());
					Log.d("Text",bitmaptext[i]);
					URLofapp[i]= String.valueOf(tableRow.getProperty("AppURL")
							.toString());
					// rows advances only after a row is fully read, so a failure on row index 2
					// leaves rows at 2 and the grid shows the first two apps.
					rows = i + 1;
				}
								
			} catch (Exception e) {
				// If the failure comes before the loop, rows stays 0, so getCount reports no items
				// and getView is never asked for a cell.
				Log.d("Error", e.toString());

			}
		}

		

		@Override
		public int getCount() {
			// the rows read in full
			return rows;
		}

		@Override
		public Object getItem(int position) {
			return bitmap[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View grid;
			// A recycled cell is reused, but its views are looked up again on every bind.
			if (convertView == null) {
				grid = layoutInflater.inflate(R.layout.row_appgrid, null);
			} else {
				grid = convertView;
			}

			ImageView imageView = (ImageView) grid.findViewById(R.id.image);
			imageView.setImageBitmap(bitmap[position]);
			TextView textView = (TextView) grid.findViewById(R.id.textbottom);
			textView.setText(bitmaptext[position]);

			return grid;
		}

		}
}

/*
 * Shows letters fetched from a SOAP web service in a list and, for the chosen letter, a grid of
 * names with a description panel. On start, a task on the serial executor calls fillalphabet,
 * fills the list on the main thread, then calls fillgriddetails for the first letter. Tapping a
 * list row queues the same fetch for that row's letter. Results pass through static fields
 * (alphabet, babyname, babynamedescription, txtselecteditem) that the adapters and click listeners
 * read later, and babyname and babynamedescription are assigned only on the main thread. A banner
 * ad and an interstitial are requested when the activity is created.
 */
package info.bks.menu.muslimnamavali;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressLint("ResourceAsColor")
public class Chapter extends Activity {
	public Context cn;
	/**
	 * Interstitial ad, loaded in onCreate and shown by displayInterstitial once the listener
	 * reports that it has loaded.
	 */
	private InterstitialAd interstitial;

	/**
	 * Namespace and service address shared by every request here; each call pairs one SOAP action
	 * string with its method name.
	 */
	private final String NAMESPACE = "http://tempuri.org/";
	private final String URL = "http://namavali.example/DigitalNamavaliMuslim.asmx";
	private final String SOAP_ACTION = "http://tempuri.org/GetAlphabet";
	private final String METHOD_NAME = "GetAlphabet";
	private final String SOAP_ACTION_GETALPHABETWITHRASHI = "http://tempuri.org/GetAlphabetWithRashi";
	private final String METHOD_NAME_GETALPHABETWITHRASHI = "GetAlphabetWithRashi";
	private final String SOAP_ACTION_GETITEMMASTER = "http://tempuri.org/GetItemMaster";
	private final String METHOD_NAME_GETITEMMASTER = "GetItemMaster";

	public Button button1, optiona, optionb, optionc, optiond, result;
	public TextView question, heading;
	public EditText curritem, totitem, et1;
	public static int totna, totque, totwrong, totright, last, first, cnt, k;
	public static String headingtextguj, headingtexteng;
	public static String[] ans, userans, ch1, ch2, ch3, ch4, qno, qdescription, qdetails;
	public static Typeface myGujFont, myEngFont;
	public static Animation animScale, animAlpha, animRotate;
	private TextView tvDescription;
	ArrayList<Item> gridArray = new ArrayList<Item>();
	public static ListView listView1;
	GridView gridView;
	CustomGridViewAdapter customGridAdapter;
	List<ListRowItem> rowItems;
	List<RowItem> gridrowItems;
	/**
	 * Filled by the service calls and read later by the adapters and click listeners. alphabet is
	 * indexed by list position, and babyname and babynamedescription are parallel arrays indexed
	 * by grid position.
	 */
	public static String[] alphabet, babyname, babynamedescription, autoid;
	/**
	 * Letter of the latest fillgriddetails call, written on the worker thread before its request
	 * goes out; every grid cell's circle shows it.
	 */
	public static String txtselecteditem ;
	public static String txtselecteddescription;
	public static String txtheading;
	public static String text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chapter);
		// Lift the StrictMode checks on the main thread
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		cn = this;
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		interstitial.loadAd(adRequest);
		// Shows the interstitial as soon as loading finishes, with no user action needed.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				displayInterstitial();
			}
		});

		txtselecteditem = "";
		myEngFont = Typeface.createFromAsset(getAssets(),"Carlito-Regular.ttf");
		myGujFont = Typeface.createFromAsset(getAssets(), "shrutib.ttf");
				
		tvDescription = (TextView) findViewById(R.id.txtdescription);
		tvDescription.setTypeface(myGujFont);
		// Lets a long description scroll inside its text view.
		tvDescription.setMovementMethod(new ScrollingMovementMethod());
		
		listView1 = (ListView) findViewById(R.id.listView1);
		// The SOAP calls run off the main thread, one at a time; what they fetch is shown on it
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// fillalphabet never leaves alphabet null, because it sets an empty array on any
				// failure. The length check below and displayListView therefore still work when
				// the call fails.
				fillalphabet();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						displayListView();
					}
				});
				// With no letters there is nothing to fetch. fillgriddetails posts its own
				// main-thread update before it returns, and runnables posted to the main thread
				// run in order, so the description runnable below sees the new babyname array.
				if (alphabet.length > 0) {
					fillgriddetails(alphabet[0]);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// babyname is still null if no fetch has succeeded yet, and then the
							// panel is left as it is. Index 0 shows the letter's first name.
							if (babyname != null && babyname.length > 0)
								tvDescription.setText(Html.fromHtml("<font color='#EE0000'>"+babyname[0]+"</font>:<font color='#006400'>"+babynamedescription[0]+"</font>"));
						}
					});
				}
			}
		});
		// ListView Item Click Listener

		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position,
					long id) {
				// Resets every other visible row to white. Children are counted from the first
				// visible row, so the adapter position is shifted: with row 5 first on screen, a
				// tap on position 7 skips child 2.
				for(int i= 0 ;i<parent.getChildCount();i++){
					if(i!=position-parent.getFirstVisiblePosition()){
						parent.getChildAt(i).setBackgroundColor(getResources().getColor(android.R.color.white));			
					}
				}
				
				// The serial executor runs fetches one at a time in tap order, so after quick taps
				// the grid ends on the last letter tapped.
				AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
					@Override
					public void run() {
						fillgriddetails(alphabet[position]);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (babyname != null && babyname.length > 0)
									tvDescription.setText(Html.fromHtml("<font color='#EE0000'>"+babyname[0]+"</font>:<font color='#006400'>"+babynamedescription[0]+"</font>"));
							}
						});
					}
				});
				// The green highlight lasts only until the adapter rebinds this row, because
				// getView sets every row it binds to white.
				view.setBackgroundColor(getResources().getColor(R.color.Green));
				view.setSelected(true);

			}

		});

	}
	/**
	 * Asks the service for the letters whose names match the item type in
	 * BasicInfoFragment.Gender. The reply's second property holds the table, and each child row
	 * gives one letter from its Alphabet field, kept in reply order.
	 */
	private void fillalphabet(){
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		PropertyInfo itemtypepi = new PropertyInfo();
		itemtypepi.setName("ItemType");
		itemtypepi.setValue(BasicInfoFragment.Gender);
		itemtypepi.setType(Integer.class);
		request.addProperty(itemtypepi);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

		try {
			// Blocks until the reply arrives, so callers run this off the main thread. A reply of
			// another shape throws on a cast or property lookup and goes to the catch.
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			
			result = (SoapObject) result.getProperty(1);
			
			SoapObject table;
			SoapObject tableRow;
			table = (SoapObject) result.getProperty(0);
			alphabet = new String[table.getPropertyCount()];
			first = 0;
			for (int i = 0; i < table.getPropertyCount(); i++) {
				tableRow = (SoapObject) table.getProperty(i);
				alphabet[i] = String.valueOf(tableRow.getProperty("Alphabet").toString());
			}

		} catch (Exception e) {
			// Any failure, whether in the network call or in reading the reply, leaves an empty
			// array, so the list shows no rows.
			Log.d("Error", String.valueOf(e.getMessage()));
			alphabet = new String[0];
		}
	}
	/**
	 * Does nothing while the ad is still loading.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/**
	 * Fetches the names for one letter, filtered by BasicInfoFragment.Gender and
	 * BasicInfoFragment.RashiID, then hands them to the grid through the main thread. It runs on
	 * the worker thread and blocks on the network.
	 */
	private void fillgriddetails(String Alphabet) {
		// Set first, on the calling thread; the grid adapter reads it each time it binds a cell.
		txtselecteditem  = Alphabet;
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GETITEMMASTER);
		PropertyInfo alphabetpi = new PropertyInfo();
		alphabetpi.setName("Alphabet");
		alphabetpi.setValue(Alphabet);
		alphabetpi.setType(String.class);
		request.addProperty(alphabetpi);

		PropertyInfo itemtypepi = new PropertyInfo();
		itemtypepi.setName("ItemType");
		itemtypepi.setValue(BasicInfoFragment.Gender);
		itemtypepi.setType(Integer.class);
		request.addProperty(itemtypepi);

		PropertyInfo rashiidpi = new PropertyInfo();
		rashiidpi.setName("RashiID");
		rashiidpi.setValue(BasicInfoFragment.RashiID);
		rashiidpi.setType(Integer.class);
		request.addProperty(rashiidpi);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		gridArray = new ArrayList<Item>();
		try {
			androidHttpTransport.call(SOAP_ACTION_GETITEMMASTER, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			
			result = (SoapObject) result.getProperty(1);
			
			SoapObject table;
			SoapObject tableRow;
			table = (SoapObject) result.getProperty(0);
			// Rows are collected in local arrays and published only inside the main-thread
			// runnable, so the adapter and the click listener never see half-filled arrays. Both
			// arrays get one slot per table row, so index i pairs a name with its description.
			final String[] names = new String[table.getPropertyCount()];
			final String[] descriptions = new String[table.getPropertyCount()];
			first = 0;
			for (int i = 0; i < table.getPropertyCount(); i++) {
				tableRow = (SoapObject) table.getProperty(i);
				names[i] = String.valueOf(tableRow.getProperty("ItemName").toString());
				descriptions[i] = String.valueOf(tableRow.getProperty("Description").toString());
				gridArray.add(new Item(names[i]));
			}

			// The names change on the main thread, together with the grid that shows them
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Swapped together with the new adapter, so grid positions and array indices
					// stay matched.
					babyname = names;
					babynamedescription = descriptions;
					gridView = (GridView) findViewById(R.id.gridView1);

					// Assign adapter to GridView
					displayGridView();

					// GridView Item Click Listener
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						// A new listener is set after each fetch. It reads babyname and
						// babynamedescription when the click happens, so it follows the latest
						// arrays.
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {

							tvDescription.setText(Html.fromHtml("<font color='#EE0000'>"+babyname[position]+"</font>:<font color='#006400'>"+babynamedescription[position]+"</font>"));
						}

					});
				}
			});

		} catch (Exception e) {
			// On failure nothing is posted, so the grid and the arrays keep the previous fetch's
			// data.
			Log.d("Error", String.valueOf(e.getMessage()));

		}

	}

	/**
	 * Runs on the main thread and builds one row per letter in alphabet order, so a list position
	 * equals the alphabet index that the click listener uses.
	 */
	private void displayListView() {

		rowItems = new ArrayList<ListRowItem>();
		for (int i = 0; i < alphabet.length; i++) {
			ListRowItem item = new ListRowItem(alphabet[i]);

			rowItems.add(item);
		}

		CustomListViewAdapter adapter = new CustomListViewAdapter(this,
				R.layout.listview_alphabet, rowItems);
		listView1.setAdapter(adapter);
	}

	/**
	 * Needs babyname and babynamedescription of equal length and gridView already looked up; the
	 * caller sets all three just before this call.
	 */
	private void displayGridView() {

		gridrowItems = new ArrayList<RowItem>();
		for (int i = 0; i < babyname.length; i++) {
			RowItem item = new RowItem(babyname[i], babynamedescription[i]);
			gridrowItems.add(item);
		}
		CustomGridViewAdapter adapter1 = new CustomGridViewAdapter(this,R.layout.row_grid, gridrowItems);
		gridView.setAdapter(adapter1);
	}

	/**
	 * Binds letters to list rows in the font held in myGujFont. Recycled views are reused through
	 * a holder kept in the view tag.
	 */
	public class CustomListViewAdapter extends ArrayAdapter<ListRowItem> {
		Context context;

		public CustomListViewAdapter(Context context, int resourceId,
				List<ListRowItem> items) {
			super(context, resourceId, items);
			this.context = context;
		}

		/* private view holder class */
		private class ViewHolder {

			TextView txtTitle;
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			ListRowItem rowItem = getItem(position);
			LayoutInflater mInflater = LayoutInflater.from(context);
			// Only a new row is inflated and searched for its text view; a recycled row brings its
			// holder in its tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listview_alphabet,
						null);
				holder = new ViewHolder();
				holder.txtTitle = (TextView) convertView.findViewById(R.id.item1);	
				holder.txtTitle.setTypeface(myGujFont);
				convertView.setTag(holder);

			} else
				holder = (ViewHolder) convertView.getTag();
			holder.txtTitle.setText(rowItem.getTitle());
	
			// Every bound row starts white, which also clears a tap highlight when the row is
			// reused.
			convertView.setBackgroundResource(R.color.White);
			return convertView;
		}

		

	}

	/**
	 * Binds names to grid cells. Each cell also has a circle that shows the current letter on a
	 * background colour picked at random.
	 */
	public class CustomGridViewAdapter extends ArrayAdapter<RowItem> {
		Context context;

		public CustomGridViewAdapter(Context context, int resourceId,
				List<RowItem> items) {
			super(context, resourceId, items);
			this.context = context;
		}

		/* private view holder class */
		private class ViewHolder {

			TextView txtTitle;
			TextView txtCircle;
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			RowItem gridrowItem = getItem(position);
			LayoutInflater mInflater = LayoutInflater.from(context);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_grid,
						null);
				holder = new ViewHolder();
				holder.txtTitle = (TextView) convertView.findViewById(R.id.item_text);
				holder.txtTitle.setTypeface(myGujFont);
				holder.txtCircle = (TextView) convertView.findViewById(R.id.num_txt);
				convertView.setTag(holder);

			} else
				holder = (ViewHolder) convertView.getTag();
			holder.txtTitle.setText(gridrowItem.getTitle());
			
			int minimum = 1;
		    int maximum = 10;

		    Random rn = new Random();

		    int range = maximum - minimum + 1;
		    // range is 10, so nextInt returns 0 to 9 and randomNum is 1 to 10. The colour is drawn
		    // again on every bind, so a cell can change colour when it scrolls back into view.
		    int randomNum =  rn.nextInt(range) + minimum;

		    switch (randomNum) {

		    case 1: 
		        holder.txtCircle.setBackgroundResource(R.color.Chocolate);
		        break;

		    case 2: 
		        holder.txtCircle.setBackgroundResource(R.color.Brown);
		        break;

		    case 3: 
		        holder.txtCircle.setBackgroundResource(R.color.Purple);
		        break;

		    case 4: 
		        holder.txtCircle.setBackgroundResource(R.color.Black);
		        break;

		    case 5: 
		        holder.txtCircle.setBackgroundResource(R.color.Blue);
		        break;

		    case 6: 
		        holder.txtCircle.setBackgroundResource(R.color.Green);
		        break;

		    case 7: 
		        holder.txtCircle.setBackgroundResource(R.color.Red);
		        break;

		    case 8: 
		        holder.txtCircle.setBackgroundResource(R.color.DarkViolet);
		        break;

		    case 9: 
		        holder.txtCircle.setBackgroundResource(R.color.Magenta);
		        break;

		    case 10: 
		        holder.txtCircle.setBackgroundResource(R.color.DarkOrange);
		        break;
		        
		    case 11: 
		        holder.txtCircle.setBackgroundResource(R.color.DarkViolet);
		        break;
		        
		    case 12: 
		        holder.txtCircle.setBackgroundResource(R.color.Tomato);
		        break;
		        
		    case 13: 
		        holder.txtCircle.setBackgroundResource(R.color.DarkSlateBlue);
		        break;
		        
		    case 14: 
		        holder.txtCircle.setBackgroundResource(R.color.Magenta);
		        break;
		        
		    case 15: 
		        holder.txtCircle.setBackgroundResource(R.color.Gold);
		        break;
		        
		    case 16: 
		        holder.txtCircle.setBackgroundResource(R.color.HotPink);
		        break;
		        
		    case 17: 
		        holder.txtCircle.setBackgroundResource(R.color.PaleGoldenrod);
		        break;
		        
		    case 18: 
		        holder.txtCircle.setBackgroundResource(R.color.Purple);
		        break;
		        
		    case 19: 
		        holder.txtCircle.setBackgroundResource(R.color.RoyalBlue);
		        break;
		        
		    case 20: 
		        holder.txtCircle.setBackgroundResource(R.color.DodgerBlue);
		        break;
		        
		    default: 
		        holder.txtCircle.setBackgroundResource(R.color.Yellow);
		        break;
		}
			
		
			holder.txtCircle.setTypeface(myGujFont);
			// All circles show the same letter, the one last passed to fillgriddetails.
			holder.txtCircle.setText(txtselecteditem);
			convertView.setBackgroundResource(R.color.White);
			return convertView;
		}

		

	}

}

/*
 * Shows a pull-to-refresh list of notices fetched from a server. A pull starts GetDataTask: its
 * background step calls handle_getList, which builds a JSON request, encrypts it with DesCipher,
 * posts it, decrypts the reply and turns its "data" array into NoticeItem entries in messageList.
 * onPostExecute then ends the refresh states, decides whether more pages exist and passes
 * messageList and now_add to the adapter. The shared fields isSX and now_page choose between a
 * fresh first-page load and a next-page load, so the refresh listener sets them before starting
 * each task.
 */
package com.quarara.DriverAssistant_Web.activity;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarara.DriverAssistant_Web.R;
import com.quarara.DriverAssistant_Web.activity.base.BaseActivity;
import com.quarara.crypto.DesCipher;
import com.renleren.NoticeItem;
import com.renleren.NewsListAdapter;
import com.renleren.PullToRefreshBase;
import com.renleren.PullToRefreshListView;
import com.renleren.PullToRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class wdtslistActivity extends BaseActivity {
	ImageView btn_return;
	TextView text_title;
	LinkedList mListItems;
	private static final int mLoadDataCount = 100;
	private static int refreshCnt = 0;

	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	boolean mIsStart = true;
	
	private int mCurIndex = 0;
	
	private List messageTemp = new ArrayList();
	private int start = 0;
	ArrayList arraylist = new ArrayList();
	static boolean isExit = false; 
	/**
	 * false makes the next handle_getList load page 1 into a new messageList; handle_getList sets
	 * it back to true, so later loads page forward.
	 */
	boolean isSX = true;
	String nextUrl = "";
	String type = "cx";
	
	/**
	 * Treats source as a drawable resource ID; a non-numeric source throws NumberFormatException.
	 * Bounds are set to the intrinsic size so the image has a size when drawn.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter()
	{  
		public Drawable getDrawable(String source)
		{
			Drawable drawable = null;
			int sourceId = Integer.parseInt(source);
			drawable = getResources().getDrawable(sourceId);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
			return drawable;
		}
	};
	
	
   private ArrayAdapter mAdapter;
	
	LinearLayout list1;
	SharedPreferences userMessage;
	int now_page = 1;
	
	List messageList;
	 NewsListAdapter adapter;
	 PullToRefreshListView mPullListView;
	 private Handler mHandler;
	/**
	 * These strings are only the task's return value; onPostExecute passes them to super without
	 * reading them.
	 */
	public static final String[] mStrings = { "Abbaye de Belloc",
		"Abbaye du Mont des Cats" };

		 /**
		  * The task holds a strong reference to the activity and calls handle_getList off the UI
		  * thread; onPostExecute then runs on the UI thread.
		  */
		 static class GetDataTask extends AsyncTask<Void, Void, String[]> {


		    final wdtslistActivity activity;

			GetDataTask(wdtslistActivity activity){
			    this.activity = activity;
			}

			@Override
			protected String[] doInBackground(Void... params) {
		
				activity.handle_getList();
				
				return mStrings;
			}

			@Override
			protected void onPostExecute(String[] result) {

				// After a pull-down more data is always assumed; after a load-more, messageList
				// holds every page so far, so a size that is not a multiple of 10 ends paging: 23
				// items gives 23 % 10 = 3, so false; 30 items gives 0, so true.
				boolean hasMoreData = true;
			    if(activity.mIsStart){

					// mListItems only gets a placeholder string here; it is not handed to the
					// adapter.
					activity.mListItems.addFirst("Added after refresh...");
			    }else if (activity.messageList.size() % 10 != 0)
				  hasMoreData = false;
				
					// Both completion calls are made so that whichever refresh was running is
					// ended.
					activity.mPullListView.onPullDownRefreshComplete();
					activity.mPullListView.onPullUpRefreshComplete();
					activity.mPullListView.setHasMoreData(hasMoreData);
		    

				activity.setLastUpdateTime();
				try {
	                
					for (int i = 0; i < activity.now_add.size(); i++) {
						ImageView iv = ((ImageView) mListView.findViewWithTag((activity.now_page-1)*10-1+i));
						final String pr = (String) activity.now_add.get(i);
					}// for
	
					
					// The adapter gets the current count, the full messageList and now_add, and
					// notifyDataSetChanged then redraws the list; an exception here is printed and
					// the list keeps its previous content.
					activity.adapter.gx(activity.messageList.size(), activity,
							activity.messageList,activity.now_add);
					
					activity.adapter.notifyDataSetChanged();
						mListView.scrollTo(now_x, now_y);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				
				super.onPostExecute(result);
			}
		    }
	  /**
	   * Clears and nulls messageList and the adapter, detaches the adapter from the static
	   * mListView and resets the paging fields before the base teardown.
	   */
	  protected void onDestroy() {
		  messageList.clear();
		  now_page = 1;
		  messageList = null;
			 adapter = null;
		    mListView.setAdapter(null);
			 mIsStart = true;
				mCurIndex =0;
		    super.onDestroy();
		  }
	 /**
	  * Holds one empty string per item fetched by the latest handle_getList call and is cleared at
	  * the start of each call, so its size equals the size of the last page.
	  */
	 ArrayList now_add = new ArrayList();
	 /**
	  * Runs on the background thread; the first branch starts a fresh list without a page field,
	  * and the second increments now_page, sends it, and appends to the existing messageList.
	  */
	 final void handle_getList() {
	   if(!isSX){
			// Flipped before the request, so later loads page forward even if this request fails.
			isSX = true;
			try {
				messageList = new ArrayList();
				 now_add.clear();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				try {
					 JSONObject smsList = new JSONObject();
					 smsList.put("mobile", getUserPhone());
					 // The request carries the user's phone, the method name, the app version, the
					 // device type and the current time formatted as yyyy-MM-dd HH:mm:ss.
					 smsList.put("password", "aaa");
					 smsList.put("method", "getnoticebymobile");
					 smsList.put("version", getVersionName());
					 smsList.put("devicetype", "android");
					 SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					 smsList.put("time",
					 formatter.format(new java.util.Date(System
					 .currentTimeMillis())));
					 Log.v("加密前", smsList.toString());
					 
					 
					 // The JSON text is encrypted and sent as the form field "data"; if building
					 // it fails, the exception is printed and the post still goes out with no
					 // parameters.
					 String json = DesCipher.DesJiaMi(smsList.toString(),"YOUR_DES_KEY");
					 Log.v("加密后", json);
					 params.add(new BasicNameValuePair("data", json));
					
				} catch (Exception ex) {
					ex.printStackTrace();	
				}
				
				String body = DesCipher.postData("http://203.0.113.10/service/App/inter.aspx", params);
				// The reply is decrypted, parsed as an object, and its "data" string is parsed as
				// an array; any failure ends the branch through the outer catch, keeping the items
				// added so far.
				body = DesCipher.DesJieMi(body,"YOUR_DES_KEY");
				Log.v("返回:", body);
				JSONObject jsonObjs = new JSONObject(body);
				body = jsonObjs.getString("data");
				
					JSONArray arr = new JSONArray(body);
					
							for (int i = 0; i < arr.length(); i++) {
								JSONObject smsObject = arr.getJSONObject(i);
								NoticeItem item = new NoticeItem();
								// Id is read as an int and stored as its decimal string, which
								// tsActivity-style lookups compare as text.
								item.setId(String.valueOf(smsObject.getInt("Id")));
								item.setTitle(smsObject.getString("Title"));
								item.setcontent(smsObject.getString("Content"));
								item.settime(smsObject.getString("AddTime"));
								item.setAddSession(smsObject.getString("AddSession"));
								item.setUrl(smsObject.getString("Url"));
								now_add.add("");
								messageList.add(item);
							}
		
				}
			 catch (Exception ex) {
				ex.printStackTrace();
			}
			
		}else{
			now_add.clear(); 
			// The page advances before the request, so after page 1 the first load-more asks for
			// page 2, even if that request later fails.
			now_page++ ;
			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				try {
					 JSONObject smsList = new JSONObject();
					 smsList.put("mobile", getUserPhone());
					 smsList.put("password", "aaa");
					 smsList.put("method", "getnoticebymobile");
					 smsList.put("version", getVersionName());
					 smsList.put("devicetype", "android");
					 smsList.put("page", now_page);
					 SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					 smsList.put("time",
					 formatter.format(new java.util.Date(System
					 .currentTimeMillis())));
					 Log.v("加密前", smsList.toString());
					 
					 
					 String json = DesCipher.DesJiaMi(smsList.toString(),"YOUR_DES_KEY");
					 Log.v("加密后", json);
					 params.add(new BasicNameValuePair("data", json));
					
				} catch (Exception ex) {
					ex.printStackTrace();	
				}

				String body = DesCipher.postData("http://203.0.113.10/service/App/inter.aspx", params);
				body = DesCipher.DesJieMi(body,"YOUR_DES_KEY");
				Log.v("返回:", body);
				JSONObject jsonObjs = new JSONObject(body);
				body = jsonObjs.getString("data");
				
					JSONArray arr = new JSONArray(body);
					for (int i = 0; i < arr.length(); i++) {
						JSONObject smsObject = arr.getJSONObject(i);
						NoticeItem item = new NoticeItem();
						item.setId(String.valueOf(smsObject.getInt("Id")));
						item.setTitle(smsObject.getString("Title"));
						item.setcontent(smsObject.getString("Content"));
						item.settime(smsObject.getString("AddTime"));
						item.setAddSession(smsObject.getString("AddSession"));
						item.setUrl(smsObject.getString("Url"));
						now_add.add("");
						messageList.add(item);
					}
		
				}
			 catch (Exception ex) {
				ex.printStackTrace();
			}
			
		}
	
		try {
			 // Each map stores the item ID under "message", the title under "time" and a drawable
			 // resource ID under "imgitem".
			 for (int i = 0; i <messageList.size(); i++) { 
				 NoticeItem tssObject = (NoticeItem) messageList.get(i);
	    	        messageTemp.add(tssObject);
	                       HashMap map = new HashMap();
	                       map.put("message", tssObject.getId());
	                       map.put("time", tssObject.getTitle());
	                       map.put("imgitem", R.drawable.fs21);
	                       arraylist.add(map);
	        }
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Removes every whitespace character, so "a b\n" becomes "ab"; null input gives "".
	 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	
	public static String title;
	public static String typeid;


	public static ListView mListView;

	/**
	 * The label shows the current time in the yyyy-MM-dd HH:mm form set by mDateFormat.
	 */
	final void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A time of 0 yields an empty label instead of the epoch date.
		if (0 == time) {
			return "";
		}
		
		return mDateFormat.format(new Date(time));
	}
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smswdtsnewlist);
     	
        btn_return = (ImageView)findViewById(R.id.btn_return1);
        btn_return.setOnClickListener(new OnClickListener() {// 返回
			public void onClick(View v) {
				wdtslistActivity.this.finish();
			}
		});
    	DisplayMetrics dm = new DisplayMetrics();
    	dm = this.getResources().getDisplayMetrics();

    	DisplayMetrics dm2 = new DisplayMetrics();
    	// 获取屏幕信息
    	getWindowManager().getDefaultDisplay().getMetrics(dm2);
    	
    	// The pull list is created in code and added to the list_sx1 container to fill it; the
    	// container itself gets 10-pixel margins.
    	mPullListView = new PullToRefreshListView(wdtslistActivity.this);
    	 list1 = (LinearLayout)findViewById(R.id.list_sx1);

		LinearLayout.LayoutParams LLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mPullListView.setLayoutParams(LLP);
		mPullListView.setDividerDrawable(null);
		list1.addView(mPullListView);
		LLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		LLP.setMargins(10, 10, 10, 10);
		list1.setLayoutParams(LLP);
		
		// Pull-up loading is off and scroll loading is on; next pages arrive through
		// onPullUpToRefresh.
		mPullListView.setPullLoadEnabled(false);

		mPullListView.setScrollLoadEnabled(true);
		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList();
		
		mListView = mPullListView.getRefreshableView();
		mListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view,
					int position, long id) {
			}

		});
		mPullListView.setOnRefreshListener(new PullToRefreshListener() {

			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
					// Pull-down resets to page 1 with isSX false, so handle_getList rebuilds
					// messageList from scratch.
					mIsStart = true;
					isSX = false;
					now_page = 1;
				
					new GetDataTask(wdtslistActivity.this).execute();


			}

			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
					// isSX is left as it is (true after any load), so this task fetches the next
					// page and appends.
					mIsStart = false;
					
					new GetDataTask(wdtslistActivity.this).execute();

			}

		});
		
		setLastUpdateTime();

		// Requests the first refresh with a 500 delay argument; the lines below give the adapter
		// an empty messageList and set page 1 with isSX false, so that refresh loads the first
		// page.
		mPullListView.doPullRefreshing(true, 500);

		now_page = 1;
		messageList = new ArrayList();
 	 // The adapter starts with count 0 and a null last argument; onPostExecute passes now_add in
 	 // later.
 	 adapter = new NewsListAdapter(messageList.size(),wdtslistActivity.this,messageList,null);
 	mListView.setAdapter(adapter);
 	mListView.setDivider(null);

 	 now_page = 1;
 		mIsStart = true;
 		// 重新获取
 		isSX = false;

     }

}

/*
 * A list screen that loads recent ticket-use records from a server into a pull-to-refresh list,
 * plus a shop-selection and ticket request flow. A button opens the barcode capture screen. The
 * static handler_ui, on message 0 with a matching code string, runs getFJXCD: it posts the phone's
 * position, lists the returned shops in a dialog, and after confirmation passes the chosen shop to
 * getTicket. Every request is a JSON object, DES-encrypted into the "data" form field and posted
 * to the same endpoint, and every reply is decrypted before parsing. List loading runs through
 * GetDataTask, which calls handle_getList on a background thread and then hands messageList to the
 * adapter; the isSX flag decides whether that call fetches or only re-copies the current rows.
 */
package com.quarara.DriverAssistant_Web.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarara.DriverAssistant_Web.R;
import com.quarara.DriverAssistant_Web.activity.base.BottomWithBackBtnActivity;
import com.quarara.DriverAssistant_Web.util.DeviceUniqueIdentifier;
import com.quarara.crypto.DesCipher;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.Response;
import com.renleren.PullToRefreshBase;
import com.renleren.PullToRefreshListView;
import com.renleren.PullToRefreshListener;
import com.renleren.RecordItem;
import com.renleren.RecordListAdapter;
import com.zijunlin.Zxing.Demo.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class sysActivity extends BottomWithBackBtnActivity implements View.OnClickListener{

	private ImageButton btn_sys;
	/**
	 * Assigned in onCreate; it is static, like handler_ui, so both can be reached without a
	 * reference to the activity.
	 */
	public static sysActivity instance=null;
	public static android.os.Handler handler_ui;

	private static int refreshCnt = 0;
	static boolean isExit = false;
	SharedPreferences userMessage;
	
	 public static final String[] mStrings = { 
		 "Abbaye de Belloc", 
		 "Abbaye du Mont des Cats"
		 };
	 
	/**
	 * The first alternative \s* matches whitespace runs, including empty matches, so replaceAll
	 * strips every whitespace character; for example " a b\n" becomes "ab", and null gives "".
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
	 
	/**
	 * Parallel lists filled from the last shop reply: index i in each of them describes the same
	 * shop, and the dialog's which index reads all three.
	 */
	ArrayList p_name=new ArrayList();
	ArrayList p_id=new ArrayList();
	ArrayList p_area=new ArrayList();

	/**
	 * Shows a progress dialog, then posts an encrypted getshopbyarea request that carries the
	 * phone number, app version, the coordinates held in HomeActivity and a timestamp; the reply
	 * is handled in onDispatchSuccess.
	 */
	final void getFJXCD()
	{
		final ProgressDialog dialog1;
		dialog1 = new ProgressDialog(sysActivity.this);
		dialog1.setMessage("正在获取附近洗车店...");
		dialog1.show();

		AsyncHttpClient client = getAsyncHttpClient();
		RequestParams params = new RequestParams();
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("mobile",getUserPhone());
			jo.put("password","1");

			jo.put("method","getshopbyarea");
			jo.put("version",getVersionName());
			jo.put("devicetype","android");
			jo.put("lng",HomeActivity.gps_wd);
			jo.put("lat", HomeActivity.gps_jd);
			jo.put("time",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));


			Log.v("传的JSON", jo.toString());
			// If building or encrypting the JSON throws, the exception is only printed and the
			// post below is still sent.
			params.put("data",DesCipher.DesJiaMi(jo.toString(), "YOUR_DES_KEY"));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		client.post("http://203.0.113.10/service/App/inter.aspx", params, new JsonHttpResponseHandler() {

			// Dialog.dismiss has no effect on a dialog that is already dismissed, so the dismiss
			// calls repeated across these callbacks do not conflict.
			@Override
			public void onSuccessAnyway(int statusCode, Header[] headers, Response responseData)
			{
				dialog1.dismiss();
				Log.v("测试A", "1");
			}

			@Override
			public void onFailureAnyway(int statusCode, Header[] headers, Throwable throwable, Response errorResponse)
			{
				dialog1.dismiss();
				Log.v("测试C", "1");
				showMessageBox(getText(R.string.network_error));
			}

			@Override
			public void onDispatchSuccess(int statusCode, Header[] headers, String responseBody)
			{
				try
				{
					String decrypted = DesCipher.DesJieMi(responseBody, "YOUR_DES_KEY");
					Log.v("返回的JSON", decrypted);
					JSONObject jsonobj = new JSONObject(decrypted);

					// Any code other than "1" is read as a shop list in "data"; for example code
					// "0" with data [{"ShopName":"A","Id":5,"ShopArea":"X"}] gives arr {"A"}, p_id
					// ["5"] and p_area ["X"]. Code "1" shows the message box in the else branch
					// instead.
					if(!jsonobj.getString("code").equals("1"))
					{
						dialog1.dismiss();

						String data = jsonobj.getString("data");
						JSONArray jsonarr=new JSONArray(data);

						final String arr[]=new String[jsonarr.length()];
						// Cleared before refilling so each index stays in step with arr and with
						// the dialog positions.
						p_name.clear();
						p_id.clear();
						p_area.clear();
						for(int i=0;i<jsonarr.length();i++)
						{
							JSONObject jsonObject=jsonarr.getJSONObject(i);
							arr[i]=jsonObject.getString("ShopName");
							p_name.add(jsonObject.getString("ShopName"));
							p_id.add(String.valueOf(jsonObject.getInt("Id")));
							p_area.add(jsonObject.getString("ShopArea"));
							Log.v("p_name",p_name.get(i).toString());
							Log.v("p_id",p_id.get(i).toString());
							Log.v("p_area",p_area.get(i).toString());
						}
						// Picking a shop opens a second yes/no dialog; only "yes" calls getTicket,
						// with the id and area stored at the same index.
						new AlertDialog.Builder(sysActivity.this).setTitle("请选择您当前所在的洗车店。").setItems(arr, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, final int which) {


								new AlertDialog.Builder(sysActivity.this).setTitle(
										"您确定在" + p_name.get(which) + "使用优惠券吗？")
										.setPositiveButton("是", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int k) {
												Log.v("第"+which+"个", "k" + k);
												getTicket(p_id.get(which).toString(),p_area.get(which).toString());
											}
										}).setNegativeButton("否", null).show();
							}
						}).show();
					}
					else
					{
						dialog1.dismiss();

						showMessageBox("请确保您在洗车店附近，才能参与本次抽奖。");
					}
				}
				catch(Exception e)
				{
					dialog1.dismiss();
					e.printStackTrace();
					Log.e("register error",Log.getStackTraceString(e));
					showMessageBox(getText(R.string.http_exception_normal));
				}
			}
		});
	}

	/**
	 * Sends the same request envelope with method getticket, adding the device identifier, shop id
	 * and area. Both reply codes show the server's message; only a code other than "1" also
	 * reloads the record list through refresh.
	 */
	final void getTicket(String id,String area)
	{
		final ProgressDialog dialog1;
		dialog1 = new ProgressDialog(sysActivity.this);
		dialog1.setMessage("正在抽奖中...");
		dialog1.show();

		AsyncHttpClient client = getAsyncHttpClient();
		RequestParams params = new RequestParams();
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("mobile",getUserPhone());
			jo.put("password","1");

			jo.put("method","getticket");
			jo.put("version",getVersionName());
			jo.put("devicetype","android");
			jo.put("imei",DeviceUniqueIdentifier.getIMEIorMEID(this));
			jo.put("shopid",id);
			jo.put("area",area);
			jo.put("time",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));


			Log.v("传的JSON", jo.toString());
			params.put("data",DesCipher.DesJiaMi(jo.toString(), "YOUR_DES_KEY"));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		client.post("http://203.0.113.10/service/App/inter.aspx", params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccessAnyway(int statusCode, Header[] headers, Response responseData)
			{
				dialog1.dismiss();
				Log.v("测试A", "1");
			}

			@Override
			public void onFailureAnyway(int statusCode, Header[] headers, Throwable throwable, Response errorResponse)
			{
				Log.v("测试C", "1");
				dialog1.dismiss();
				showMessageBox(getText(R.string.network_error));
			}

			@Override
			public void onDispatchSuccess(int statusCode, Header[] headers, String responseBody)
			{
				try
				{
					String decrypted = DesCipher.DesJieMi(responseBody, "YOUR_DES_KEY");
					Log.v("返回的JSON", decrypted);
					JSONObject jsonobj = new JSONObject(decrypted);
					String code=jsonobj.getString("code");
					String message=jsonobj.getString("message");

					if(code.equals("1"))
					{
						dialog1.dismiss();
						showMessageBox(message);
					}
					else
					{
						dialog1.dismiss();
						showMessageBox(message);
						refresh();

					}
				}
				catch(Exception e)
				{
					dialog1.dismiss();
					e.printStackTrace();
					Log.e("register error",Log.getStackTraceString(e));
					showMessageBox(getText(R.string.http_exception_normal));
				}
			}
		});
	}

	/**
	 * Starts a fresh load: an empty adapter clears the visible rows, and clearing isSX makes the
	 * next handle_getList really fetch. The steps match the pull-down listener in onCreate.
	 */
	final void refresh()
	{
		mIsStart = true;

		now_page=1;
		messageList = new ArrayList();
		adapter = new RecordListAdapter(messageList.size(),this,messageList,null);
		mListView.setAdapter(adapter);
		mListView.setDivider(null);

		now_page=1;
		isSX=false;
		new GetDataTask().execute();
	}

    @Override
    protected void bindViews() {
        super.bindViews();
        
        btn_sys=(ImageButton)findViewById(R.id.gotoSys);
        
    }
    @Override
    protected void initViews() {
        super.initViews();
        
        btn_sys.setOnClickListener(this);
    }
    
    
	/**
	 * Closes the soft keyboard first, then opens the capture activity for the gotoSys button.
	 */
	@Override
	public void onClick(View v) {
		hideInputPanel();
	    switch (v.getId()) {
	    case R.id.gotoSys:
	    	startActivity(new Intent(sysActivity.this,CaptureActivity.class));
	    	break;
	    
	    }
	 }

	/**
	 * Used only to seed mCurIndex in onCreate.
	 */
	final private static int mLoadDataCount = 100;
	PullToRefreshListView mPullListView;
	LinkedList mListItems;
	LinearLayout list1;
	
	private ArrayAdapter mAdapter;
	public static ListView mListView;
	
	TextView text_content;

	RecordListAdapter adapter;

	private Handler mHandler;

	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * Zero returns an empty string; any other value is formatted as "yyyy-MM-dd HH:mm".
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		} else {
			return mDateFormat.format(new Date(time));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys);
		instance=this;
		
		text_content=(TextView)findViewById(R.id.text_content);

		// Created on the main thread, so handleMessage runs there and can open dialogs. Only what
		// 0 is handled, and only when now_ewm_code equals the given string.
		handler_ui=new android.os.Handler() {
			@Override
			public void handleMessage(Message msg) {

				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
						case 0:
							if(now_ewm_code.equals("车主小秘书洗车大优惠"))
							{
								Log.v("有调用","1");
								getFJXCD();
							}
							break;
					}
				}
				super.handleMessage(msg);
			}

		};
		
		// The pull-to-refresh list is built in code and added to the list1 container, which gets a
		// 10-pixel margin on every side.
		mPullListView = new PullToRefreshListView(this);
		
		list1=(LinearLayout)findViewById(R.id.list1);
		
		LinearLayout.LayoutParams  layoutParams=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mPullListView.setLayoutParams(layoutParams);
		mPullListView.setDividerDrawable(null);
		list1.addView(mPullListView);
		LinearLayout.LayoutParams  layoutParams2=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		layoutParams2.setMargins(10, 10, 10, 10);
		list1.setLayoutParams(layoutParams2);
		// Pull-up loading is off and scroll loading is on, so reaching the end of the list calls
		// onPullUpToRefresh.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mCurIndex = mLoadDataCount;

		// 初始化列表视图数据源
		mListItems = new LinkedList();
		
		// 设置监听器
		mListView = mPullListView.getRefreshableView();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v, int position, long id) {
			}
		});

		// 设置上拉，下拉监听器
		mPullListView.setOnRefreshListener(new PullToRefreshListener() {
			// 下拉
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {

				mIsStart = true;
				
				now_page=1;
				messageList = new ArrayList();
				adapter = new RecordListAdapter(messageList.size(),sysActivity.this,messageList,null);
				mListView.setAdapter(adapter);
				mListView.setDivider(null);

				now_page=1;
				isSX=false;
				new GetDataTask().execute();
			}

			// 上拉
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {

				// Pull-up leaves isSX as it is, normally true, so handle_getList skips the network
				// and only re-copies the current rows.
				mIsStart = false;
				new GetDataTask().execute();
			}
		});

		// 自动刷新
		this.setLastUpdateTime();
		// The statements after this set an empty adapter and clear isSX right away, so the next
		// GetDataTask to run performs a fetch.
		mPullListView.doPullRefreshing(true, 500);
		
		now_page=1;
		messageList = new ArrayList();
		adapter = new RecordListAdapter(messageList.size(),this,messageList,null);
		mListView.setAdapter(adapter);
		mListView.setDivider(null);

		now_page=1;
		mIsStart = true;
		isSX=false;
	}

	/**
	 * Clears and drops the list and adapter, and detaches the adapter from the static mListView.
	 */
	@Override
	protected void onDestroy() {
		messageList.clear();
		now_page=1;
		messageList = null;
		adapter = null;
		mListView.setAdapter(null);
		mIsStart = true;
		mCurIndex = 0;
		super.onDestroy();
	}

	final void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * Replaced with a new list on each fetch in handle_getList and read by the adapter after each
	 * task.
	 */
	List messageList;
	private int mCurIndex=0;
	boolean mIsStart = true;
	
	private List messageTemp = new ArrayList();
	private int start=0;

	ArrayList arraylist = new ArrayList();

	/**
	 * True means no fetch is pending; refresh and pull-down set it to false, and handle_getList
	 * sets it back before fetching.
	 */
	boolean isSX=true;
	
	String nextUrl="";
	String type="cx";

	// 解析Html信息的Image，获取大小
	Html.ImageGetter imageGetter = new Html.ImageGetter() {

		// The img source is parsed as an integer resource id; a non-numeric source throws
		// NumberFormatException.
		public Drawable getDrawable(String source) {
			int sourceId = Integer.parseInt(source);
			Drawable drawable = getResources().getDrawable(sourceId); // 打开本地
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			return drawable;
		}
	};

	int now_page=1;
	ArrayList now_add = new ArrayList();

	/**
	 * Runs on the GetDataTask background thread. When isSX is false it posts getnew5useticket
	 * synchronously through DesCipher.postData, decrypts the reply and builds one RecordItem per
	 * element: trimmed ShopName as title, TicketNo as id, TypeName as name and UseTime as date.
	 * Any exception is only printed, which leaves messageList empty or partly filled.
	 */
	final void handle_getList()
	{

		if (!isSX) {
			isSX=true;

			messageList = new ArrayList();

			try {

				now_add.clear();
				List<NameValuePair> pairList = new ArrayList<NameValuePair>();
				try {
					JSONObject jo = new JSONObject();
					jo.put("mobile", getUserPhone());
					jo.put("password", "aaa");
					jo.put("method", "getnew5useticket");
					jo.put("version", getVersionName());
					jo.put("devicetype", "android");
					jo.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
					String temp = jo.toString();
					Log.v("加密前", temp);

					temp = DesCipher.DesJiaMi(temp, "YOUR_DES_KEY");
					Log.v("加密后",temp);
					pairList.add(new BasicNameValuePair("data", temp));

				} catch (Exception e) {
					e.printStackTrace();
				}

				String data = DesCipher.postData("http://203.0.113.10/service/App/inter.aspx", pairList);
				data=DesCipher.DesJieMi(data, "YOUR_DES_KEY");
				Log.v("洗车记录返回：", data);

				JSONObject jsonobj = new JSONObject(data);

				// 提取Json的data数组
				String data1 = jsonobj.getString("data");
				JSONArray jsonarr = new JSONArray(data1);

				for (int i = 0; i < jsonarr.length(); i++) {
					JSONObject jsonObject = jsonarr.getJSONObject(i);

					RecordItem item = new RecordItem();


					item.setTitle(jsonObject.getString("ShopName").trim());

					item.setUrl("");
					item.setId(jsonObject.getString("TicketNo"));

					item.setname(jsonObject.getString("TypeName"));

					item.setdate(jsonObject.getString("UseTime"));


					// One empty entry per row, passed to the adapter as its last argument.
					now_add.add("");

					messageList.add(item);
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

			// Runs on every call, fetch or not, and appends to messageTemp and arraylist; neither
			// list is cleared anywhere in this class, so they grow with every load.
			try {

				for (int index = 0; index <  messageList
						.size(); index++) {
					RecordItem m = (RecordItem)  messageList.get(index);

					messageTemp
							.add(m);

					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("message", m.getTitle());
					item.put("time", m.getId());
					item.put("imgitem",
							R.drawable.ic_launcher);
					arraylist.add(item);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * handle_getList runs in doInBackground; onPostExecute then runs on the main thread and
		 * updates the list views.
		 */
		private final class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			handle_getList();
			return mStrings;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Call onRefreshComplete when the list has been refreshed.

			boolean hasMoreData = true;
			// A pull-down always reports more data. A pull-up reports none when the row count is
			// not a multiple of 10: 5 rows gives 5 % 10 = 5, so false, while 10 or 0 rows keep it
			// true.
			if (mIsStart) {
				mListItems.addFirst("Added after refresh...");
			} else if (( messageList
					.size() % 10) != 0) {
				hasMoreData = false;
			}

			// Both completion calls are made, so the refresh ends whichever direction started it.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();

			try {
				for (int i2 = 0; i2 < now_add.size(); i2++) {

					// The tag looked up is (now_page - 1) * 10 - 1 + i2; with now_page 1 the tags
					// are -1, 0, 1 and so on.
					final ImageView imgkz = (ImageView) mListView
							.findViewWithTag(((now_page - 1) * 10
									- 1 + i2));

					final String user_ide = now_add.get(i2).toString();
				}


				// gx passes the new count, list and now_add to the adapter, and
				// notifyDataSetChanged redraws the rows.
				adapter.gx(messageList
						.size(), sysActivity.this, messageList, now_add);
				adapter.notifyDataSetChanged();

				// Restores the list's scroll position from now_x and now_y after the rows change.
				mListView.scrollTo(now_x, now_y);
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}
}

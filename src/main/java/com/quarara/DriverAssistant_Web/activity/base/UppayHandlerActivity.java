/*
 * Runs a payment flow for subclasses: pay either fetches a transaction number from the purchase
 * URL on a background thread (run) or takes one directly, and both routes post it to mHandler.
 * handleMessage then dismisses any loading dialog and either shows an error or passes the number
 * to a.startPay, offering to install the bundled plugin for two of its return values. The outcome
 * arrives in onActivityResult, which maps the returned string to a code, falls back to querying
 * the server with the stored order number and time, and reports through callbackOnPayResult. One
 * TransactionMeta is shared by all these steps and kept across instance-state saves; mHandler
 * exists only after onCreate, so pay must come later.
 */
package com.quarara.DriverAssistant_Web.activity.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;

import com.c.a;
import com.quarara.DriverAssistant_Web.util.AsyncHttpClientFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;

/**
 * 
 * 银联支付组件
 *
 */
public abstract class UppayHandlerActivity extends BackBtnActivity implements Handler.Callback,Runnable{

	/**
	 * Created in onCreate with this activity as its callback, so messages posted by the worker
	 * thread are handled on the thread that built it.
	 */
	private Handler mHandler = null;
	/**
	 * Set only by pay(money, description); handleMessage dismisses and nulls it, so the
	 * five-argument pay, which shows no dialog, leaves it null.
	 */
	private ProgressDialog mLoadingDialog = null;
	// 正式环境记得修改
	private String tn_URL_Purchase;									// 订单号和交易号获取地址
	/**
	 * Rebuilt on every getResultFromServer call from the order number and time passed in.
	 */
	private String tn_URL_Query;									// 请求服务器查询结果地址
	/**
	 * Parameters are appended straight after the question mark: pay adds money and desc,
	 * getResultFromServer adds orderid and ordertime.
	 */
	private static final String TN_URL_PURCHASE_BASE = "http://203.0.113.40:8096/examples/purchase.aspx?";
	private static final String TN_URL_QUERY_BASE = "http://203.0.113.40:8096/examples/query.aspx?";
	private static final String LOG_TAG = "Pay";
	/*************************************************
	 * 
	 * 1.	商户不需要修改的参数
	 */
	private static final int PLUGIN_NOT_INSTALLED = -1;
	/**
	 * Checked against the value a.startPay returns; the result-code paths also reuse this value
	 * and PLUGIN_NOT_INSTALLED as codes for callbackOnPayResult.
	 */
	private static final int PLUGIN_NEED_UPGRADE = 2;
	private static final String MODE = "00"; 						// 接入环境参数
	/**
	 * Replaced by each pay call, filled by run, saved in onSaveInstanceState and read when the
	 * result arrives.
	 */
	private TransactionMeta transaction = new TransactionMeta();
	
	/**
	 * Serializable so it can go into the saved-instance Bundle; fields start as empty strings,
	 * never null, so equals calls on them do not throw.
	 */
	public static class TransactionMeta implements Serializable{
		private static final long serialVersionUID = 1L;
		
		protected TransactionMeta(){};
		public String tn = "";
		public String time="";
		public String on="";
		public String money = "";
		public String description = "";
	}
	/****************************
	 * 回调接口
	 * 
	 *
	 */
	public abstract void callbackOnPayResult(int code, TransactionMeta transaction);
	
	/*****************************************************************
	 * mHandler的调用开启获取TN/OrderNumber的线程返回的msg和银联控件返回数据的发起,
	 * 以及异常检测
	 * msg.obj为获取的交易号
	 *****************************************************************
	 */
	public boolean handleMessage(Message msg) {
		// msg.obj is the String posted by run or the five-argument pay; null or empty means the
		// fetch failed.
		Log.i(LOG_TAG, "tn = " + msg.obj);
    	// Nulling after dismiss stops a later message from dismissing the same dialog again.
    	if (mLoadingDialog != null && mLoadingDialog.isShowing()){
    		mLoadingDialog.dismiss();
    		mLoadingDialog =null;
    	}
    	
    	// run sets tn to empty on any exception, so network and parse failures both reach this
    	// error dialog.
    	if (msg.obj == null || ((String) msg.obj).length() == 0){// 网络连接失败
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("错误提示");
            builder.setMessage("网络连接失败,请重试!");
            builder.setNegativeButton("关闭", null);
            showDialogInSafeMode(builder.create());
        } else {// 交易号已经存在
        	// Only the two plugin constants lead to a dialog here; any other return value shows
        	// nothing.
        	int ret = a.startPay(this, null, null, (String) msg.obj, MODE);// 银联控件发起
        	
        	if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {// 需要重新安装控件
        		Log.i(LOG_TAG, ret + ": plugin not found or need upgrade!!!");
        		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        		builder.setTitle("提示");
        		builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
        		// The button labelled 确定 starts the install, while the one labelled 取消 only closes
        		// the dialog.
        		builder.setNegativeButton("确定",
        				new DialogInterface.OnClickListener() {
        					public void onClick(DialogInterface dialog,
        							int which) {
        						installUPPayAPK();
        					}
        				});
        		builder.setPositiveButton("取消",
        				new DialogInterface.OnClickListener() {
        					public void onClick(DialogInterface dialog,
        							int which) {
        						dialog.dismiss();
        					}
        				});
        		showDialogInSafeMode(builder.create());
        	}
        }
		// Returning false lets the Handler also pass the message to its own handleMessage.
		return false;
	}
	
	/***********************************************************
	 * 安装UPPayPlugin.apk
	 */
	private boolean copyApkFromAssets(Context context, String fileName,
			String path) {
		// fileName:资产目录文件名
		// path：待生成文件的路径
		boolean copyIsFinish = false;
		// Copies in 1024-byte chunks until read returns a non-positive count; an IOException is
		// logged and the method returns false.
		try {
			InputStream is = context.getAssets().open(fileName);
			File file = new File(path);

			FileOutputStream fos = new FileOutputStream(file);
			byte[] temp = new byte[1024];
			int i = 0;
			while ((i = is.read(temp)) > 0) {
				fos.write(temp, 0, i);
			}
			fos.flush();
			fos.close();
			is.close();
			copyIsFinish = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return copyIsFinish;
	}
	
	final void installUPPayAPK() {
		File apkFile = new File(getFilesDir(), "test.apk");
		copyApkFromAssets(UppayHandlerActivity.this, "UPPayPluginEx.apk",
				apkFile.getAbsolutePath());
		// Removes write access for everyone, gives it back to the owner only, then makes the file
		// readable by all, so the installer, which runs as another app, can read a file under
		// getFilesDir().
		apkFile.setWritable(false, false);
		apkFile.setWritable(true, true);
		apkFile.setReadable(true, false);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://"
				+ apkFile.getAbsolutePath()), "application/vnd.android.package-archive");
		startActivity(intent);
	}
	
	/********************************************************************************************
	 * 向服务器查询交易结果. 返回 "success" 或 "fail", 查询失败返回 null
	 *********************************************************************************************
	 */

	private String getResultFromServer(String ordernumber, String ordertime) {

		// Stays null when any exception occurs, which both callers turn into PLUGIN_NOT_INSTALLED.
		String result = null;
		// Defaults of -1 give fail when the response lacks either field.
		String respCode = "-1";
		String transStatus = "-1";
		tn_URL_Query = TN_URL_QUERY_BASE + "orderid=" + ordernumber + "&ordertime=" + ordertime;
		try {
			URI uri = URI.create(tn_URL_Query);
			URLConnection con = new URL(uri.toASCIIString()).openConnection();
			con.setConnectTimeout(AsyncHttpClientFactory.getTimeout());
			con.connect();
			InputStream is = con.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader reader = new BufferedReader(isr);
			// Only the first line is parsed, split on <br> into key:value parts;
			// respCode:00<br>transStatus:00 gives success, any other pair gives fail.
			String line = reader.readLine();
			for (String str : line.split("<br>")) {
				if (str.startsWith("respCode")) {
					// A part with nothing after the colon, such as respCode:, yields a one-element
					// array, so index 1 throws and the result stays null.
					respCode = str.split(":")[1];
				} else if (str.startsWith("transStatus")) {
					transStatus = str.split(":")[1];
				}
			}
			reader.close();
			if (respCode.equals("00") && transStatus.equals("00")) {
				result = "success";
			} else {
				result = "fail";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Disk and network use on this thread are only logged, while a leaked SQLite object ends
		// the process through penaltyDeath.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		        .detectDiskReads()
		        .detectDiskWrites()
		        .detectNetwork()
		        .penaltyLog()
		        .build();
		StrictMode.setThreadPolicy(policy);

		StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder()
		        .detectLeakedSqlLiteObjects()
		        .penaltyLog()
		        .penaltyDeath()
		        .build();
		StrictMode.setVmPolicy(vmPolicy);

		// Must run before either pay method, since both post through mHandler.
		this.mHandler = new Handler(this);
	}

	/*****************************************************************
	 * activity opposite preservation of existing data on the fall,
	 * this activity happens before the screen is adjusted, save the activity status
	 ******************************************************************/
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps order number and time so the server can still be queried after the activity is
		// recreated.
		outState.putSerializable("transaction", this.transaction);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		this.transaction = (TransactionMeta) savedInstanceState.getSerializable("transaction");
	}

	public void pay(String money, String description){
		// A fresh TransactionMeta clears tn, on and time from any earlier payment until run fills
		// them.
		this.transaction = new TransactionMeta();
		this.transaction.money = money;
		this.transaction.description = description;
		mLoadingDialog = ProgressDialog.show(this, "",
				"正在获取交易号，请稍等", true);// 显示进度条,之后系统自动获取支付号
		// desc is URL-encoded, while money is appended as given.
		tn_URL_Purchase = TN_URL_PURCHASE_BASE + "money=" + money + "&desc=" + Uri.encode(description);
		// tn_URL_Purchase and transaction are set before start so the worker thread sees them.
		new Thread(this).start();// 开启获取TN/OrderNumber的线程
	}
	
	/**
	 * Passed to callbackOnPayResult as the success code.
	 */
	private static final int PLUGIN_VALID = 0;
	/*********************************************************
	 * 银联支付控件返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		int code = 0;
		// success maps to 0, fail to 1, cancel to 2 and any other string to -1; a missing Intent,
		// extras or pay_result throws and takes the server-query path below.
		try {
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) 
				code = PLUGIN_VALID;
			else if (str.equalsIgnoreCase("fail")) 
				code = 1;
			else if (str.equalsIgnoreCase("cancel")) 
				code = PLUGIN_NEED_UPGRADE;
			else 
				code = PLUGIN_NOT_INSTALLED;
		} catch (Exception e) {
			
			/**
			 * 支付控件未返回成功原因，向服务器重新请求
			 */
			String result = getResultFromServer(this.transaction.on,this.transaction.time);
			// The query runs on the thread that delivered this result, and a null answer, meaning
			// the query itself failed, becomes -1.
			if (result != null) {
				if (result.equals("success")) {
					code = PLUGIN_VALID;// 交易成功
				} else {
					code = 1;// 交易失败
				}
			} else {
				code = PLUGIN_NOT_INSTALLED;
			}
		}
		// Reached on every path, so each result gives exactly one callback.
		this.callbackOnPayResult(code, this.transaction);
	}

	/***********************************************************************************
	   提供手动获取交易查询结果, 通常只在交易已经获取完成,但是没有获取到交易结果时使用.
	 ***********************************************************************************/
	public void recallPayResult(){
		// Returns without any callback while no order number or time is known, e.g. after a fresh
		// pay(money, description) whose fetch failed before parsing.
		if (this.transaction.on.equals("") || this.transaction.time.equals("")){return ;}
		// Same mapping as the fallback in onActivityResult: success gives 0, any other answer 1,
		// no answer -1.
		String result = getResultFromServer(this.transaction.on,this.transaction.time);
		int code;
		if (result != null) {
			if (result.equals("success")) {
				code = PLUGIN_VALID;// 交易成功
			} else {
				code = 1;// 交易失败
			}
		} else {
			code = PLUGIN_NOT_INSTALLED;
		}
		this.callbackOnPayResult(code, this.transaction);
	}
	
	@Override
	public void run() {
		try {
			URI uri = URI.create(tn_URL_Purchase);
			URLConnection con = new URL(uri.toASCIIString()).openConnection();
			con.setConnectTimeout(AsyncHttpClientFactory.getTimeout());
			con.connect();
			InputStream is = con.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			StringBuffer buf = new StringBuffer();
			// Lines are joined with no separator, so a multi-line response is parsed as one
			// string.
			while ((line = br.readLine()) != null) {
				buf.append(line);
			}
			// For T,O,N: rest is O,N, tn is N, on is O and time is T. For T,O: rest is O with no
			// comma, so tn becomes O and substring(0, -1) for on throws.
			String str =  buf.toString();
			// 去掉开头的交易时间, 剩余 "订单号,交易号"
			String rest = str.substring(str.indexOf(",") + 1,str.length());
			//交易号
			transaction.tn = rest.substring(rest.indexOf(",") + 1, rest.length());
			//订单号
			transaction.on = rest.substring(0,rest.indexOf(","));
			//时间
			transaction.time = str.substring(0,str.indexOf(","));
			Log.i("当前返回订单号",transaction.on);
			Log.i("当前返回交易号TN",transaction.tn);
			Log.i("当前返回交易时间",transaction.time);
			br.close();
		} catch (Exception e) {
			Log.e(LOG_TAG, "交易号获取失败", e);
			// Only tn is cleared, and on and time keep whatever was set before the failure; the
			// empty tn drives the error dialog in handleMessage.
			transaction.tn = "";
		}
		/**
		 * 不管交易号是否正常获取，都要启动服务，上层服务处理异常
		 */
    	Message msg = this.mHandler.obtainMessage();
    	// Sent on success and failure alike, so the loading dialog is dismissed either way.
    	msg.obj = transaction.tn;
    	this.mHandler.sendMessage(msg);
	}

	public void pay(String tn, String orderNumber, String orderTime,
					String money, String desc) {
		// Skips the server fetch and the loading dialog; the given order number and time are what
		// the fallback query and recallPayResult use.
		this.transaction = new TransactionMeta();
		this.transaction.tn = tn;
		this.transaction.on = orderNumber;
		this.transaction.time = orderTime;
		this.transaction.money = money;
		this.transaction.description = desc;

		// Posted rather than handled inline, so handleMessage runs on a later pass of the
		// Handler's looper.
		Message msg = this.mHandler.obtainMessage();
		msg.obj = tn;
		this.mHandler.sendMessage(msg);
	}
}

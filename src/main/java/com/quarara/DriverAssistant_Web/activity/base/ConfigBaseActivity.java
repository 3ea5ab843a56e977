/*
 * Lets a subclass activity get a square head image and upload image bytes. A click listener opens
 * a dialog offering a gallery pick or a camera shot. The chosen image's Uri goes to a crop
 * activity that asks for a 1:1, 320-pixel result returned inside the intent. onActivityResult
 * routes each request code to the next step. The cropped bitmap has its transparent border trimmed
 * when a corner pixel is transparent, then goes to handleHeadImageAfterCrop. The camera path and
 * the fallback path share one fixed file name, in external storage or in the app files directory.
 */
package com.quarara.DriverAssistant_Web.activity.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.quarara.crypto.DesCipher;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigBaseActivity extends BottomWithBackBtnActivity {
	
	/**
	 * The position of each entry is the `which` value switched on in showDialog, so reordering
	 * these entries changes which action runs.
	 */
	private String[] items = new String[] { "选择本地图片", "拍照" }; 
	
	/* 头像名称 */ 
	private static final String IMAGE_FILE_NAME = "_hsFaceImage.jpg"; 
	/* 请求码*/ 
	private static final int IMAGE_REQUEST_CODE = 0; 
	/**
	 * The request codes 0, 1 and 2 route results in onActivityResult, so they must stay distinct.
	 */
	private static final int CAMERA_REQUEST_CODE = 1; 
	private static final int CROP_REQUEST_CODE = 2; 
	
	//用于设置头像
	protected final View.OnClickListener setHeadImageListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showDialog();
		}
	};
	
	/**
	 * Index 0 opens a content picker for any image type. Index 1 opens the camera and points its
	 * output at the shared external file only when storage is mounted. Otherwise no output target
	 * is set, and onActivityResult reads the returned intent instead.
	 */
	final void showDialog() { 
		new AlertDialog.Builder(this).setTitle("设置头像") 
				.setItems(items, new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) { 
						switch (which) { 
						case 0: 
							Intent intentFromGallery = new Intent(); intentFromGallery.setType("image/*"); // 设置文件类型 
							intentFromGallery.setAction(Intent.ACTION_GET_CONTENT); 
							startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE); 
						break; 
						case 1: 
							Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
							// 判断存储卡是否可以用，可用进行存储 
							if (hasSdcard()) { 
								intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME))); 
							} 
							startActivityForResult(intentFromCapture,CAMERA_REQUEST_CODE); 
						break; 
						} 
					} 
				}) 
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
		.show(); 
	} 
	
	/**
	 * True only for the exact MEDIA_MOUNTED state, so read-only or removed storage counts as
	 * absent.
	 */
	static boolean hasSdcard() { 
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	} 

	/**
	 * @description 拍照或选择图片编辑完毕，准备得到头像
	 */
	protected abstract void handleHeadImageAfterCrop(Bitmap b);

	//拍照或图片选择返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// Every result except a cancel moves on, and super is called afterwards in every case.
		if (resultCode != RESULT_CANCELED) { 
			switch (requestCode) { 
			case IMAGE_REQUEST_CODE: 
				// The picked content Uri goes straight to cropping.
				startPhotoZoom(data.getData());
			break; 
			case CAMERA_REQUEST_CODE: 
				// Storage is checked again here; the camera was told to write to this same
				// external file only if storage was mounted when it was launched.
				if (hasSdcard()) { 
					File tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME); 
					startPhotoZoom(Uri.fromFile(tempFile)); 
				} else {
					Toast.makeText(ConfigBaseActivity.this, "未找到存储卡，将尝试使用缩略图", Toast.LENGTH_LONG).show();
					// The fallback tries a Uri from the intent first, then the "data" extra
					// bitmap. Whichever is found is written as a quality-100 JPEG to the app files
					// directory under the same name, so the crop activity still receives a file
					// Uri.
					try { 
						if(data==null){
							showNotSupportToast();
							return ;
						}
						Bitmap bitmap = null;
						Uri selectedImage    = data.getData();
						Bundle extras = data.getExtras();
						if(selectedImage!=null)
						    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage); 
						if(bitmap==null && extras!=null)
						    bitmap = extras.getParcelable("data"); 
				        if(bitmap!=null){
				        	FileOutputStream out = openFileOutput(IMAGE_FILE_NAME, Context.MODE_WORLD_READABLE);
				        	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				        	out.close();
				        	startPhotoZoom(Uri.fromFile(new File(getFilesDir(), IMAGE_FILE_NAME))); 
				        }
				        else{
				        	showNotSupportToast();
				        }
				    } catch (Exception e) { 
				    	// Any failure while loading, writing or starting the crop ends in the same
				    	// not-supported toast.
				    	Log.e("Camera",Log.getStackTraceString(e));
				    	showNotSupportToast();
				    }
				  }
			break; 
			case CROP_REQUEST_CODE: 
				// A crop that returns no intent is ignored without any message.
				if (data != null) 
					afterCrop(data);
			break; 
			} 
		} 
		super.onActivityResult(requestCode, resultCode, data); 
	} 
	
	private void showNotSupportToast(){
		Toast.makeText(ConfigBaseActivity.this, "抱歉，当前系统不允许缩略图操作", Toast.LENGTH_LONG).show();
	}
	
	/*
	 * @description 处理裁剪之后返回的图片
	 */
	private void afterCrop(final Intent picdata) { 
		// 获取裁剪后的图象 
		Bundle extras = picdata.getExtras(); 
		// Only the inline bitmap extra is read, matching the return-data request in
		// startPhotoZoom.
		if (extras != null && extras.get("data") != null) {
			Bitmap b = extras.getParcelable("data"); 
			//图片角上有透明像素时，把图片周围的透明区域裁掉
			if(needToCropTransparent(b)){
				b = cropTransparentAndScale(b);
			}
			handleHeadImageAfterCrop(b);
		} 
	} 
	
	/**
	 * Only the top-left and bottom-right corners are checked. An image that is transparent only at
	 * the other two corners is passed on untouched.
	 */
	private boolean needToCropTransparent(Bitmap bitmap) {
		int topLeftColor = bitmap.getPixel(0, 0);
		int bottomRightColor = bitmap.getPixel(bitmap.getWidth()-1, bitmap.getHeight()-1);
		return (Color.alpha(topLeftColor)==0 || Color.alpha(bottomRightColor)==0);
	}

	private boolean isTransparent(int color){
		return (Color.alpha(color)==0);
	}

	
	/**
	 * Finds the bounding box of the non-transparent pixels and copies that box out of the pixel
	 * array, starting at offset top*width+left with stride width. It then scales the box back to
	 * the original size. Example: a 320x320 image with opaque pixels in x 10..309 and y 20..299
	 * gives a 300x280 slice, which is stretched back to 320x320.
	 */
	private Bitmap cropTransparentAndScale(Bitmap bitmap) {
		int height = bitmap.getHeight();
		int width = bitmap.getWidth();
		
		// 裁剪区域的边界
		int left = width, right = 0, 
			top = height , bottom = 0;
		int[] pixels = new int[width * height];
		
		// 获取图片颜色
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height); 
		
		// 双重循环找出裁剪区域
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major indexing matches the getPixels call above, which uses stride width.
				if (!isTransparent(pixels[x + y * width])) {
					if (x < left)
						left = x;
					if (x > right)
						right = x;
					if (y < top)
						top = y;
					if (y > bottom)
						bottom = y;
				}
			}
		}
		/**
		 * 创建和裁剪的大小相等的图片，并放入裁剪后的图片，最后再放大到原图片
		 */
		return Bitmap.createScaledBitmap(Bitmap.createBitmap(pixels, top * width + left, width, 
	                        				right - left + 1, bottom - top + 1, bitmap.getConfig()), width, height, true);
	}

	//裁剪图片
	private void startPhotoZoom(Uri uri) { 
		// Requests a square 320x320 crop returned inline as the "data" extra, which is read by
		// afterCrop.
		Intent intent = new Intent("com.android.camera.action.CROP"); 
		intent.setDataAndType(uri, "image/*"); 
		// 设置裁剪 
		intent.putExtra("crop", "true"); 
		// aspectX , aspectY 是宽高的比例 
		intent.putExtra("scale", true);  
		intent.putExtra("aspectX", 1); 
		intent.putExtra("aspectY", 1); 
		// outputX , outputY 是裁剪图片宽高 
		int edgeSize = 320;
		intent.putExtra("outputX", edgeSize); 
		intent.putExtra("outputY", edgeSize); 
		intent.putExtra("return-data", true); 
		startActivityForResult(intent, CROP_REQUEST_CODE); 
	}
	
	//返回指定键值
	private static final String getJSONValueAsString(JSONObject object,String key){
		String result = "";
		try {
			result = String.valueOf(object.get(key));
		} catch (JSONException e) {
			Log.e("getJSONValueAsString", Log.getStackTraceString(e));
		}
		return result;
	}
	
	/**
	 * Sends the stream's bytes as the POST body and reads the whole reply into one string. It
	 * passes that string through DesCipher.DesJieMi with a fixed key and parses the result as
	 * JSON. The method blocks on network I/O, so callers must run it off the main thread. On
	 * success it also closes the caller's stream. Any exception returns false, including an error
	 * status, which makes getInputStream throw.
	 */
	public boolean uploadHeadImage(String PHPPath,InputStream inputStreamImage){
		boolean uploaded = false;
		HttpURLConnection httpURLConnection;
		InputStream inputStream;
		DataOutputStream dataOutputStream;
		try {
			httpURLConnection = (HttpURLConnection)(new URL(PHPPath)).openConnection();
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setRequestProperty("Charset", "UTF-8");
			httpURLConnection.setRequestProperty("Content-Type","multipart/form-data;boundary="+"*****");
			httpURLConnection.connect();   

			dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
			inputStream = inputStreamImage;
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];   
													
			int i=0;
			int t=0;
			// The stream is copied in 1024-byte chunks, and t is the count actually read, so a
			// short final read writes only its own bytes.
			while ((t=inputStream.read(buffer)) != -1) {                
				i++;
				Log.v("图片",buffer.toString()+t);
				dataOutputStream.write(buffer, 0, t);
			}
			dataOutputStream.flush();
			
            
            String line = null;
            BufferedReader bReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), Charset.forName("UTF-8")));
            StringBuilder stringBuilder = new StringBuilder();            
            // readLine drops line breaks, so the text passed on is the lines joined with nothing
            // between them.
            while((line=bReader.readLine())!=null){                        
                stringBuilder.append(line);                
            }
            Log.v("返回的JSON0","k  "+DesCipher.DesJieMi(stringBuilder.toString(), "CHANGEME"));
            JSONObject result = new JSONObject(DesCipher.DesJieMi(stringBuilder.toString(), "CHANGEME"));
            
    		// Success means "code" equals "0"; a missing field throws and ends in the catch, which
    		// returns false.
    		uploaded = result.getString("code").equals("0");
            Log.v("上传图片完成",stringBuilder.toString());
            
			dataOutputStream.close();
			bReader.close();
			inputStream.close();
            httpURLConnection.disconnect();			
		} catch (Exception e) {
			Log.e("上传图片失败",Log.getStackTraceString(e));
			uploaded = false;
		}
		return uploaded;
	}
}

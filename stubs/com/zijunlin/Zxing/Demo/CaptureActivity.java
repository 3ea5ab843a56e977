// Stand-in for the zxing scanner screen (com.zijunlin.Zxing.Demo.CaptureActivity): shows the camera preview,
// decodes its frames as QR codes with zxing core, hands the text to sysActivity and closes.
package com.zijunlin.Zxing.Demo;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quarara.DriverAssistant_Web.activity.base.BaseActivity;
import com.quarara.DriverAssistant_Web.activity.sysActivity;

import java.io.IOException;

/**
 * Scans QR codes from the camera. onResume opens the camera, surfaceCreated starts the preview,
 * and each preview frame goes through zxing's QRCodeReader. Decoded text is stored in
 * BaseActivity.now_ewm_code, message 0 goes to sysActivity.handler_ui, and the screen finishes.
 * onPause releases the camera.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private static final String TAG = "CaptureActivity";
	private final QRCodeReader reader = new QRCodeReader();
	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurfaceView preview = new SurfaceView(this);
		setContentView(preview);
		preview.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			Log.e(TAG, "camera unavailable", e);
			camera = null;
		}
		if (camera != null) {
			camera.setPreviewCallback(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (camera != null) {
			try {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			} catch (IOException e) {
				Log.e(TAG, "no preview", e);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (isFinishing()) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		decodeFrame(data, size.width, size.height);
	}

	/** Decodes one preview frame (NV21, luminance first); on a QR code hands its text to sysActivity and closes. */
	public boolean decodeFrame(byte[] data, int width, int height) {
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		Result result;
		try {
			result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return false;
		} finally {
			reader.reset();
		}
		BaseActivity.now_ewm_code = result.getText();
		sysActivity.handler_ui.sendEmptyMessage(0);
		finish();
		return true;
	}
}

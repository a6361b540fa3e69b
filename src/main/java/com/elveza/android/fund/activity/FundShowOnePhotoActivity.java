/*
 * Shows one image taken from the launching intent's data URI. onCreate decodes the image through
 * MediaStore and closes the screen when there is no URI, when decoding gives null, or when reading
 * fails; onDestroy recycles the bitmap.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.elveza.android.fund.base.BaseActivity;
import com.elveza.android.smb.R;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FundShowOnePhotoActivity extends BaseActivity {
	private ImageView photoView;
	private Uri photoUri;
	private Bitmap photoBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_show_one_photo);
		initViews();
		// initData must run before the check below, because it sets photoUri from the intent.
		initData();
		if (photoUri != null) {
			try {
				// Decodes the full image in memory on the main thread, during onCreate.
				photoBitmap = android.provider.MediaStore.Images.Media
						.getBitmap(FundShowOnePhotoActivity.this.getContentResolver(), photoUri);
				if (photoBitmap != null) {
					photoView.setImageBitmap(photoBitmap);
				}else{//说明文件不存在
					finish();
				}
			} catch (FileNotFoundException e) {// 文件不存在
				finish();
			} catch (IOException e) {
				finish();
			}
		}else{
			finish();
		}
	}

	@Override
	protected void initViews() {
		photoView = (ImageView) findViewById(R.id.iv1);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		photoUri = intent.getData();
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void onDestroy() {
		// Recycles the bitmap only once, and only if it was decoded, so destroy is safe after any
		// of the early finish() paths.
		if (photoBitmap != null && !photoBitmap.isRecycled()) {
			photoBitmap.recycle();
		}
		super.onDestroy();
	}

}

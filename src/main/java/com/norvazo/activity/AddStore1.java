/*
 * First step of a store sign-up form: it collects store name, contact name, phone, ID number and a
 * business-licence image, writes them into a PostStore model, then opens AddStore2. The image
 * arrives through onActivityResult from either the album (request 10) or the camera (request 9).
 * The resulting path is kept in ImagePath and previewed through compressPicture and getSampleSize.
 * It is Base64-encoded only when the next-step click passes validation. The chooser list is filled
 * by PersonCameraAdapter, which is handed this activity.
 */
package com.norvazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.norvazo.R;
import com.norvazo.adapter.PersonCameraAdapter;
import com.norvazo.fragment.Appeal_NewAppealFragment;
import com.norvazo.model.net.PostStore;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AddStore1 extends Activity {
	ImageButton add1_return;
	Button add1_selectimagebtn, add1_next;// 选择图片按钮
	PostStore postStoreMode;
	EditText add1_shopname, add1_lixirenname, add1_lixiphone,
			add1_shenfenzhen;// 获取店铺名称、联系人姓名、电话、身份证
	/**
	 * An empty string means no licence has been chosen yet. The next-step check and the thumbnail
	 * refresh both test it with equals, so it must never be null.
	 */
	String ImagePath = "";// 营业执照获取路径
	ImageView suonuetu;// 缩略图
	ListView person_ChoiceList;
	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	public static Activity add1Activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_add1);
		add1Activity = this;
		postStoreMode = (PostStore) ModelFactory.build(ModelFactory.PostStores);
		// Reset on every creation, so a recreated screen starts with no licence image.
		ImagePath = "";
		add1_shopname = (EditText) findViewById(R.id.add1_shopname);//获取店铺名
		add1_lixirenname = (EditText) findViewById(R.id.add1_lixirenname);//获取联系人名
		add1_lixiphone = (EditText) findViewById(R.id.add1_lixiphone);//获取电话
		add1_shenfenzhen = (EditText) findViewById(R.id.add1_shenfenzhen);//获取身份证号码
		add1_selectimagebtn = (Button) findViewById(R.id.add1_selectimagebtn);//上传营业执照
		add1_next = (Button) findViewById(R.id.add1_next);//下一步
		person_ChoiceList = (ListView) findViewById(R.id.person_ChoiceList);//拍照或从相册中选择，弹出的框

		add1_return = (ImageButton) findViewById(R.id.add1_return);
		add1_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AddStore1.this.finish();

			}
		});

		// 选择营业执照
		add1_selectimagebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click shows the list and gives it a fresh adapter, passing this activity
				// both as context and as owner.
				person_ChoiceList.setVisibility(View.VISIBLE);
				PersonCameraAdapter adapter = new PersonCameraAdapter(
						AddStore1.this, AddStore1.this);
				person_ChoiceList.setAdapter(adapter);
			}
		});

		// 进入下一步
		add1_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first empty field, so only that field gets a
				// toast. Nothing is written to the model until all five pass. Text is compared
				// as-is, so whitespace-only input passes.
				if (add1_shopname.getText().toString().equals("")) {
					DialogUtil.Toast("店铺名不能为空");
				} else if (add1_lixirenname.getText().toString().equals("")) {
					DialogUtil.Toast("联系人姓名不能为空");
				} else if (add1_lixiphone.getText().toString().equals("")) {
					DialogUtil.Toast("联系人电话不能为空");
				} else if (add1_shenfenzhen.getText().toString().equals("")) {
					DialogUtil.Toast("身份证不能为空");
				} else if (ImagePath.equals("")) {
					DialogUtil.Toast("营业执照不能为空");
				} else {
					postStoreMode.setStore_name(add1_shopname.getText()
							.toString());
					// The licence is stored as Base64 text of the bytes that
					// Appeal_NewAppealFragment.getBytes returns for ImagePath. Base64.DEFAULT
					// wraps the output with line breaks.
					postStoreMode.setBusiness_licence(Base64.encodeToString(
							Appeal_NewAppealFragment.getBytes(ImagePath),
							Base64.DEFAULT));
					postStoreMode.setOwer_name(add1_lixirenname.getText()
							.toString());
					postStoreMode.setPhone(add1_lixiphone.getText().toString());
					postStoreMode.setId_card(add1_shenfenzhen.getText()
							.toString());
					Intent intent = new Intent();
					// This screen is not finished, so going back from AddStore2 returns here with
					// the fields still filled in.
					intent.setClass(AddStore1.this, AddStore2.class);
					startActivity(intent);

				}
			}
		});
		suonuetu = (ImageView) findViewById(R.id.suonuetu);
	}

	// 设置弹出框不可见
	public void inVisible() {
		// Hides the chooser list that the select-image click makes visible.
		person_ChoiceList.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// from Album
		if (requestCode == 10) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Uri selectedImage = data.getData();

					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					// A provider may give no cursor, no row or no file path: the earlier pick stays.
					if (cursor != null) {
						try {
							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							if (cursor.moveToFirst() && columnIndex != -1
									&& cursor.getString(columnIndex) != null) {
								ImagePath = cursor.getString(columnIndex);
								Log.i("Image", ImagePath);
							}
						} finally {
							cursor.close();
						}
					}
				}
			}
		}
		// from Camera
		if (requestCode == 9) {
			if (resultCode == RESULT_OK) {
				// A camera result does not read data; the path is always the fixed file temp1.jpg
				// in the external storage root.
				ImagePath = Environment.getExternalStorageDirectory()
						+ "/temp1.jpg";

			}
		}

		// This runs for every result, including cancelled ones, so the previous pick is redrawn
		// whenever a path is already set.
		if (!ImagePath.equals("")) {
			suonuetu.setImageBitmap(compressPicture(ImagePath));
			suonuetu.setVisibility(View.VISIBLE);

		}
	}

	// 图片高效加载
	public Bitmap compressPicture(String dstPath) {
		// Decodes in two passes. The first pass uses inJustDecodeBounds to read only the size; the
		// second decodes pixels with the sample size from getSampleSize. If the file cannot be
		// opened the result is null, and errors are printed rather than thrown.
		Bitmap bitmap = null;
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inPurgeable = true;
		option.inInputShareable = true;
		option.inDither = false;
		option.inJustDecodeBounds = true;
		option.inTempStorage = new byte[12 * 1024];
		File file = new File(dstPath);
		FileInputStream fs = null;
		try {
			fs = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (fs != null) {
			try {
				bitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null,
						option);
				int imageHeight = option.outHeight;
				int imageWidth = option.outWidth;
				String imageType = option.outMimeType;

				Log.i("MainActivity_imageHeight", imageHeight + "");
				Log.i("MainActivity_imageWidth", imageWidth + "");
				Log.i("MainActivity_imageType", imageType + "");

				option.inJustDecodeBounds = false;
				// The sample size is derived from the size read in the first pass.
				option.inSampleSize = getSampleSize(imageWidth, imageHeight);
				bitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null,
						option);

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fs != null) {
					try {
						fs.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bitmap;
	}

	// 获得图片采样大小
	public int getSampleSize(int width, int hight) {
		// Measures the bounds of the drawable administration_example and uses them as the
		// reference size.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(),
				R.drawable.administration_example, options);
		int xSample, ySample, imageSample;
		// These are integer ratios per axis, and the larger one is kept. For example, a 3000×2000
		// photo against a 600×500 reference gives 5 and 4, so the method returns 6; BitmapFactory
		// may round this down to a power of two, giving 4.
		xSample = width / options.outWidth;
		ySample = hight / options.outHeight;
		if (xSample > ySample) {
			imageSample = xSample;
		} else {
			imageSample = ySample;
		}
		// Adding one keeps the result at least 1, even when the photo is smaller than the
		// reference and both ratios are 0.
		return imageSample + 1;

	}

}

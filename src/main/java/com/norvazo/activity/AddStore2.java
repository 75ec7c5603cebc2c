/*
 * Second step of the store sign-up form: it gathers address, shop phone, discount text, average
 * spend, opening hours from two spinners, and a feature image, writes them into the PostStore
 * model, then opens AddStore3. Opening hours are kept as the indexes startTime and stopTime into
 * the time array. Each spinner listener rebuilds the service-time string from both indexes, so the
 * string reflects the latest pair. The image arrives through onActivityResult (album request 10,
 * camera request 9) and is previewed through compressPicture and getSampleSize. It is
 * Base64-encoded only when the next-step click passes validation.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.adapter.PersonCameraAdapter2;
import com.norvazo.fragment.Appeal_NewAppealFragment;
import com.norvazo.model.net.PostStore;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AddStore2 extends Activity {
	ImageButton add2_return;
	Button add2_postimagebtn, add2_next;// 上传特色图片,下一步
	/**
	 * Only the first entry is read, as the initial per-person price written in onCreate.
	 */
	String[] Price = { // 人均消费
	"<50元", "50-100元", "100-200元", "200-500元", "500+" };
	/**
	 * Index i shows hour i+1, so index 7 displays "8" and index 21 displays "22".
	 */
	String[] time = { // 时间
	"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14",
			"15", "16", "17", "18", "19", "20", "21", "22", "23", "24" };
	TextView add2_shopaddress, add2_shopphone, add2_off_edit, add2_tese;// 店铺地址,店铺电话,折扣信息,店铺特色
	/**
	 * Free-text average spend; on the next step its text replaces the default Price[0] in the
	 * model.
	 */
	EditText add2_aveprice_spinner;// 人均消费
	Spinner add2_starttime_spinner, add2_stoptime_spinner;// 开始时间，结束时间
	String imagePath = "";// 从相册或拍照获取的图片路径
	ImageView suonuetu2;// 缩略图
	PostStore postStoreMode;
	ListView person_ChoiceList;
	/**
	 * Default indexes 7 and 21 map to "8" and "22". They must match the setSelection calls below,
	 * or the model's defaults would disagree with what the spinners show.
	 */
	int startTime = 7, stopTime = 21;
	public static Activity add2Activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_add2);
		imagePath = "";
		postStoreMode = (PostStore) ModelFactory.build(ModelFactory.PostStores);
		add2Activity = this;

		add2_shopaddress = (TextView) findViewById(R.id.add2_shopaddress);//店铺地址
		add2_shopphone = (TextView) findViewById(R.id.add2_shopphone);//店铺电话
		add2_off_edit = (TextView) findViewById(R.id.add2_off_edit);//折扣信息
		add2_tese = (TextView) findViewById(R.id.add2_tese);//店铺特色
		add2_aveprice_spinner = (EditText) findViewById(R.id.add2_aveprice_spinner);//店铺人均
		add2_starttime_spinner = (Spinner) findViewById(R.id.add2_starttime_spinner);//开始时间
		add2_stoptime_spinner = (Spinner) findViewById(R.id.add2_stoptime_spinner);//结束时间

		// Defaults are written before any selection, so the model holds a price and "8:00--22:00"
		// even if the user never touches the spinners.
		postStoreMode.setPer_price(Price[0]);
		postStoreMode.setService_time(time[startTime] + ":00--"
				+ time[stopTime] + ":00");

		add2_starttime_spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// The position is stored as an index into time, so the stop-time listener
						// can rebuild the same string from it.
						startTime = position;
						postStoreMode.setService_time(time[startTime] + ":00--"
								+ time[stopTime] + ":00");

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		add2_stoptime_spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						stopTime = position;
						postStoreMode.setService_time(time[startTime] + ":00--"
								+ time[stopTime] + ":00");

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		// Listeners are attached before the adapters and selections, so they are in place for any
		// selection callback. Selections 7 and 21 equal the defaults, so such a callback writes
		// the same "8:00--22:00".
		ArrayAdapter<String> stAdapter = new ArrayAdapter<>(this,
				android.R.layout.simple_dropdown_item_1line, time);
		add2_starttime_spinner.setAdapter(stAdapter);
		add2_starttime_spinner.setSelection(7);
		ArrayAdapter<String> stopAdapter = new ArrayAdapter<>(this,
				android.R.layout.simple_dropdown_item_1line, time);
		add2_stoptime_spinner.setAdapter(stopAdapter);
		add2_stoptime_spinner.setSelection(21);
		person_ChoiceList = (ListView) findViewById(R.id.person_ChoiceList);
		add2_return = (ImageButton) findViewById(R.id.add2_return);
		add2_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AddStore2.this.finish();

			}
		});

		add2_postimagebtn = (Button) findViewById(R.id.add2_postimagebtn);
		add2_postimagebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Works the same way as step one, but uses PersonCameraAdapter2.
				person_ChoiceList.setVisibility(View.VISIBLE);
				PersonCameraAdapter2 adapter = new PersonCameraAdapter2(
						AddStore2.this, AddStore2.this);
				person_ChoiceList.setAdapter(adapter);

			}
		});

		add2_next = (Button) findViewById(R.id.add2_next);
		add2_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure. The image is checked before
				// average spend, and only the failing item gets a toast. Nothing reaches the model
				// until every check passes.
				if (add2_shopaddress.getText().toString().equals("")) {
					DialogUtil.Toast("店铺地址不能为空");
				} else if (add2_shopphone.getText().toString().equals("")) {
					DialogUtil.Toast("店铺电话不能为空");
				} else if (add2_off_edit.getText().toString().equals("")) {
					DialogUtil.Toast("折扣信息不能为空");
				} else if (imagePath.equals("")) {
					DialogUtil.Toast("请上传图片");
				} else if (add2_aveprice_spinner.getText().toString().equals("")) {
					DialogUtil.Toast("人均消费不能为空");
				} else {

					postStoreMode.setAddress(add2_shopaddress.getText()
							.toString());
					postStoreMode.setStore_tel(add2_shopphone.getText()
							.toString());
					postStoreMode.setDiscount(add2_off_edit.getText()
							.toString());
					postStoreMode.setPer_price(add2_aveprice_spinner.getText()
							.toString());
					// The feature image is stored as Base64 of the bytes read for imagePath, with
					// Base64.DEFAULT line wrapping.
					postStoreMode.setDiscount_image(Base64.encodeToString(
							Appeal_NewAppealFragment.getBytes(imagePath),
							Base64.DEFAULT));
					Intent intent = new Intent();
					// This screen stays on the back stack, so returning from AddStore3 keeps its
					// fields filled in.
					intent.setClass(AddStore2.this, AddStore3.class);
					startActivity(intent);

				}
			}
		});

		suonuetu2 = (ImageView) findViewById(R.id.suonuetu2);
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
								imagePath = cursor.getString(columnIndex);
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
				// The camera path is the fixed file temp2.jpg, a different file from step one's
				// temp1.jpg.
				imagePath = Environment.getExternalStorageDirectory()
						+ "/temp2.jpg";
			}
		}

		// This runs for every result, so a cancelled pick redraws the previous image if one is
		// already set.
		if (!imagePath.equals("")) {
			suonuetu2.setImageBitmap(compressPicture(imagePath));
			suonuetu2.setVisibility(View.VISIBLE);

		}
	}

	public void inVisible() {
		// Hides the chooser list that the post-image click makes visible.
		person_ChoiceList.setVisibility(View.INVISIBLE);
	}

	// 图片高效加载
	public Bitmap compressPicture(String dstPath) {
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
				// The sample size comes from the width and height read in the first pass.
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
		// Reads the bounds of administration_example and uses them as the reference size for the
		// ratio.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(),
				R.drawable.administration_example, options);
		int xSample, ySample, imageSample;
		// The larger integer ratio is kept. For example, a 1200×1600 image against a 400×400
		// reference gives 3 and 4, so the method returns 5.
		xSample = width / options.outWidth;
		ySample = hight / options.outHeight;
		if (xSample > ySample) {
			imageSample = xSample;
		} else {
			imageSample = ySample;
		}
		// Adding one keeps the result at least 1 when the image is smaller than the reference.
		return imageSample + 1;

	}

}

/*
 * Gathers the last step of a store submission: area, parking, bus and introduction text, a
 * category and subcategory picked from two linked spinners, and an optional picture from gallery
 * or camera, then posts them through the PostStore model. Spinner listeners keep the model's
 * module and type in step with the shown labels. onActivityResult sets imagePath and shows a
 * thumbnail built by compressPicture and getSampleSize. The post button Base64-encodes the
 * picture, adds the logged-in user's UID and sends the request; the handler then reports the
 * result and, on success, closes this screen and both earlier step activities.
 */
package com.norvazo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.adapter.PersonCameraAdapter3;
import com.norvazo.controller.AsyncRequestRunner.RequestListener;
import com.norvazo.fragment.Appeal_NewAppealFragment;
import com.norvazo.model.net.Login;
import com.norvazo.model.net.PostStore;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AddStore3 extends Activity {

	ImageButton add3_return;
	Button add3_postimage;
	Button add3_post;
	PostStore postStoreMode;
	EditText add3_mianji;
	EditText add3_tingche;
	EditText add3_bus;
	EditText add3_zonghejiesao;
	Spinner add3_type1;
	Spinner add3_type2;

	ProgressDialog progress;

	ListView person_ChoiceList;
	/**
	 * Path of the chosen picture; empty means none, which the post button sends as an empty
	 * introduce_image.
	 */
	String imagePath = "";

	WebView myWeb;
	ImageView suonuetu3;

	/**
	 * Each label array lines up index for index with its _params array, and the params value is
	 * what reaches the model; adding a label without a matching code breaks that pairing.
	 */
	String[] type1 = {"餐饮","购物消费","家政服务"};
	String[] type1_params = {"restaurant","shopping","company"};
	String[] type2_restaurant = {"快餐","休闲餐饮","中餐","自助餐","西餐"};
	String[] type2_restaurant_params = {"kc","ls","zc","zzc","xc"};
	String[] type2_shopping = {"百货商店","宠物","电影","婚庆喜宴","酒店旅馆","美甲","美容美发","汽车养护","写真婚纱","眼镜","娱乐健身","综合广场","KTV","酒吧","足浴"};
	String[] type2_shopping_params = {"bhsd","cw","dy","hqxy","jdlg","mj","mrmf","qcyh","xzhs","yj","yljs","zhgc","ktv","jb","zy"};
	String[] type2_company = {"搬家公司","房产中介","家电维修","开锁换锁","清洁保洁","水电维修"};
	String[] type2_company_params = {"bjgs","fczj","jdwx","kshs","qjbj","sdwx"};

	LinearLayout person_xieyi_lin;
	TextView disagree;
	TextView agree;
	Button add1_lookbtn;
	/**
	 * Starts true, so posting works until the user taps disagree in the agreement panel.
	 */
	boolean isAgree = true;

	/**
	 * Index of the current top-level category, kept so the subcategory listener knows which params
	 * array its position belongs to.
	 */
	int type = 0;
	
	/**
	 * Runs on the main thread with the result sent by the request listener; the progress dialog is
	 * dismissed before either outcome.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			progress.dismiss();
			switch (msg.what) {
			case 0:
				DialogUtil.Toast("提交成功");
				finish();
				// The two earlier step activities are held in static fields; they are finished and
				// cleared here so the whole flow closes after a successful post.
				AddStore1.add1Activity.finish();
				AddStore1.add1Activity = null;
				AddStore2.add2Activity.finish();
				AddStore2.add2Activity = null;
				break;
			case 1:
				DialogUtil.Toast("提交失败，请重新尝试");
				break;
			default:
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_add3);
		
		imagePath = "";

		postStoreMode = (PostStore) ModelFactory.build(ModelFactory.PostStores);

		progress = DialogUtil.ProgressDialog(this, "正在提交", false);

		add3_mianji = (EditText) findViewById(R.id.add3_mianji);
		add3_tingche = (EditText) findViewById(R.id.add3_tingche);
		add3_bus = (EditText) findViewById(R.id.add3_bus);
		add3_zonghejiesao = (EditText) findViewById(R.id.add3_zonghejiesao);
		add3_type1 = (Spinner) findViewById(R.id.add3_type1);
		add3_type2 = (Spinner) findViewById(R.id.add3_type2);
		
		add3_type1.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item,type1));
		add3_type2.setAdapter(new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line,type2_restaurant));
		// Sets the model to the first category and subcategory so a post made without touching
		// either spinner still carries valid codes.
		postStoreMode.setModule(type1_params[0]);
		postStoreMode.setType(type2_restaurant_params[0]);
		
		add3_type1.setOnItemSelectedListener(new OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Swapping the adapter changes the subcategory list, for example position 1 shows
				// the shopping labels.
				switch(position){
				case 0:
					add3_type2.setAdapter(new ArrayAdapter(AddStore3.this, android.R.layout.simple_dropdown_item_1line, type2_restaurant));
					break;
				case 1:
					add3_type2.setAdapter(new ArrayAdapter(AddStore3.this, android.R.layout.simple_spinner_item, type2_shopping));
					break;
				case 2:
					add3_type2.setAdapter(new ArrayAdapter(AddStore3.this, android.R.layout.simple_spinner_item, type2_company));
					break;
				}
				postStoreMode.setModule(type1_params[position]);
				// Must stay in step with the adapter just set; for example category 1 then
				// subcategory 2 gives module "shopping" and type "dy".
				type = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		});
		
		add3_type2.setOnItemSelectedListener(new OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Uses the stored category to turn the subcategory position into its code; with
				// type 2 and position 0 the type becomes "bjgs".
				switch(type){
				case 0:
					postStoreMode.setType(type2_restaurant_params[position]);
					break;
				case 1:
					postStoreMode.setType(type2_shopping_params[position]);
					break;
				case 2:
					postStoreMode.setType(type2_company_params[position]);
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		});

		add3_return = (ImageButton) findViewById(R.id.add3_return);
		add3_return.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		add3_postimage = (Button) findViewById(R.id.add3_postimage);
		add3_postimage.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Shows the list of picture sources; inVisible hides it again.
				person_ChoiceList.setVisibility(View.VISIBLE);

				person_ChoiceList.setAdapter(new PersonCameraAdapter3(
						AddStore3.this, AddStore3.this));

			}
		});
		add3_post = (Button) findViewById(R.id.add3_post);
		add3_post.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Only the agree flag is checked; the text fields are sent as typed, empty or not.
				if (!isAgree) {
					DialogUtil.Toast("需要同意协议");
				} else {

					progress.show();
					postStoreMode.setArea(add3_mianji.getText().toString());
					postStoreMode.setParking_space(add3_tingche.getText().toString());
					postStoreMode.setBus(add3_bus.getText().toString());
					postStoreMode.setIntroduce(add3_zonghejiesao.getText().toString());
					// An empty path means no picture, and an empty string is sent.
					if (imagePath.equals(""))
						postStoreMode.setIntroduce_image("");
					else
						postStoreMode.setIntroduce_image(new String(Base64.encodeToString(Appeal_NewAppealFragment
												.getBytes(imagePath), Base64.DEFAULT)));
					
					// The owner is the UID held by the shared Login model.
					Login mode = (Login) ModelFactory
							.build(ModelFactory.LOGIN);
					postStoreMode.setOwer_id(mode.getUID());
					// The listener only posts a message code, 0 for success and 1 for error, so
					// the handler's UI work runs on the main thread.
					postStoreMode.requestPostStore(new RequestListener(){

						@Override
						public void onSuccess(String response) {
							handler.sendEmptyMessage(0);
						}

						@Override
						public void onError(Exception e) {
							handler.sendEmptyMessage(1);
						}
						
					});
				}
			}

		});
		person_ChoiceList = (ListView) findViewById(R.id.person_ChoiceList);
		suonuetu3 = (ImageView) findViewById(R.id.suonuetu3);
		myWeb = (WebView) findViewById(R.id.myweb);
		myWeb.loadUrl(getString(R.string.agreement_url));
		person_xieyi_lin = (LinearLayout) findViewById(R.id.person_xieyi_lin);
		disagree = (TextView) findViewById(R.id.disagree);
		agree = (TextView) findViewById(R.id.agree);
		disagree.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				person_xieyi_lin.setVisibility(View.GONE);
				isAgree = false;
			}
		});
		agree.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				isAgree = true;
				person_xieyi_lin.setVisibility(View.GONE);
			}
		});
		add1_lookbtn = (Button) findViewById(R.id.add1_lookbtn);
		add1_lookbtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				person_xieyi_lin.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10: picked from gallery, 9: taken with camera
		if (requestCode == 10 && resultCode == RESULT_OK && null != data) {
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
		if (requestCode == 9 && resultCode == RESULT_OK) {
			// A camera capture is read from a fixed file name in external storage.
			imagePath = Environment.getExternalStorageDirectory() + "/temp3.jpg";
		}

		// Runs after any result while a path is set, so the thumbnail is redrawn from the latest
		// chosen picture.
		if (!imagePath.equals("")) {

			suonuetu3.setVisibility(View.VISIBLE);
			Bitmap bitmap = compressPicture(imagePath);
			suonuetu3.setImageBitmap(bitmap);

		}
	}

	/**
	 * Hides the picture source list that the post-image button showed.
	 */
	public void inVisible() {
		person_ChoiceList.setVisibility(View.INVISIBLE);
	}

	/**
	 * Decodes the file twice: first only its bounds, then at a reduced sample size. Returns null
	 * if the file cannot be opened.
	 */
	public Bitmap compressPicture(String srcPath) {

		Bitmap bitmap = null;

		BitmapFactory.Options bfOptions = new BitmapFactory.Options();
		bfOptions.inPurgeable = true;
		bfOptions.inInputShareable = true;
		bfOptions.inDither = false;
		// With this flag the first decode only fills outWidth, outHeight and outMimeType and
		// returns no bitmap.
		bfOptions.inJustDecodeBounds = true;
		bfOptions.inTempStorage = new byte[12 * 1024];
		File file = new File(srcPath);
		FileInputStream fs = null;
		try {
			fs = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		if (fs != null) {
			try {
				bitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null,
						bfOptions);
				int imageHeight = bfOptions.outHeight;
				int imageWidth = bfOptions.outWidth;
				String imageType = bfOptions.outMimeType;

				Log.i("MainActivity_imageHeight", imageHeight + "");
				Log.i("MainActivity_imageWidth", imageWidth + "");

				Log.i("MainActivity_imageType", imageType + "");
				bfOptions.inJustDecodeBounds = false;
				// The scale comes from getSampleSize; BitmapFactory then keeps about one pixel in
				// every sample-size pixels along each side.
				bfOptions.inSampleSize = getSampleSize(imageWidth, imageHeight);
				bitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null,
						bfOptions);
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

	// Sample size relative to the size of the reference drawable
	public int getSampleSize(int width, int height) {
		// Takes the larger whole-number ratio of the image to the reference drawable's size and
		// adds one.
		int scaleX = 0;
		int scaleY = 0;
		int scale = 1;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeResource(getResources(),
				R.drawable.administration_example, options);
		// Integer division: an image 2000 by 1500 against a 400 by 300 drawable gives 5 and 5, so
		// the result is 6; an image smaller than the drawable gives 0 and so a result of 1.
		scaleX = width / (options.outWidth);
		scaleY = height / (options.outHeight);

		if (scaleX > scaleY) {
			scale = scaleX;
		} else {
			scale = scaleY;
		}

		scale++;

		return scale;
	}
}

/*
 * Composes a square picture from a background and stacked stickers, then saves it as a JPEG or
 * shares it. onCreate builds a square FrameLayout canvas from the display size, with the
 * background ImageView as its first child and each sticker added above it. Eight absolutely
 * positioned buttons and two horizontal lists drive the editing, and the tab buttons swap which
 * list is visible. Every sticker goes through addStickerView, which records it in mViews and makes
 * it the current sticker in edit mode. Share renders the canvas and saves it straight away, while
 * Save first loads an interstitial ad and starts the same SaveTask once that ad is dismissed or
 * fails.
 */
package com.fennebex.independencedayphotoeditor;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.fennebex.independencedayphotoeditor.c.StickerView;
import com.fennebex.independencedayphotoeditor.c.StickerView.OperationListener;
import com.fennebex.independencedayphotoeditor.c.TextStickerView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import yuku.ambilwarna.AmbilWarnaDialog;

public class InsertBackgroundActivity extends Activity {
	/**
	 * Request code for the gallery pick that onActivityResult answers. Its value matches
	 * REQUEST_EXTERNAL_STORAGE, but that one is used only with requestPermissions, so the two
	 * results come back through different callbacks.
	 */
	private static final int SELECT_PICTURE = 1;
	private String selectedImagePath;
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	/**
	 * Both permissions are requested together, although verifyStoragePermissions checks only the
	 * write permission.
	 */
	private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	public HorizontalListView listview;
	/**
	 * Stickers in the order they were added; the delete callback removes a sticker from this list
	 * and from the canvas.
	 */
	private ArrayList<View> mViews;
	public ImageView imageViewBackground;
	private boolean isBackground = true;
	/**
	 * Path of the most recent save, or "" when savePhoto failed. It is written in doInBackground
	 * and read in onPostExecute.
	 */
	private String linkSave = "";
	private InterstitialAd interstitialAd;
	
	FrameLayout layoutMain;

	/**
	 * Display size in pixels, captured in onCreate, from which every position and size on this
	 * screen is derived.
	 */
	static int width, height;

	/**
	 * Shared by every listener and by onResume, and gone with this instance.
	 */
	public StickerView mCurrentView;
	public TextStickerView mCurrentEditTextView;
	private Button buttonSticker, buttonBackground, buttonText, buttonShare, buttonSave, buttonColor,
			buttonBackEditor, buttonGallery;
	private FrameLayout frameLayoutSticker;
	/**
	 * Static, so it is shared with other screens. onResume adds the text sticker when it is true
	 * and then resets it to false, so each set adds at most one sticker.
	 */
	public static boolean isTextOK = false;

	/**
	 * Returns null when the asset cannot be opened, for example an index with no matching file,
	 * and callers pass that null straight on to setImageBitmap or addStickerView.
	 */
	public static Bitmap getBitmapFromAsset(Context context, String strName) {
		AssetManager assetManager = context.getAssets();
		InputStream istr;
		Bitmap bitmap = null;
		try {
			istr = assetManager.open(strName);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();

		} catch (IOException e) {
		}

		return bitmap;
	}

	/**
	 * The view must already be laid out, because a zero width or height makes createBitmap throw.
	 * RGB_565 has no alpha, so transparent areas come out as the background drawable or white.
	 */
	public static Bitmap getBitmapFromView(View view) {
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(returnedBitmap);
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null)
			bgDrawable.draw(canvas);
		else
			canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		return returnedBitmap;
	}

	/**
	 * Adds the sticker after the background ImageView, so it is drawn above the background, and
	 * ends by making it the current sticker.
	 */
	private void addStickerView(final Bitmap bitmap) {

		final StickerView stickerView = new StickerView(this);
		stickerView.setImageBitmap(bitmap);
		stickerView.setOperationListener(new OperationListener() {
			@Override
			public void onDeleteClick() {
				mViews.remove(stickerView);
				frameLayoutSticker.removeView(stickerView);
			}

			@Override
			public void onEdit(StickerView stickerView) {
				// Only one item should show edit controls, so the text sticker is taken out of
				// edit mode before the tapped sticker becomes current.
				if (mCurrentEditTextView != null) {
					mCurrentEditTextView.setInEdit(false);
				}
				// mCurrentView is non-null here, since every sticker was made current by
				// setCurrentEdit when it was added and deletion does not clear the field.
				mCurrentView.setInEdit(false);
				mCurrentView = stickerView;
				mCurrentView.setInEdit(true);

			}

			@Override
			public void onTop(StickerView stickerView) {
				// Brings in a second sticker with the same bitmap, which then becomes the current
				// one.
				addStickerView(bitmap);
			}

		});
		frameLayoutSticker.addView(stickerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mViews.add(stickerView);
		setCurrentEdit(stickerView);
	}

	/**
	 * Checks if the app has permission to write to device storage
	 * <p/>
	 * If the app does not has permission then the user will be prompted to grant permissions
	 *
	 * @param activity
	 */
	public static void verifyStoragePermissions(Activity activity) {
		int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permission != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
		}
	}

	/**
	 * Takes both the previous sticker and the text sticker out of edit mode before marking the
	 * given sticker, which leaves the given sticker as the one in edit mode.
	 */
	private void setCurrentEdit(StickerView stickerView) {
		if (mCurrentView != null) {
			mCurrentView.setInEdit(false);
		}

		if (mCurrentEditTextView != null) {
			mCurrentEditTextView.setInEdit(false);
		}

		mCurrentView = stickerView;
		stickerView.setInEdit(true);
	}

	/**
	 * Background thumbnails: position i shows ThumbBackground/bi.jpg, and the list click loads
	 * Background/bi.jpg, so both asset folders must hold files for indices 0 through 59.
	 */
	private BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return 60;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {

			// A new row is inflated on every call and convertView is not reused, so each scroll
			// decodes the thumbnail again.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem_square, null);

			ImageView imageViewFrame = convertView.findViewById(R.id.imageFrame);

			
			imageViewFrame.setImageBitmap(getBitmapFromAsset(InsertBackgroundActivity.this,
					"ThumbBackground/b" + index + ".jpg"));
			// The position is stored as the view id, so a click handler can recover the index from
			// the view.
			imageViewFrame.setId(index);

		
			return convertView;
		}

		class ItemClickListener implements View.OnClickListener {

			@Override
			public void onClick(View view) {
				int index = view.getId();
			}
		}

		private View.OnClickListener mOnButtonClicked = new ItemClickListener();
	};

	/**
	 * Sticker thumbnails: position i shows ThumbSticker/sticker_i.png, and the click adds
	 * Sticker/sticker_i.png, so indices 0 through 31 must exist in both folders.
	 */
	private BaseAdapter mAdapterSticker = new BaseAdapter() {
		@Override
		public int getCount() {
			return 32;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {

			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem_square, null);

			ImageView imageViewFrame = convertView.findViewById(R.id.imageFrame);

			
			imageViewFrame.setImageBitmap(getBitmapFromAsset(InsertBackgroundActivity.this,
					"ThumbSticker/sticker_" + index + ".png"));
			imageViewFrame.setId(index);
			
			return convertView;
		}

		class ItemClickListener implements View.OnClickListener {

			@Override
			public void onClick(View view) {
				int index = view.getId();
			}
		}

		private View.OnClickListener mOnButtonClicked = new ItemClickListener();
	};

	/**
	 * Left-pads to two digits: 7 gives "07" and 12 stays "12". A four-digit year passes through
	 * unchanged.
	 */
	public String fromInt(int val) {
		return (val < 10 ? "0" : "") + val;
	}

	/**
	 * Reads the MediaStore DATA column from the first row. If the resolver returns no cursor, the
	 * path part of the URI is used instead.
	 */
	public String getPath(Uri uri) {
		String[] projection = {MediaStore.Images.Media.DATA};
		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null)
			return uri.getPath();
		else {
			cursor.moveToFirst();
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			String path = cursor.getString(column_index);
			cursor.close();
			return path;
		}
	}

	/**
	 * A new interstitial is created on each Save press and shown as soon as it loads. Both
	 * dismissal and error close the waiting dialog, take the sticker out of edit mode, then render
	 * and save with share set to false.
	 */
	public void loadAd() {
		// Instantiate an InterstitialAd object.
		interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstitial));

		interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("ContentValues", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            	if(dialog != null){
        			dialog.dismiss();
        			dialog = null;
        		}
        		
        		// Edit mode is cleared before the canvas is rendered, so the sticker is captured
        		// in its normal state.
        		if (mCurrentView != null) {
        			mCurrentView.setInEdit(false);
        		}
        		
        		new SaveTask(getBitmapFromView(frameLayoutSticker), false).execute();
                Log.e("ContentValues", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            	if(dialog != null){
        			dialog.dismiss();
        			dialog = null;
        		}
        		
        		if (mCurrentView != null) {
        			mCurrentView.setInEdit(false);
        		}
        		
        		new SaveTask(getBitmapFromView(frameLayoutSticker), false).execute();
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("ContentValues", "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("ContentValues", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("ContentValues", "Interstitial ad impression logged!");
            }

        });

		// Load ads into Interstitial Ads
		interstitialAd.loadAd();

	}

	/**
	 * Handles two steps in turn: a gallery pick starts the cropper with a 1:1 aspect ratio, and a
	 * successful crop becomes the background. A request code of 2000, used for the done screen,
	 * matches neither branch.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == SELECT_PICTURE) {
				// Get the url from data
				Uri selectedImageUri = data.getData();
				Log.d("URI VAL", "selectedImageUri = " + selectedImageUri.toString());
				CropImage.activity(selectedImageUri).setAspectRatio(1, 1).setGuidelines(CropImageView.Guidelines.ON)
						.start(this);

			}
		}
		// This check is separate from the one above because the cropper returns under its own
		// request code.
		if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
			CropImage.ActivityResult result = CropImage.getActivityResult(data);
			if (resultCode == Activity.RESULT_OK) {
				selectedImagePath = getPath(result.getUri());
				// The crop is square, so scaling it to 600 by 600 keeps its proportions, and the
				// ImageView then fits it to the width-by-width canvas.
				imageViewBackground.setImageBitmap(Bitmap.createScaledBitmap(
						BitmapFactory.decodeFile(selectedImagePath), 600, 600, false));

			} else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
				Exception error = result.getError();
				Toast.makeText(this, "Crop failed: " + error.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * The chooser result comes back to onActivityResult under SELECT_PICTURE.
	 */
	public void loadImage() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature is requested before setContentView, because the window rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		setContentView(R.layout.activity_insert_background);
		
		InsertBackgroundActivity.verifyStoragePermissions(InsertBackgroundActivity.this);

		layoutMain = findViewById(R.id.ln1);
		this.buttonSticker = new Button(this);
		// Each button is a quarter of the width wide and three quarters of that tall. For a width
		// of 1080 this gives 270 by 202, with integer division dropping the fraction.
		this.buttonSticker.setLayoutParams(new LinearLayout.LayoutParams(width / 4, (width / 4) * 3 / 4));
		this.buttonSticker.setBackgroundResource(R.drawable.button_sticker_insert);

		this.buttonSticker.setX(width / 2);
		// The bottom row sits at height minus the button height: with a height of 1920 that is y
		// 1718. From left to right it holds background, text, sticker and gallery.
		this.buttonSticker.setY(height - (width / 4) * 3 / 4);

		this.buttonSticker.setOnClickListener(new StickerTabListener());

		this.buttonBackground = new Button(this);
		this.buttonBackground.setLayoutParams(new LinearLayout.LayoutParams(width / 4, (width / 4) * 3 / 4));
		this.buttonBackground.setBackgroundResource(R.drawable.button_bg_insert);
		this.buttonBackground.setX(0);
		this.buttonBackground.setY(height - (width / 4) * 3 / 4);
		this.buttonBackground.setOnClickListener(new BackgroundTabListener());

		this.buttonText = new Button(this);
		this.buttonText.setLayoutParams(new LinearLayout.LayoutParams(width / 4, (width / 4) * 3 / 4));
		this.buttonText.setBackgroundResource(R.drawable.button_text_insert);
		this.buttonText.setX(width / 4);
		this.buttonText.setY(height - (width / 4) * 3 / 4);
		this.buttonText.setOnClickListener(new TextEditListener());

		this.buttonShare = new Button(this);
		this.buttonShare.setLayoutParams(new LinearLayout.LayoutParams(width / 4, (width / 4) * 3 / 4));
		this.buttonShare.setBackgroundResource(R.drawable.button_share_insert);
		this.buttonShare.setX(width / 2);
		// The top row at y 0 holds, from left to right, back, color, share and save, at x offsets
		// 0, width/4, width/2 and 3*width/4.
		this.buttonShare.setY(0);
		this.buttonShare.setOnClickListener(new ShareListener());

		this.buttonSave = new Button(this);
		this.buttonSave.setLayoutParams(new LinearLayout.LayoutParams(width / 4, (width / 4) * 3 / 4));
		this.buttonSave.setBackgroundResource(R.drawable.button_save_insert);
		this.buttonSave.setX(width * 3 / 4);
		this.buttonSave.setY(0);
		this.buttonSave.setOnClickListener(new SaveListener());

		this.buttonColor = new Button(this);
		this.buttonColor.setLayoutParams(new LinearLayout.LayoutParams(width / 4, (width / 4) * 3 / 4));
		this.buttonColor.setBackgroundResource(R.drawable.button_color_insert);
		this.buttonColor.setX(width * 1 / 4);
		this.buttonColor.setY(0);
		this.buttonColor.setOnClickListener(new ColorListener());

		this.buttonBackEditor = new Button(this);
		this.buttonBackEditor.setLayoutParams(new LinearLayout.LayoutParams(width / 4, (width / 4) * 3 / 4));
		this.buttonBackEditor.setBackgroundResource(R.drawable.button_eraser_insert);
		this.buttonBackEditor.setX(0);
		this.buttonBackEditor.setY(0);
		this.buttonBackEditor.setOnClickListener(new EraserListener());

		this.buttonGallery = new Button(this);
		this.buttonGallery.setLayoutParams(new LinearLayout.LayoutParams(width / 4, (width / 4) * 3 / 4));
		this.buttonGallery.setBackgroundResource(R.drawable.button_gallery_insert);
		this.buttonGallery.setX(width * 3 / 4);
		this.buttonGallery.setY(height - (width / 4) * 3 / 4);
		this.buttonGallery.setOnClickListener(new GalleryListener());

		mViews = new ArrayList<View>();
		frameLayoutSticker = new FrameLayout(this);
		// The canvas is a square of width by width, since width*1*5/5 equals width. It is pushed
		// down a tenth of the height, for example 192 for a height of 1920.
		frameLayoutSticker.setLayoutParams(new LinearLayout.LayoutParams(width * 1, width * 1 * 5 / 5));
		frameLayoutSticker.setBackgroundColor(Color.DKGRAY);
		frameLayoutSticker.setY(height / 10);

		layoutMain.addView(this.buttonSticker);
		layoutMain.addView(this.buttonBackground);
		layoutMain.addView(this.buttonText);
		layoutMain.addView(this.buttonShare);
		layoutMain.addView(this.buttonSave);
		layoutMain.addView(this.buttonGallery);
		layoutMain.addView(this.buttonBackEditor);
		layoutMain.addView(this.buttonColor);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		params.topMargin = height / 10 + width;

		
		layoutMain.addView(frameLayoutSticker);

		// Added as the first child of the canvas, so every sticker draws over it. Asset index 4 is
		// the starting background.
		imageViewBackground = new ImageView(this);
		imageViewBackground.setImageBitmap(getBitmapFromAsset(InsertBackgroundActivity.this,
				"Background/b" + 4 + ".jpg"));

		
		imageViewBackground.setLayoutParams(new LinearLayout.LayoutParams(width, (width * 5 / 5)));
		imageViewBackground.setOnClickListener(new CanvasClickListener());

		frameLayoutSticker.addView(imageViewBackground);

		// The first sticker is decoded from a PNG at the root of external storage. Adding it also
		// sets mCurrentView before any edit callback can run.
		Bitmap sticker = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
				+ "/temporary_new_cut_out_tai.png");
		addStickerView(sticker);

		this.listview = findViewById(R.id.listview);
		this.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List position p maps directly to the full-size asset Background/bp.jpg.
				imageViewBackground.setImageBitmap(getBitmapFromAsset(InsertBackgroundActivity.this,
						"Background/b" + position + ".jpg"));
			}

		});
		this.listview.setAdapter(mAdapter);
		this.listview.setBackgroundColor(Color.parseColor("#e9e9e9"));
		// Both lists sit at 80 percent of the height. Only the background list starts visible, and
		// the tab buttons swap the two.
		this.listview.setY((int) (height * 0.8));
		this.listview.setVisibility(View.VISIBLE);

		this.listSticker = findViewById(R.id.listSticker);
		this.listSticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bitmap sticker = getBitmapFromAsset(InsertBackgroundActivity.this,
						"Sticker/sticker_" + position + ".png");
				addStickerView(sticker);
			}

		});
		this.listSticker.setAdapter(mAdapterSticker);
		this.listSticker.setBackgroundColor(Color.parseColor("#e9e9e9"));
		this.listSticker.setY((int) (height * 0.8));
		this.listSticker.setVisibility(View.GONE);

	}
	
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// Exceptions here are swallowed, so a failed decode or add leaves the screen unchanged.
    	// isTextOK is still reset when it is reached.
    	try {
    		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    		boolean isAction = prefs.getBoolean(
    				"com.tai.cutout.bubble_id.true", false);
    		if (isTextOK) {
    			// A second PNG at the root of external storage holds the text image, which is
    			// added as an ordinary sticker.
    			Bitmap sticker = BitmapFactory.decodeFile(Environment
    					.getExternalStorageDirectory()
    					+ "/temporary_new_cut_out_text_tai.png");
    			addStickerView(sticker);
    			
    			SharedPreferences.Editor editor = prefs.edit();
    			editor.putBoolean("com.tai.cutout.bubble_id.true", false);
    	        editor.apply();
    		}
    	
    		isTextOK = false;
		
		} catch (Exception e) {
		}
    
      }

	/**
	 * The starting color for the picker. onOk overwrites it, so the next opening starts from the
	 * last chosen color.
	 */
	int color = 0xffac3342;

	void openDialog(boolean supportsAlpha) {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, supportsAlpha,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
					public void onCancel(AmbilWarnaDialog dialog) {
					}

					// The chosen ARGB int is formatted as eight hex digits and parsed back, so
					// 0xffac3342 becomes "#ffac3342". The image is cleared so that the color shows
					// through. Picking an asset afterwards draws over that color.
					public void onOk(AmbilWarnaDialog dialog, int color) {
						InsertBackgroundActivity.this.color = color;
						String hexColor = String.format("#%08x", (0xffffffff & color));
						imageViewBackground.setImageBitmap(null);
						imageViewBackground.setBackgroundColor(Color.parseColor(hexColor));
					}
				});
		dialog.show();
	}

	/**
	 * Runs on the SaveTask worker thread. It returns the file path, or "" if opening or writing
	 * the file throws.
	 */
	public String savePhoto(Bitmap bitmap) {
		String path = "";
		File folder = new File(Environment.getExternalStorageDirectory(),
				"Republic Day Photo Editor");
		// mkdir simply returns false when the folder already exists, so repeated saves reuse it.
		folder.mkdir();
		Calendar calendar = Calendar.getInstance();
		// The name joins month, day, year, hour, minute and second, each of at least two digits,
		// with no separators.
		// Calendar.MONTH is zero-based, so January contributes 0.
		String timePhotograph = fromInt(calendar.get(Calendar.MONTH))
				+ fromInt(calendar.get(Calendar.DAY_OF_MONTH)) + fromInt(calendar.get(Calendar.YEAR))
				+ fromInt(calendar.get(Calendar.HOUR_OF_DAY)) + fromInt(calendar.get(Calendar.MINUTE))
				+ fromInt(calendar.get(Calendar.SECOND));
		// Names have one-second resolution, so two saves within the same second write to the same
		// file.
		File file = new File(folder, timePhotograph + ".jpg");
		path = file.toString();
		FileOutputStream writer;
		try {
			writer = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, writer);
				writer.flush();
				writer.close();
				// The media scanner is asked to index the new file so that other apps can list it.
				scanPhoto(file.toString());
			} catch (Exception e) {
				e.printStackTrace();
				path = "";
			} finally {
				writer.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			path = "";
		}

		return path;
	}

	/**
	 * The connection is kept in msConn so that its callbacks can reach it. The scan is requested
	 * once the connection is up, and the connection is closed when the scan completes. Each call
	 * replaces the field.
	 */
	public void scanPhoto(final String imageFileName) {
		msConn = new MediaScannerConnection(InsertBackgroundActivity.this,
				new MediaScannerConnection.MediaScannerConnectionClient() {
					public void onMediaScannerConnected() {
						msConn.scanFile(imageFileName, null);
						Log.i("msClient obj", "connection established");
					}

					public void onScanCompleted(String path, Uri uri) {
						msConn.disconnect();
						Log.i("msClient obj", "scan completed");
					}
				});
		msConn.connect();
	}

	MediaScannerConnection msConn;
	ProgressDialog savingProcessing;
	
	private ProgressDialog dialog;

	/**
	 * The constructor runs on the caller's thread and shows the progress dialog there, so the task
	 * must be created on the UI thread.
	 */
	public class SaveTask extends AsyncTask<Void, Void, Void> {

		Bitmap bitmap;
		private boolean share = false;

		public SaveTask(Bitmap bitmap, boolean share) {
			this.bitmap = bitmap;
			this.share = share;
			savingProcessing = new ProgressDialog(InsertBackgroundActivity.this);
			savingProcessing.setMessage("Saving..");
			savingProcessing.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			linkSave = savePhoto(bitmap);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			savingProcessing.dismiss();
			// A share opens a send chooser with the file URI. Any other case, including an empty
			// path, opens the done screen with the path under LINK_PHOTO and request code 2000.
			if (!linkSave.equals("") && share) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("image/*");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
				sendIntent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
				sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(linkSave)));

				startActivity(Intent.createChooser(sendIntent, "Share via"));
			} else {
				Intent intent = new Intent(InsertBackgroundActivity.this,
						InsertBackgroundDoneActivity.class);
				intent.putExtra(LINK_PHOTO, linkSave);
				startActivityForResult(intent, 2000);

			}

		}

	}

	/**
	 * Intent extra key under which the saved path is passed to the done screen.
	 */
	public static final String LINK_PHOTO = "link_photo_es";

	
	/**
	 * Function:background switching
	 */
	class BackgroundTabListener implements View.OnClickListener {

		/**
		 * Both lists occupy the same position, so showing one and hiding the other swaps the panel
		 * in place.
		 */
		@Override
		public void onClick(View view) {
			listview.setVisibility(View.VISIBLE);
			listSticker.setVisibility(View.GONE);
		}

	}

	class TextEditListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {

				// The text result comes back through onResume, which checks isTextOK when this
				// screen resumes.
				startActivity(new Intent(InsertBackgroundActivity.this, EditTextActivity.class));
				
		
			
		}

	}

	/**
	 * Function:layout handling
	 */
	class StickerTabListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			listview.setVisibility(View.GONE);
			listSticker.setVisibility(View.VISIBLE);

		}

	}

	class CanvasClickListener implements View.OnClickListener {

		/**
		 * Takes the current sticker out of edit mode without changing which sticker is current.
		 */
		@Override
		public void onClick(View view) {
			if (mCurrentView != null) {
				mCurrentView.setInEdit(false);
			}
		}

	}

	class ShareListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Sharing skips the ad. The canvas is rendered at once with edit mode off, then saved
			// with share set to true.
			if (mCurrentView != null) {
				mCurrentView.setInEdit(false);
			}

			new SaveTask(getBitmapFromView(frameLayoutSticker), true).execute();
		}

	}

	class SaveListener implements View.OnClickListener {

		/**
		 * The dialog is stored in a field so that the ad listener can dismiss it before saving.
		 */
		@Override
		public void onClick(View view) {

			// Show a progress dialog while the ad loads
			dialog = new ProgressDialog(InsertBackgroundActivity.this);
			dialog.setMessage("Ads Loading Please Wait....");
			dialog.show();
			
			loadAd();

		}

	}

	class ColorListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			openDialog(true);
		}

	}

	class EraserListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Closes this screen and returns to the previous activity in the back stack.
			InsertBackgroundActivity.this.finish();
		}

	}

	class GalleryListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			loadImage();
		}

	}

	/**
	 * Assigned in onCreate from the layout. The tab listeners and onCreate all read it.
	 */
	public HorizontalListView listSticker;
}

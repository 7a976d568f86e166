/*
 * Runs the main menu of a photo app: the user first picks the effect path or the editor path, then
 * camera or gallery, and the chosen image Uri goes to CropScreen or MainActivity. onCreate
 * restores saved capture state, binds and sizes every view through initAnimations, starts a banner
 * and an interstitial advertisement, and starts AppListTask when online; that task posts to a URL
 * read from an encrypted asset and, on success, loadPromoContent fills the two promo tiles.
 * cropMode, set by the first-level buttons, and pendingImageUri, set by openCamera, link clicks to
 * onActivityResult and survive recreation through onSaveInstanceState. Back either reverses the
 * slide animations or opens a cached exit dialog.
 */
package com.zalvenor.photoeffect;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import service.AESHelper;
import service.Post;

public class MainScreen extends Activity implements View.OnClickListener {
	/**
	 * Holds the banner AdView; it stays hidden until adHandler receives a message whose what is
	 * 123.
	 */
	FrameLayout adContainer;

	/**
	 * First-level choice (effect or editor); visible at start and hidden only when effectExitAnim
	 * ends.
	 */
	LinearLayout firstLayout;

	/**
	 * Second-level choice (camera or gallery); hidden in initAnimations, shown by the first-level
	 * clicks, hidden again when cameraExitAnim ends.
	 */
	LinearLayout secondLayout;
	LinearLayout cameraLayout, galleryLayout, effectLayout, editorLayout,
			savedLayout, moreLayout, shareLayout, rateLayout;
	ImageView cameraIcon, galleryIcon, effectIcon, editorIcon, savedIcon,
			moreIcon, shareIcon, rateIcon;
	/**
	 * Shared settings object that this class fills with typeface, screen size, flags and promo
	 * values for other screens to read.
	 */
	AppSettings settings = AppSettings.getInstance();
	TextView cameraText, galleryText, effectText, editorText, titleText,
			savedText, shareText, moreText, rateText;
	/**
	 * The two promo tiles start with bundled names and icons, and loadPromoContent replaces them
	 * only after AppListTask succeeds.
	 */
	TextView valentineGifText, valentineLetterText;
	ImageView valentineGifIcon, valentineLetterIcon;
	LinearLayout valentineFrame, valentineGif, valentineLetter;

	/**
	 * Each of the eight animations gets an end listener in initAnimations that clears its layout's
	 * animation, and onBackPressed treats a null animation on all four layouts as "no transition
	 * running".
	 */
	Animation effectExitAnim, editorExitAnim, effectEnterAnim,
			editorEnterAnim, cameraEnterAnim, cameraExitAnim, galleryEnterAnim,
			galleryExitAnim;
	TextView downloadTitle;

	/**
	 * onCreate appends a store link built from this app's package name before the share button
	 * uses the text.
	 */
	String shareMessage = "Hey, I have found best Photo Editor & Effect App. You will get best Photo Effects from this app. Download from here";

	int randomIndex = 0;
	/**
	 * true sends a picked or captured image to CropScreen, false to MainActivity; written by the
	 * effect and editor buttons.
	 */
	boolean cropMode = true;

	/**
	 * Asset that readAssetJson opens; onCreate, loadPromoContent and AppListTask each assign it
	 * immediately before their read, so that assignment must stay directly ahead of the call.
	 */
	public String assetFileName;
	/**
	 * Index 0 backs the valentineGif tile and index 1 the valentineLetter tile in all three
	 * arrays; packageNames starts with bundled values while appNames and logoUrls stay null until
	 * AppListTask fills them.
	 */
	String[] packageNames = new String[2];
	String[] logoUrls = new String[2];
	String[] appNames = new String[2];

	Post postService = new Post();

	/**
	 * MediaStore entry the camera app writes to; read back when the request 200 result arrives.
	 */
	private Uri pendingImageUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// A capture that outlives this instance reports to the next one.
		if (savedInstanceState != null) {
			// Both keys match the ones written in onSaveInstanceState; without this, a camera
			// result delivered to a recreated activity would find pendingImageUri null and
			// cropMode back at true.
			pendingImageUri = savedInstanceState.getParcelable("pendingImageUri");
			cropMode = savedInstanceState.getBoolean("cropMode");
		}

		// A menu that is not the root of its task closes at once and returns before any view or
		// advertisement setup runs.
		try {
			if (!isTaskRoot()) {
				finish();
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The typeface must be set before initAnimations, which applies it to every text view.
		settings.typeface = Typeface.createFromAsset(getAssets(), "Days.otf");

		randomIndex = new Random().nextInt(9);

		settings.assetName = "array.json";

		// Screen size is stored before initAnimations because all text sizes and margins are
		// derived from it; for example width*35/720 gives 35px on a 720px-wide screen and 52px on
		// a 1080px-wide one after integer division.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		settings.screenHeight = metrics.heightPixels;
		settings.screenWidth = metrics.widthPixels;
		
		shareMessage += "\nhttp://play.google.com/store/apps/details?id="
				+ getPackageName();

		// Flags round-trip through Arrays.toString: a saved "[0, 1]" loses its brackets and spaces
		// and splits into {"0","1"}, so the restored array is as long as what was saved, not
		// necessarily 150.
		settings.flags = new String[150];
		if (MainApplication.getSavedFlags().equals("")) {
			/* First start: only the listed indexes and everything from 48 on are set */
			for (int i = 0; i < settings.flags.length; i++) {
				if (i == 4 || i == 8 || i == 13 || i == 18 || i == 24
						|| i == 30 || i == 36 || i == 42 || i >= 48) {
					settings.flags[i] = "1";
				} else
					settings.flags[i] = "0";
			}
			MainApplication.saveFlags(Arrays.toString(settings.flags));
		} else
			settings.flags = MainApplication.getSavedFlags().replace("[", "").replace("]", "")
					.replace(" ", "").split(",");

		// Called before initAnimations; the interstitial does not use the views, so this order has
		// no effect on it.
		showInterstitialAd(getApplicationContext());

		// Binds every view field; setupAdBanner and the promo-tile lines below depend on these
		// fields being set first.
		initAnimations();

		/* Load the banner advertisement */
		setupAdBanner();

		settings.setup();
		settings.setup(getApplicationContext());

		assetFileName = "array3.json";
		// Default promo package decrypted from an asset; if reading or decrypting fails the value
		// is an empty string, and AppListTask may later replace it with the response's third
		// entry.
		settings.promoPackage = decryptValue(readAssetJson(getApplicationContext()));

		valentineGifText.setSelected(true);
		valentineLetterText.setSelected(true);

		// Bundled tile text and icons shown until loadPromoContent succeeds.
		downloadTitle.setText("Download our Awesome apps");
		valentineGifText.setText("Photo Effects\n& Art Pro");
		valentineLetterText.setText("Pic Art\n& Effect");
		valentineGifIcon
				.setBackgroundResource(R.drawable.icon_photo_pro);
		valentineLetterIcon
				.setBackgroundResource(R.drawable.icon_photo_art_effect);

		// Click targets for the two tiles until AppListTask overwrites them from the server
		// response.
		packageNames[0] = "com.zalvenor.photoeffectart";
		packageNames[1] = "com.zalvenor.picart";

		// Offline starts keep the bundled promo values for the rest of this instance.
		if (settings.isOnline(getApplicationContext())) {
			new AppListTask().execute(new String[0]);
		}
	}

	/**
	 * Decrypts with AESHelper and turns any exception into an empty string, so callers never see a
	 * failure; every caller passes the output of readAssetJson.
	 */
	public String decryptValue(String text) {
		String result = "";

		try {
			result = AESHelper.decrypt("YourSecKey", text);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Reads the whole asset named by assetFileName as UTF-8, sizing the buffer from available();
	 * an IOException yields an empty string, which decryptValue then handles like any other input.
	 */
	public String readAssetJson(Context context) {
		String jsonString = "";

		try {
			InputStream is = context.getAssets().open(assetFileName);

			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			jsonString = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();

			return "";
		}

		return jsonString;
	}

	/**
	 * Runs on the UI thread, called only from onAppListLoaded after a successful fetch; tile names
	 * come from appNames and each logo URL is the decrypted base from array2.json with the
	 * logoUrls entry appended, no separator added. Picasso shows the loader drawable until the
	 * image arrives, and any exception leaves the tiles as they were.
	 */
	void loadPromoContent() {
		try {
			valentineGifText.setText(appNames[0]);
			valentineLetterText.setText(appNames[1]);

			// Must be set before both readAssetJson calls below, which otherwise would read
			// whichever asset was last named.
			assetFileName = "array2.json";

			Picasso
					.with(getApplicationContext())
					.load(decryptValue(readAssetJson(getApplicationContext())) + logoUrls[0])
					.placeholder(R.drawable.loader)
					.into(valentineGifIcon,
							new Callback() {

								@Override
								public void onSuccess() {
								}

								@Override
								public void onError() {
								}

							});

			Picasso
					.with(getApplicationContext())
					.load(decryptValue(readAssetJson(getApplicationContext())) + logoUrls[1])
					.placeholder(R.drawable.loader)
					.into(valentineLetterIcon,
							new Callback() {

								@Override
								public void onSuccess() {
								}

								@Override
								public void onError() {
								}

							});

		} catch (Exception ex) {
		}
	}

	/**
	 * Builds an interstitial from the com.facebook.ads library with the resource ID and shows it
	 * from onAdLoaded, so it appears whenever loading finishes with no check of the current
	 * screen; load errors and setup exceptions are ignored.
	 */
	public void showInterstitialAd(final Context context) {
		try {
			/* Create an interstitial advertisement */
			final InterstitialAd interstitialAd = new InterstitialAd(context,
					context.getResources().getString(
							R.string.interstitial_id_fb_start));

			/* Setup an advertisement listener */
			interstitialAd.setAdListener(new InterstitialAdListener() {
				@Override
				public void onLoggingImpression(Ad ad) {
				}

				@Override
				public void onError(Ad ad, AdError error) {
				}

				@Override
				public void onAdLoaded(Ad ad) {
					
					/* Show the advertisement as soon as it has loaded */
					interstitialAd.show();
				}

				@Override
				public void onAdClicked(Ad ad) {
				}

				@Override
				public void onInterstitialDisplayed(Ad ad) {
				}

				@Override
				public void onInterstitialDismissed(Ad ad) {
				}

			});

			/* Load the interstitial advertisement */
			interstitialAd.loadAd();
		} catch (Exception e) {
		}
	}

	private void initAnimations() {
		// Camera and gallery use separate instances of the same animation resources because an
		// Animation holds one listener, and each listener must clear its own layout.
		cameraExitAnim = AnimationUtils.loadAnimation(this,
				R.anim.current_to_bottom);
		cameraEnterAnim = AnimationUtils.loadAnimation(this,
				R.anim.bottom_to_current);
		galleryExitAnim = AnimationUtils.loadAnimation(this,
				R.anim.current_to_bottom);
		galleryEnterAnim = AnimationUtils.loadAnimation(this,
				R.anim.bottom_to_current);
		effectExitAnim = AnimationUtils
				.loadAnimation(this, R.anim.current_to_left);
		effectEnterAnim = AnimationUtils
				.loadAnimation(this, R.anim.left_to_current);
		editorExitAnim = AnimationUtils.loadAnimation(this,
				R.anim.current_to_right);
		editorEnterAnim = AnimationUtils.loadAnimation(this,
				R.anim.right_to_current);

		// Besides loading animations, this method binds every view, applies the typeface and
		// screen-proportional sizes, and registers click listeners, so it must run after
		// settings.typeface and the screen size are set.
		cameraEnterAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				cameraLayout.setAnimation(null);
			}
		});

		galleryExitAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				galleryLayout.setAnimation(null);
			}
		});

		galleryEnterAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				galleryLayout.setAnimation(null);
			}
		});

		effectEnterAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				effectLayout.setAnimation(null);
			}
		});

		editorExitAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				editorLayout.setAnimation(null);
			}
		});

		editorEnterAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				editorLayout.setAnimation(null);
			}
		});

		effectExitAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding the first layout is delayed to the end of the slide so the effect tile
				// stays visible while it moves out; the title change happens at the same point.
				effectLayout.setAnimation(null);
				firstLayout.setVisibility(View.GONE);
				titleText.setText("Select Option");
			}
		});

		cameraExitAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Mirror of the effect exit: the second layout is hidden only once its slide-out
				// finishes, and the title returns to the start text.
				cameraLayout.setAnimation(null);
				titleText.setText("Prizma Photo");
				secondLayout.setVisibility(View.GONE);
			}
		});

		// View binding follows the listener setup safely because the listeners only run after an
		// animation is started by a click.
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText("Prizma Photo");

		effectIcon = (ImageView) findViewById(R.id.effect_img);
		editorIcon = (ImageView) findViewById(R.id.editor_img);
		effectText = (TextView) findViewById(R.id.effect_txt);
		editorText = (TextView) findViewById(R.id.editor_txt);

		cameraIcon = (ImageView) findViewById(R.id.camera_img);
		galleryIcon = (ImageView) findViewById(R.id.gallery_img);
		cameraText = (TextView) findViewById(R.id.camera_txt);
		galleryText = (TextView) findViewById(R.id.gallery_txt);

		adContainer = (FrameLayout) findViewById(R.id.adbar);

		firstLayout = (LinearLayout) findViewById(R.id.first_layout);
		secondLayout = (LinearLayout) findViewById(R.id.second_layout);
		secondLayout.setVisibility(View.GONE);

		downloadTitle = (TextView) findViewById(R.id.download_title);

		valentineFrame = (LinearLayout) findViewById(R.id.valentine_frame);
		valentineGif = (LinearLayout) findViewById(R.id.valentine_gif);
		valentineLetter = (LinearLayout) findViewById(R.id.valentine_letter);
		valentineGifText = (TextView) findViewById(R.id.valentine_gif_text);
		valentineGifIcon = (ImageView) findViewById(R.id.valentine_gif_icon);
		valentineLetterText = (TextView) findViewById(R.id.valentine_letter_text);
		valentineLetterIcon = (ImageView) findViewById(R.id.valentine_letter_icon);

		cameraLayout = (LinearLayout) findViewById(R.id.camera);
		galleryLayout = (LinearLayout) findViewById(R.id.gallery);
		effectLayout = (LinearLayout) findViewById(R.id.effect);
		editorLayout = (LinearLayout) findViewById(R.id.editor);

		savedLayout = (LinearLayout) findViewById(R.id.saved);
		rateLayout = (LinearLayout) findViewById(R.id.rate);
		shareLayout = (LinearLayout) findViewById(R.id.share);
		moreLayout = (LinearLayout) findViewById(R.id.more);

		savedIcon = (ImageView) findViewById(R.id.saved_img);
		rateIcon = (ImageView) findViewById(R.id.rate_img);
		shareIcon = (ImageView) findViewById(R.id.share_img);
		moreIcon = (ImageView) findViewById(R.id.more_img);

		savedText = (TextView) findViewById(R.id.saved_txt);
		rateText = (TextView) findViewById(R.id.rate_txt);
		shareText = (TextView) findViewById(R.id.share_txt);
		moreText = (TextView) findViewById(R.id.more_txt);

		cameraText.setTypeface(settings.typeface);
		galleryText.setTypeface(settings.typeface);
		effectText.setTypeface(settings.typeface);
		editorText.setTypeface(settings.typeface);
		titleText.setTypeface(settings.typeface);

		savedText.setTypeface(settings.typeface);
		rateText.setTypeface(settings.typeface);
		shareText.setTypeface(settings.typeface);
		moreText.setTypeface(settings.typeface);

		// Text sizes use a 720px-wide reference; the title at 60/720 is 90px on a 1080px-wide
		// screen.
		cameraText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
				settings.screenWidth * 35 / 720);
		galleryText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
				settings.screenWidth * 35 / 720);
		effectText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
				settings.screenWidth * 35 / 720);
		editorText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
				settings.screenWidth * 35 / 720);
		titleText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
				settings.screenWidth * 60 / 720);

		savedText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
				settings.screenWidth * 25 / 720);
		rateText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
				settings.screenWidth * 25 / 720);
		shareText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
				settings.screenWidth * 25 / 720);
		moreText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
				settings.screenWidth * 25 / 720);

		valentineGif.setOnClickListener(this);
		valentineLetter.setOnClickListener(this);

		valentineGifText.setTextSize(
				android.util.TypedValue.COMPLEX_UNIT_PX, settings.screenWidth * 25 / 720);
		valentineLetterText.setTextSize(
				android.util.TypedValue.COMPLEX_UNIT_PX, settings.screenWidth * 25 / 720);
		downloadTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
				settings.screenWidth * 20 / 720);

		// Vertical spacing uses a 1280px-tall reference; 8/1280 becomes 12px on a 1920px-tall
		// screen.
		downloadTitle.setPadding(0, settings.screenHeight * 8 / 1280, 0,
				settings.screenHeight * 8 / 1280);

		valentineGifText.setTypeface(settings.typeface);
		valentineLetterText.setTypeface(settings.typeface);
		downloadTitle.setTypeface(settings.typeface);

		cameraLayout.setOnClickListener(this);
		galleryLayout.setOnClickListener(this);
		effectLayout.setOnClickListener(this);
		editorLayout.setOnClickListener(this);

		savedLayout.setOnClickListener(this);
		rateLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);

		// Layout params are changed in place, which takes effect because the views have not yet
		// been laid out during onCreate.
		FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) titleText
				.getLayoutParams();
		frameParams.bottomMargin = settings.screenHeight * 200 / 1280;

		LayoutParams linearParams = (LayoutParams) effectLayout
				.getLayoutParams();
		// The tile sizes go through settings.scaleWidth and scaleHeight instead of inline ratios.
		linearParams.width = settings.scaleWidth(250);
		linearParams.height = settings.scaleHeight(180);
		linearParams.rightMargin = settings.scaleWidth(20);

		linearParams = (LayoutParams) editorLayout.getLayoutParams();
		linearParams.width = settings.scaleWidth(250);
		linearParams.height = settings.scaleHeight(180);

		linearParams = (LayoutParams) effectIcon.getLayoutParams();
		linearParams.width = linearParams.height = settings.scaleWidth(80);
		linearParams.bottomMargin = settings.scaleHeight(5);

		linearParams = (LayoutParams) editorIcon.getLayoutParams();
		linearParams.width = linearParams.height = settings.scaleWidth(80);
		linearParams.bottomMargin = settings.scaleHeight(5);

		linearParams = (LayoutParams) cameraLayout.getLayoutParams();
		linearParams.width = settings.scaleWidth(250);
		linearParams.height = settings.scaleHeight(180);
		linearParams.rightMargin = settings.scaleWidth(20);

		linearParams = (LayoutParams) galleryLayout.getLayoutParams();
		linearParams.width = settings.scaleWidth(250);
		linearParams.height = settings.scaleHeight(180);

		linearParams = (LayoutParams) cameraIcon
				.getLayoutParams();
		linearParams.width = linearParams.height = settings.scaleWidth(80);
		linearParams.bottomMargin = settings.scaleHeight(5);

		linearParams = (LayoutParams) galleryIcon
				.getLayoutParams();
		linearParams.width = linearParams.height = settings.scaleWidth(80);
		linearParams.bottomMargin = settings.scaleHeight(5);

		linearParams = (LayoutParams) findViewById(
				R.id.button_linear).getLayoutParams();
		linearParams.height = settings.scaleWidth(170);
		linearParams.bottomMargin = settings.scaleHeight(5);

		linearParams = (LayoutParams) savedLayout.getLayoutParams();
		linearParams.leftMargin = settings.scaleWidth(10);
		linearParams.rightMargin = settings.scaleWidth(5);

		linearParams = (LayoutParams) rateLayout.getLayoutParams();
		linearParams.leftMargin = settings.scaleWidth(5);
		linearParams.rightMargin = settings.scaleWidth(5);

		linearParams = (LayoutParams) shareLayout.getLayoutParams();
		linearParams.leftMargin = settings.scaleWidth(5);
		linearParams.rightMargin = settings.scaleWidth(5);

		linearParams = (LayoutParams) moreLayout.getLayoutParams();
		linearParams.leftMargin = settings.scaleWidth(5);
		linearParams.rightMargin = settings.scaleWidth(10);

		linearParams = (LayoutParams) savedIcon.getLayoutParams();
		linearParams.width = linearParams.height = settings.scaleWidth(80);
		linearParams.bottomMargin = settings.scaleHeight(5);

		linearParams = (LayoutParams) rateIcon.getLayoutParams();
		linearParams.width = linearParams.height = settings.scaleWidth(80);
		linearParams.bottomMargin = settings.scaleHeight(5);

		linearParams = (LayoutParams) shareIcon.getLayoutParams();
		linearParams.width = linearParams.height = settings.scaleWidth(80);
		linearParams.bottomMargin = settings.scaleHeight(5);

		linearParams = (LayoutParams) moreIcon.getLayoutParams();
		linearParams.width = linearParams.height = settings.scaleWidth(80);
		linearParams.bottomMargin = settings.scaleHeight(5);

		linearParams = (LayoutParams) valentineLetter
				.getLayoutParams();
		linearParams.leftMargin = settings.screenHeight * 8 / 1280;

		linearParams = (LayoutParams) valentineGifIcon
				.getLayoutParams();
		// Promo icons are square with the side taken from screen height: 90/1280 gives 135px on a
		// 1920px-tall screen.
		linearParams.width = linearParams.height = settings.screenHeight * 90 / 1280;
		linearParams.topMargin = settings.screenHeight * 8 / 1280;

		linearParams = (LayoutParams) valentineLetterIcon
				.getLayoutParams();
		linearParams.width = linearParams.height = settings.screenHeight * 90 / 1280;
		linearParams.topMargin = settings.screenHeight * 8 / 1280;

		linearParams = (LayoutParams) valentineGifText
				.getLayoutParams();
		linearParams.topMargin = linearParams.bottomMargin = settings.screenHeight * 5 / 1280;

		linearParams = (LayoutParams) valentineLetterText
				.getLayoutParams();
		linearParams.topMargin = linearParams.bottomMargin = settings.screenHeight * 5 / 1280;

		cameraLayout.setOnClickListener(this);
		galleryLayout.setOnClickListener(this);
		effectLayout.setOnClickListener(this);
		editorLayout.setOnClickListener(this);

		savedLayout.setOnClickListener(this);
		rateLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);

		titleText.setOnClickListener(this);
	}

	/**
	 * Two-level menu: effect and editor choose cropMode and slide the camera/gallery row in;
	 * camera and gallery start requests 200 and 100 answered in onActivityResult; the remaining
	 * buttons open other screens or store pages, trying a market: URI first and a web URL when no
	 * activity handles it.
	 */
	@Override
	public void onClick(View view) {
		// The two first-level branches differ only in cropMode; secondLayout is made visible
		// before its enter animations start so the slide is seen, while firstLayout is hidden
		// later by effectExitAnim's end listener.
		if (view == editorLayout) {
			cropMode = false;
			effectLayout.startAnimation(effectExitAnim);
			editorLayout.startAnimation(editorExitAnim);
			secondLayout.setVisibility(View.VISIBLE);
			cameraLayout.startAnimation(cameraEnterAnim);
			galleryLayout.startAnimation(galleryEnterAnim);
		} else if (view == effectLayout) {
			cropMode = true;
			effectLayout.startAnimation(effectExitAnim);
			editorLayout.startAnimation(editorExitAnim);
			secondLayout.setVisibility(View.VISIBLE);
			cameraLayout.startAnimation(cameraEnterAnim);
			galleryLayout.startAnimation(galleryEnterAnim);
		} else if (view == cameraLayout) {
			openCamera();
		} else if (view == galleryLayout) {
			// Request code 100 tells onActivityResult to take the image Uri from the returned
			// intent.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

			intent.setType("image/*");

			startActivityForResult(Intent.createChooser(intent,
					"Choose a Picture"), 100);
		} else if (view == savedLayout) {
			Intent intent = new Intent(getApplicationContext(),
					DownloadGrid.class);

			startActivity(intent);
		} else if (view == shareLayout) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
			// The chooser is wrapped so a device with no text-sharing app shows a toast instead of
			// failing.
			try {
				startActivity(Intent.createChooser(intent, "Share App by..."));
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(getApplicationContext(),
						"No Application can found", Toast.LENGTH_SHORT).show();
			}
		} else if (view == rateLayout) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + getPackageName()));
				startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ getPackageName()));
				startActivity(intent);
			}
		} else if (view == moreLayout) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://search?q=pub:Sample%20Studio"));

				startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/search?q=pub:Sample%20Studio"));

				startActivity(intent);
			}
		} else if (view == valentineGif) {
			// Opens the store page for whichever package currently fills slot 0, either the
			// bundled default or the server's first entry; the prefixes come from settings.
			try {
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse(settings.getMarketPrefix()
								+ packageNames[0]));

				startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse(settings.getWebPrefix()
								+ packageNames[0]));
				startActivity(intent);
			}
		} else if (view == valentineLetter) {
			try {
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse(settings.getMarketPrefix()
								+ packageNames[1]));

				startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse(settings.getWebPrefix()
								+ packageNames[1]));
				startActivity(intent);
			}
		}
	}

	/**
	 * Inserts an empty row with a title and description into external images MediaStore and
	 * returns its content Uri; ContentResolver.insert can return null.
	 */
	private Uri createImageUri() {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, "Photo Effect");
		values.put(MediaStore.Images.Media.DESCRIPTION, "SampleStudio");
		return getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	private void openCamera() {
		// The capture app writes into this MediaStore entry and returns no data, so the Uri is
		// kept in a field, and in the saved state, for the request 200 result.
		pendingImageUri = createImageUri();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingImageUri);
		// Request code 200 matches the camera branch in onActivityResult.
		startActivityForResult(intent, 200);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys here must match the ones read in onCreate.
		outState.putParcelable("pendingImageUri", pendingImageUri);
		outState.putBoolean("cropMode", cropMode);
	}

	/**
	 * Only RESULT_OK is handled; cancelled requests are ignored. Request 100 reads the Uri from
	 * the returned intent, while request 200 uses pendingImageUri because the capture app returns
	 * no data. For example, effect then camera gives cropMode true and opens CropScreen with
	 * pendingImageUri.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if (requestCode == 100) {
				final Uri imageUri = data.getData();

				if (cropMode) {
					Intent intent = new Intent(getApplicationContext(),
							CropScreen.class);
					intent.setData(imageUri);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getApplicationContext(),
							MainActivity.class);
					intent.setData(imageUri);
					startActivity(intent);
				}
			} else if (requestCode == 200) {
				if (cropMode) {
					Intent intent = new Intent(getApplicationContext(),
							CropScreen.class);
					intent.setData(pendingImageUri);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getApplicationContext(),
							MainActivity.class);
					intent.setData(pendingImageUri);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Created in setupAdBanner and passed to BannerAdListener; a message whose what is 123 shows
	 * the banner container.
	 */
	Handler adHandler;

	private void setupAdBanner() {
		/* Hide the banner until an advertisement has loaded */
		adContainer.setVisibility(View.GONE);

		// The handler must exist before loadBannerAd, because the listener is built with the
		// current adHandler value and would otherwise get null.
		adHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 123) {
					adContainer.setVisibility(View.VISIBLE);
				}
				// Returning false lets Handler.handleMessage run after this callback.
				return false;
			}
		});

		loadBannerAd(adContainer);
	}

	/**
	 * Adds a bottom-centred SMART_BANNER AdView to the container and sends one load request;
	 * visibility is left to the listener and adHandler.
	 */
	private void loadBannerAd(FrameLayout adContainer) {
		AdView adView = new AdView(this);

		/* Setup an adview with the correct uid and listener */
		adView.setAdUnitId(getResources().getString(
				R.string.banner_id));

		adView.setAdSize(AdSize.SMART_BANNER);

		adView.setAdListener(new BannerAdListener(this, adHandler));

		adContainer.addView(adView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL));

		/* Load the initial advertisement */
		adView.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Back does nothing while any of the four layouts still carries an animation. On the first
	 * level it opens the exit dialog, otherwise it plays the reverse transition; it never calls
	 * super, so the activity closes only through the dialog or task removal.
	 */
	@Override
	public void onBackPressed() {
		if (galleryLayout.getAnimation() == null
				&& cameraLayout.getAnimation() == null
				&& effectLayout.getAnimation() == null
				&& editorLayout.getAnimation() == null) {
			if (firstLayout.getVisibility() == View.VISIBLE)
				showExitDialog();
			else {
				// firstLayout is shown before its enter animations start, and secondLayout is
				// hidden later by cameraExitAnim's end listener.
				firstLayout.setVisibility(View.VISIBLE);
				effectLayout.startAnimation(effectEnterAnim);
				editorLayout.startAnimation(editorEnterAnim);
				cameraLayout.startAnimation(cameraExitAnim);
				galleryLayout.startAnimation(galleryExitAnim);
			}
		}
	}

	/**
	 * Built on the first back press at the top level and reused after that.
	 */
	Dialog exitDialog;

	Animation scaleAnim;
	TextView dialogRateText;

	/**
	 * Builds the dialog once, sizing it from the screen, and wires three buttons: exit dismisses
	 * and finishes, rate dismisses and opens the store page, later only dismisses. Each button
	 * clears the rate text's animation so the next show restarts the pulse.
	 */
	private void showExitDialog() {
		if (exitDialog == null) {
			exitDialog = new Dialog(this, R.style.Theme_Transparent);
			exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			exitDialog.setContentView(R.layout.exit);
			exitDialog.setCancelable(true);

			scaleAnim = AnimationUtils.loadAnimation(this, R.anim.scale_anim);

			LinearLayout mainLayout = (LinearLayout) exitDialog
					.findViewById(R.id.main_linear);

			TextView textTitle = (TextView) exitDialog.findViewById(R.id.title);
			TextView textDesc = (TextView) exitDialog.findViewById(R.id.desc);
			LinearLayout buttonLayout = (LinearLayout) exitDialog
					.findViewById(R.id.button_linear);
			TextView textExit = (TextView) exitDialog.findViewById(R.id.exit);
			dialogRateText = (TextView) exitDialog.findViewById(R.id.rate);
			TextView textLater = (TextView) exitDialog.findViewById(R.id.later);

			textTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
					settings.screenWidth * 45 / 720);
			textDesc.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
					settings.screenWidth * 35 / 720);
			textExit.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
					settings.screenWidth * 33 / 720);
			dialogRateText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
					settings.screenWidth * 33 / 720);
			textLater.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
					settings.screenWidth * 33 / 720);

			textTitle.setTypeface(settings.typeface);
			textDesc.setTypeface(settings.typeface);
			textExit.setTypeface(settings.typeface);
			dialogRateText.setTypeface(settings.typeface);
			textLater.setTypeface(settings.typeface);

			// Title height is 100/1280 of the screen height, 150px on a 1920px-tall screen.
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, settings.screenHeight * 100 / 1280);
			linearParams.bottomMargin = settings.screenHeight * 15 / 1280;

			textTitle.setLayoutParams(linearParams);

			linearParams = new LinearLayout.LayoutParams(settings.screenWidth * 670 / 720,
					settings.screenHeight * 100 / 1280);
			linearParams.bottomMargin = settings.screenHeight * 15 / 1280;
			linearParams.topMargin = settings.screenHeight * 55 / 1280;

			buttonLayout.setLayoutParams(linearParams);

			// Weight 1 makes the three buttons share the row width equally; one params object
			// serves both exit and later because their values are identical.
			linearParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);

			textExit.setLayoutParams(linearParams);

			textLater.setLayoutParams(linearParams);

			linearParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
			linearParams.leftMargin = linearParams.rightMargin = settings.screenWidth * 20 / 720;

			dialogRateText.setLayoutParams(linearParams);

			FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			frameParams.leftMargin = frameParams.rightMargin = settings.screenWidth * 10 / 720;

			mainLayout.setLayoutParams(frameParams);

			textExit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (exitDialog != null && exitDialog.isShowing()) {
						exitDialog.dismiss();

						if (dialogRateText.getAnimation() != null)
							dialogRateText.setAnimation(null);
					}

					finish();
				}
			});

			dialogRateText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (exitDialog != null && exitDialog.isShowing()) {
						exitDialog.dismiss();

						if (dialogRateText.getAnimation() != null)
							dialogRateText.setAnimation(null);
					}

					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id="
										+ getPackageName()));
						startActivity(intent);
					} catch (ActivityNotFoundException ex) {
						Intent intent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ getPackageName()));
						startActivity(intent);
					}
				}
			});

			textLater.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (exitDialog != null && exitDialog.isShowing()) {
						exitDialog.dismiss();

						if (dialogRateText.getAnimation() != null)
							dialogRateText.setAnimation(null);
					}
				}
			});
		}

		// The rate pulse starts only when no animation is attached, pairing with the clears done
		// by the buttons.
		if (exitDialog != null && !exitDialog.isShowing()) {
			exitDialog.show();

			if (dialogRateText.getAnimation() == null)
				dialogRateText.startAnimation(scaleAnim);
		}
	}

	/**
	 * Raw AsyncTask: fetchAppList runs off the UI thread and onAppListLoaded runs on it. Success
	 * is reported through the succeeded field, not the result, which is null on every path.
	 */
	private class AppListTask extends AsyncTask {
		boolean succeeded = false;

		@Override
		protected Object doInBackground(Object... params) {
			// execute passes a String[] as the varargs array itself, so this cast holds.
			return fetchAppList((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onAppListLoaded((String) result);
		}

		protected String fetchAppList(String... params) {
			try {
				// The request carries one form field, app, set to this package name.
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("app",
						getPackageName()));
				String url = "";

				try {
					// Set just before the read; the URL comes from the decrypted array1.json.
					assetFileName = "array1.json";

					url = decryptValue(readAssetJson(getApplicationContext()));

					String serviceResponse = postService.makeHttpRequest(url,
							"POST", nameValuePair);

					// Entries 0 and 1 are required. If there are fewer, no field changes and
					// succeeded stays false.
					if (serviceResponse.contains("data") && new JSONObject(serviceResponse)
							.getJSONArray("data").length() > 1) {
						// Each read parses the whole response again; a missing key in entry 0 or 1
						// throws to the catch below and leaves succeeded false, while fields
						// assigned before the throw keep their new values.
						appNames[0] = new JSONObject(serviceResponse)
								.getJSONArray("data").getJSONObject(0)
								.getString("name");
						packageNames[0] = new JSONObject(serviceResponse)
								.getJSONArray("data").getJSONObject(0)
								.getString("package");
						logoUrls[0] = new JSONObject(serviceResponse)
								.getJSONArray("data").getJSONObject(0)
								.getString("logo");
						appNames[1] = new JSONObject(serviceResponse)
								.getJSONArray("data").getJSONObject(1)
								.getString("name");
						packageNames[1] = new JSONObject(serviceResponse)
								.getJSONArray("data").getJSONObject(1)
								.getString("package");
						logoUrls[1] = new JSONObject(serviceResponse)
								.getJSONArray("data").getJSONObject(1)
								.getString("logo");
						
						// The third entry is optional: its absence is caught here, so success
						// still holds and promoPackage keeps the value from onCreate unless the
						// package read succeeded before the name failed.
						try {
							settings.promoPackage = new JSONObject(serviceResponse)
							.getJSONArray("data").getJSONObject(2)
							.getString("package");
							settings.promoName = new JSONObject(serviceResponse)
							.getJSONArray("data").getJSONObject(2)
							.getString("name");
							
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						

						succeeded = true;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return null;
		}

		protected void onAppListLoaded(String result) {
			super.onPostExecute(result);

			// Promo tiles change only when the fetch parsed both required entries.
			if (succeeded)
				loadPromoContent();
		}
	}
}

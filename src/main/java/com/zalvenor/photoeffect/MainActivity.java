/*
 * Runs the photo-effect screen. It loads the image Uri from the launching Intent into a
 * GPUImageView, shows a strip of 34 effect thumbnails, and installs the matching GPU filter when
 * one is tapped. A tap goes through onClick, createFilter and applyFilter; applyFilter also builds
 * an IntensityController, through which the seek bar's position is mapped onto that filter's
 * parameters before each re-render. The save button has the view write the filtered picture, and
 * onPictureSaved then opens a reusable dialog that previews the file and offers share, set-as and
 * rate actions. Google banners sit in hidden bars that a handler reveals on message 123, while the
 * Facebook banner is added directly.
 */
package com.zalvenor.photoeffect;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.opengl.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.Picasso;

import gpuimage.GPUImage;
import gpuimage.GPUImage3x3ConvolutionFilter;
import gpuimage.GPUImage3x3TextureSamplingFilter;
import gpuimage.GPUImageBilateralFilter;
import gpuimage.GPUImageBoxBlurFilter;
import gpuimage.GPUImageBrightnessFilter;
import gpuimage.GPUImageBulgeDistortionFilter;
import gpuimage.GPUImageColorBalanceFilter;
import gpuimage.GPUImageColorInvertFilter;
import gpuimage.GPUImageContrastFilter;
import gpuimage.GPUImageCrosshatchFilter;
import gpuimage.GPUImageDilationFilter;
import gpuimage.GPUImageDirectionalSobelEdgeDetectionFilter;
import gpuimage.GPUImageDissolveBlendFilter;
import gpuimage.GPUImageEmbossFilter;
import gpuimage.GPUImageExposureFilter;
import gpuimage.GPUImageFalseColorFilter;
import gpuimage.GPUImageFilter;
import gpuimage.GPUImageFilterGroup;
import gpuimage.GPUImageGammaFilter;
import gpuimage.GPUImageGaussianBlurFilter;
import gpuimage.GPUImageGlassSphereFilter;
import gpuimage.GPUImageGrayscaleFilter;
import gpuimage.GPUImageHalftoneFilter;
import gpuimage.GPUImageHazeFilter;
import gpuimage.GPUImageHighlightShadowFilter;
import gpuimage.GPUImageHueFilter;
import gpuimage.GPUImageLaplacianFilter;
import gpuimage.GPUImageLevelsFilter;
import gpuimage.GPUImageLookupFilter;
import gpuimage.GPUImageMonochromeFilter;
import gpuimage.GPUImageOpacityFilter;
import gpuimage.GPUImagePixelationFilter;
import gpuimage.GPUImagePosterizeFilter;
import gpuimage.GPUImageRGBFilter;
import gpuimage.GPUImageSaturationFilter;
import gpuimage.GPUImageSepiaFilter;
import gpuimage.GPUImageSharpenFilter;
import gpuimage.GPUImageSketchFilter;
import gpuimage.GPUImageSobelEdgeDetection;
import gpuimage.GPUImageSphereRefractionFilter;
import gpuimage.GPUImageSwirlFilter;
import gpuimage.GPUImageToneCurveFilter;
import gpuimage.GPUImageTransformFilter;
import gpuimage.GPUImageView;
import gpuimage.GPUImageVignetteFilter;
import gpuimage.GPUImageWhiteBalanceFilter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own click, seek-bar and picture-saved listener, so one onClick handles every button
 * and thumbnail by comparing the View reference it receives.
 */
public class MainActivity extends Activity implements OnClickListener,OnSeekBarChangeListener,GPUImageView.OnPictureSavedListener {

	/**
	 * Shared singleton whose screenWidth and screenHeight drive every size computed here, scaled
	 * against a 720 by 1280 reference. Its usage counter and active flag are also updated from
	 * this screen.
	 */
	AppSettings appState = AppSettings.getInstance();

	GPUImageView gpuImageView;

	private Uri imageUri;

	LinearLayout mainLayout,scrollLayout,bottomLayout;
	FrameLayout photoFrame, mainAdBar;
	ImageView backButton,saveButton; 
	ImageView frameButton;
	HorizontalScrollView horizontalScroll;

	/**
	 * Slot i holds the view found under the id built from i+1. frameViews, selectedFrameViews,
	 * frameContainers, filterTypes and frameBackgrounds must therefore keep the same length and
	 * order.
	 */
	ImageView[] frameViews = new ImageView[34];
	ImageView[] selectedFrameViews = new ImageView[34];
	ProgressBar progressBar;
	SeekBar seekBar;

	Animation fadeInAnimation,slideUpAnimation;
	TranslateAnimation slideOutAnimation,slideInAnimation;

	Dialog saveDialog;
	ImageView dialogImage;
	ProgressBar dialogProgressBar;
	FrameLayout dialogAdBar;
	Handler mainAdHandler, dialogAdHandler;
	private AdView fbBannerAd;
	/**
	 * Set to true only when the main Google banner's handler receives message 123.
	 */
	boolean adShown=false;

	/**
	 * Absolute path of the last saved picture. onPictureSaved sets it before opening the dialog,
	 * and the dialog's preview, share and set-as actions read it.
	 */
	String savedPath=null;

	int[] defaultIntensities = {0,67,50,50,50};

	private IntensityController intensityController;
	/**
	 * Filter currently installed in gpuImageView. applyFilter compares its class with that of a
	 * newly built filter to decide whether to swap it.
	 */
	private GPUImageFilter currentFilter;

	/**
	 * Position i is the effect applied when frame view i is tapped. For example, the view with id
	 * frame9 is index 8, which gives BRIGHTNESS, and its thumbnail is frameBackgrounds[8].
	 */
	FilterType[] filterTypes = {
			FilterType.LOOKUP_AMATORKA, // 0 : e1
			FilterType.GAMMA, //1 : e2 
			FilterType.HIGHLIGHT_SHADOW, //2 : e3 
			FilterType.SATURATION, //3 : e4 
			FilterType.SEPIA, //4 : e5 
			FilterType.RGB, //5 : e6 
			FilterType.SHARPEN, //6 : e7 
			FilterType.LEVELS_FILTER_MIN, //7 : e8 
			FilterType.BRIGHTNESS, //8 : e9 
			FilterType.BOX_BLUR, //9 : e10 
			FilterType.WHITE_BALANCE, //10 : e11 
			FilterType.VIGNETTE, //11 : e12 
			FilterType.TONE_CURVE, //12 : e13 
			FilterType.SKETCH, //13 : e14 
			FilterType.GRAYSCALE, //14 : e15 
			FilterType.INVERT, //15 : e16 
			FilterType.CONTRAST, //16 : e17 
			FilterType.COLOR_BALANCE, //17 : e18 
			FilterType.CROSSHATCH, //18 : e19
			FilterType.PIXELATION, //19 : e20 
			FilterType.GAUSSIAN_BLUR, //20 : e21 
			FilterType.HALFTONE, //21 : e22 
			FilterType.FILTER_GROUP, //22 : e23 
			FilterType.DILATION, //23 : e24 
			FilterType.SOBEL_EDGE_DETECTION, //24 : e25 
			FilterType.POSTERIZE, //25 : e26 
			FilterType.FALSE_COLOR, //26 : e27 
			FilterType.EXPOSURE, //27 : e28 
			FilterType.EMBOSS, //28 : e29 
			FilterType.HUE, //29 : e30 
			FilterType.BULGE_DISTORTION, //30 : e31 
			FilterType.THREE_X_THREE_CONVOLUTION, //31 : e32 
			FilterType.LAPLACIAN, //32 : e33 
			FilterType.MONOCHROME, //33 : e34

	};


	/**
	 * Thumbnail drawables, set in layoutViews as the background of frameViews[i], in the same
	 * order as filterTypes.
	 */
	int[] frameBackgrounds = {
			R.drawable.e1_lookup,
			R.drawable.e2_gamma,
			R.drawable.e3_highlight_shadow,
			R.drawable.e4_saturation,
			R.drawable.e5_sepia,
			R.drawable.e6_rgb,
			R.drawable.e7_sharpness,
			R.drawable.e8_levels_min,
			R.drawable.e9_brightness,
			R.drawable.e10_blur,
			R.drawable.e11_white_balance,
			R.drawable.e12_vignette,
			R.drawable.e13_tonecurve,
			R.drawable.e14_sketch,
			R.drawable.e15_grayscale,
			R.drawable.e16_invert,
			R.drawable.e17_contrast,
			R.drawable.e18_color_balance,
			R.drawable.e19_crosshatch,
			R.drawable.e20_pixelation,
			R.drawable.e21_gaussian_blur,
			R.drawable.e22_halftone,
			R.drawable.e23_grouped_filters,
			R.drawable.e24_dilation,
			R.drawable.e25_sobel_edge_detection,
			R.drawable.e26_posterize,
			R.drawable.e27_false_color,
			R.drawable.e28_exposure,
			R.drawable.e29_emboss,
			R.drawable.e30_hue,
			R.drawable.e31_bulge_distortion,
			R.drawable.e32_convolution,
			R.drawable.e33_laplacian,
			R.drawable.e34_monochrome,
	};

	FrameLayout frameContainers[] = new FrameLayout[34];
	/**
	 * Builds the screen, loads the image from the Intent's data Uri, and picks one of two banner
	 * sources at random.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Marks the app active in the shared settings. The back, close and home buttons, and
		// recordFilterUse at its limit, clear the flag again.
		appState.setActive(getApplicationContext(),true);

		initViews();

		imageUri = getIntent().getData();
		// A missing or unreadable Uri is only logged, so the screen still opens with an empty
		// image view.
		try {
			gpuImageView.setImage(imageUri);
			gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// nextInt(2) returns 0 or 1 with equal chance. A 1 loads the Google banner into the hidden
		// ad bar; a 0 adds a Facebook banner to the banner container.
		int random = new Random().nextInt(2);
		if(random==1){

			setupMainAd();
		}else{
			// Any failure while creating or loading the Facebook banner is swallowed, which leaves
			// the container empty.
			try {
				fbBannerAd = new AdView(this, getResources().getString(R.string.banner_id_fb), AdSize.BANNER_HEIGHT_50);
				LinearLayout bannerContainer = (LinearLayout)findViewById(R.id.banner_container);
				bannerContainer.addView(fbBannerAd);
				fbBannerAd.loadAd();
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Finds every view and wires the listeners, then runs layoutViews so the thumbnail views exist
	 * before they are sized.
	 */
	private void initViews() {

		mainLayout = (LinearLayout)findViewById(R.id.main_linear);
		backButton = (ImageView)findViewById(R.id.back_btn);
		saveButton = (ImageView)findViewById(R.id.save_btn);
		frameButton = (ImageView)findViewById(R.id.frame_btn);
		photoFrame = (FrameLayout)findViewById(R.id.photo_frame);
		gpuImageView = (GPUImageView)findViewById(R.id.gpuimage);
		horizontalScroll = (HorizontalScrollView)findViewById(R.id.horizontalview);
		scrollLayout = (LinearLayout)findViewById(R.id.linear_scroll);
		bottomLayout = (LinearLayout)findViewById(R.id.bottom_linear);
		mainAdBar = (FrameLayout)findViewById(R.id.adbar);
		progressBar = (ProgressBar)findViewById(R.id.progressBar1);
		seekBar = (SeekBar)findViewById(R.id.seekBar);
		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setVisibility(View.GONE);

		// getIdentifier turns the names f1 to f34, selected_frame1 and frame1 upward into ids at
		// run time. Each name must exist in activity_main, or a null view reaches the listener and
		// layout calls that follow.
		for (int index=0;index<frameViews.length;index++){
			frameContainers[index] = (FrameLayout)findViewById(getResources().getIdentifier("f"+(index+1), "id", getPackageName()));
			selectedFrameViews[index] = (ImageView)findViewById(getResources().getIdentifier("selected_frame"+(index+1), "id", getPackageName()));
			frameViews[index] = (ImageView)findViewById(getResources().getIdentifier("frame"+(index+1), "id", getPackageName()));
			frameViews[index].setOnClickListener(this);
		}

		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		frameButton.setOnClickListener(this);
		// animation 
		fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha);
		slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.from_bottom_to_screen);
		layoutViews();
		slideUpAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// When the slide-up animation ends, the frame toggle button becomes visible and fades
			// in.
			@Override
			public void onAnimationEnd(Animation animation) {
				frameButton.setVisibility(View.VISIBLE);
				frameButton.startAnimation(fadeInAnimation);
			}
		});

	}

	/**
	 * Sizes views in proportion to the screen, taking 720 by 1280 as the reference. On a 1080 by
	 * 1920 screen, for example, the strip is 200*1920/1280 = 300 px high. It also builds the
	 * strip's slide-out and slide-in animations.
	 */
	private void layoutViews() {

		// horizontal scroller
		int scrollerHeight = 200*appState.screenHeight/1280;
		LayoutParams scrollerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, scrollerHeight);
		horizontalScroll.setLayoutParams(scrollerParams);

		// Thumbnails keep a 130:180 shape. At a height of 1920, frameHeight is 270 and frameWidth
		// is 270*130/180 = 195.
		int frameHeight = 180*appState.screenHeight/1280;
		int frameWidth = frameHeight*130/180;

		// This single params object is given to all 68 thumbnail and highlight views, so changing
		// it later would change every one of them.
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(frameWidth, frameHeight,Gravity.CENTER);
		// Integer division truncates the margin: 7*1080/720 is 10.5, which becomes 10 px.
		frameParams.leftMargin=frameParams.rightMargin=7*appState.screenWidth/720;

		for (int index=0;index<frameViews.length;index++){
			frameViews[index].setLayoutParams(frameParams);
			frameViews[index].setBackgroundResource(frameBackgrounds[index]);
			selectedFrameViews[index].setLayoutParams(frameParams);
			selectedFrameViews[index].setBackgroundResource(R.drawable.frame_default);
		}


		// Button size and margins follow the width only, even the top margins. On a 1080-wide
		// screen the buttons are 80*1080/720 = 120 px square.
		int buttonSize = 80*appState.screenWidth/720;

		FrameLayout.LayoutParams backParams= new FrameLayout.LayoutParams(buttonSize, buttonSize,Gravity.LEFT|Gravity.TOP);
		backParams.topMargin=backParams.leftMargin= 15*appState.screenWidth/720;
		backButton.setLayoutParams(backParams);

		FrameLayout.LayoutParams saveParams= new FrameLayout.LayoutParams(buttonSize, buttonSize,Gravity.RIGHT|Gravity.TOP);
		saveParams.topMargin=saveParams.rightMargin=15*appState.screenWidth/720;
		saveButton.setLayoutParams(saveParams);

		LinearLayout.LayoutParams frameButtonParams= new LayoutParams(buttonSize, buttonSize);
		frameButtonParams.bottomMargin=frameButtonParams.leftMargin=15*appState.screenWidth/720;
		frameButton.setLayoutParams(frameButtonParams);


		// seekbar view
		int seekbarWidth = 680*appState.screenWidth/720;
		int seekbarHeight = 25*seekbarWidth/700;

		LinearLayout.LayoutParams seekbarParams = new LayoutParams(seekbarWidth, LayoutParams.WRAP_CONTENT);
		seekbarParams.bottomMargin = seekbarParams.topMargin = 20*appState.screenHeight/1280;
		seekbarParams.gravity = Gravity.CENTER_HORIZONTAL;
		seekBar.setLayoutParams(seekbarParams);
		// The horizontal padding uses the same width scale, so the thumb keeps 20/720 of the
		// screen width clear at each end.
		seekBar.setPadding(20*appState.screenWidth/720, 0, 20*appState.screenWidth/720, 0);

		int progressHeight = 80*appState.screenWidth/720;
		FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(progressHeight, progressHeight, Gravity.CENTER);
		progressBar.setLayoutParams(progressParams);

		// translate animation
		// This runs from onCreate, before the first layout pass, so getTop() returns 0. The
		// slide-out distance is then just scrollerHeight.
		int fromTop = horizontalScroll.getTop();
		int toBottom = fromTop+scrollerHeight;

		// Moves bottomLayout down by toBottom pixels over 300 ms. With fillAfter false the layout
		// snaps back when the animation ends, which is why the end listener hides the strip at
		// that moment.
		slideOutAnimation = new TranslateAnimation(0, 0, 0, toBottom);
		slideOutAnimation.setDuration(300);
		slideOutAnimation.setFillAfter(false);
		slideOutAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The strip is removed from the layout only after the slide finishes, so the whole
				// slide stays visible. The toggle button, hidden in onClick when the slide began,
				// then fades back in.
				if(bottomLayout.getAnimation() != null)
					bottomLayout.clearAnimation();

				horizontalScroll.setVisibility(View.GONE);
				frameButton.setVisibility(View.VISIBLE);
				frameButton.startAnimation(fadeInAnimation);

			}
		});

		// contentY works out to (150 - 350) * screenHeight / 1280, a negative, upward offset.
		// With a height of 1280 it is 930 - 1130 = -200.
		int contentHeight = appState.screenHeight-((appState.screenHeight*350)/1280);
		int contentY = contentHeight -(appState.screenHeight-((appState.screenHeight*150)/1280));
		slideInAnimation = new TranslateAnimation(0, 0, 0, contentY);
		slideInAnimation.setDuration(300);
		slideInAnimation.setFillAfter(false);
		slideInAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Mirrors the slide-out listener, except that it shows the strip rather than
				// hiding it.
				if(bottomLayout.getAnimation() != null)
					bottomLayout.clearAnimation();

				horizontalScroll.setVisibility(View.VISIBLE);
				frameButton.setVisibility(View.VISIBLE);
				frameButton.startAnimation(fadeInAnimation);

			}
		});

	}

	/**
	 * Empty override, so the back key does nothing here. The screen is left only through the back
	 * button or the dialog's home button, and both clear the active flag first.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Dispatches by reference. The three buttons are checked first; any other view falls through
	 * to the loop over thumbnails.
	 */
	@Override
	public void onClick(View v) {
		// This branch does not return, so after finish() the loop below still runs. It matches no
		// thumbnail and resets every highlight.
		if(v==backButton){
			appState.setActive(getApplicationContext(),false);
			finish();
		}else if(v==saveButton){

			savePhoto();
			return;

		}else if(v==frameButton){

			// If the strip is showing, the toggle hides itself and slides bottomLayout out, and
			// the strip becomes GONE in that animation's end listener. Otherwise the strip and
			// button reappear at once, without animation.
			if(horizontalScroll.getVisibility()==View.VISIBLE){

				frameButton.setVisibility(View.GONE);
				bottomLayout.startAnimation(slideOutAnimation);

			}else{
				frameButton.setVisibility(View.VISIBLE);
				horizontalScroll.setVisibility(View.VISIBLE);
			}
			return;

		}
		// For a thumbnail tap, the loop highlights the tapped slot and resets the other 33, so at
		// most one highlight shows at a time.
		for (int i=0;i<frameViews.length;i++){

			if(v==frameViews[i]){
				// Counts every thumbnail tap, including repeated taps on the same effect.
				recordFilterUse();
				selectedFrameViews[i].setBackgroundResource(R.drawable.frame_selected);
				// A new filter is built on each tap, but applyFilter throws it away if the current
				// filter has the same class.
				applyFilter(createFilter(getApplicationContext(),filterTypes[i]));
				// Centres the bar. SeekBar reports a change only when the value differs, so if the
				// bar was already at 50 the filter keeps its createFilter values. Otherwise
				// onProgressChanged pushes 50 through the adjuster; contrast, for example, drops
				// from 2.0 to 1.0.
				seekBar.setProgress(50);
				gpuImageView.requestRender();
			}else{
				selectedFrameViews[i].setBackgroundResource(R.drawable.frame_default);
			}
		}
	}
	/**
	 * Called by saveToPictures once the file is written. The dialog needs the path it receives, so
	 * the dialog is opened only from here.
	 */
	@Override
	public void onPictureSaved(final String path) {
		progressBar.setVisibility(View.GONE);
		savedPath = path; 
		showSaveDialog();

	}	
	/**
	 * Shows the spinner and has the view save the filtered image under the folder name "Photo
	 * Effect". The timestamp goes down to the second, so two saves within one second produce the
	 * same file name.
	 */
	private void savePhoto() {

		progressBar.setVisibility(View.VISIBLE);

		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd_HHmmss");
		Date now = new Date();
		String strDate = sdfDate.format(now);	

		String filename = "PhotoEffect_"+strDate+".jpg";
		gpuImageView.saveToPictures("Photo Effect", filename,this);

	}

	/**
	 * Swaps filters when none is set yet or when the new one has a different class. A filter of
	 * the same class is discarded, so re-tapping an effect keeps its current object and adjusted
	 * values. Each swap builds a fresh IntensityController, and the seek bar shows only if that
	 * filter type has an adjuster.
	 */
	private void applyFilter(final GPUImageFilter filter) {
		if (currentFilter == null
				|| (filter != null && !currentFilter.getClass().equals(filter.getClass()))) {
			currentFilter = filter;
			gpuImageView.setFilter(currentFilter);
			intensityController = new IntensityController(currentFilter);
			seekBar.setVisibility(intensityController.hasAdjuster() ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Builds the dialog on the first call and reuses it after that. Later calls only refresh the
	 * ad, the preview image and the visibility.
	 */
	private void showSaveDialog(){
		if(saveDialog==null){

			saveDialog = new Dialog(this,R.style.Theme_Transparent);
			saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			saveDialog.setContentView(R.layout.save_dialog_new);
			// Not cancelable, so the dialog is left only through close or home.
			saveDialog.setCancelable(false);

			LinearLayout main_layout = (LinearLayout)saveDialog.findViewById(R.id.main_linear);
			FrameLayout topLayout = (FrameLayout)saveDialog.findViewById(R.id.top_linear);
			ImageView homeButton = (ImageView)saveDialog.findViewById(R.id.home);
			TextView titleText = (TextView)saveDialog.findViewById(R.id.title);
			ImageView closeButton = (ImageView)saveDialog.findViewById(R.id.close);
			FrameLayout imageFrame = (FrameLayout)saveDialog.findViewById(R.id.image_frame);
			dialogImage = (ImageView)saveDialog.findViewById(R.id.image);
			dialogProgressBar = (ProgressBar)saveDialog.findViewById(R.id.progressBar1);
			dialogAdBar = (FrameLayout)saveDialog.findViewById(R.id.adbar);
			LinearLayout buttonLayout = (LinearLayout)saveDialog.findViewById(R.id.button_linear);

			LinearLayout whatsappButton = (LinearLayout)saveDialog.findViewById(R.id.whatsapp_btn);
			ImageView whatsappIcon = (ImageView)saveDialog.findViewById(R.id.whatsappicon);
			TextView whatsappText = (TextView)saveDialog.findViewById(R.id.whatsapptext);

			LinearLayout shareButton = (LinearLayout)saveDialog.findViewById(R.id.share_btn);
			ImageView shareIcon = (ImageView)saveDialog.findViewById(R.id.shareicon);
			TextView shareText = (TextView)saveDialog.findViewById(R.id.sharetext);

			LinearLayout rateButton = (LinearLayout)saveDialog.findViewById(R.id.rate_btn);
			ImageView rateIcon = (ImageView)saveDialog.findViewById(R.id.rateicon);
			TextView rateText = (TextView)saveDialog.findViewById(R.id.ratetext);

			titleText.setPadding(15*appState.screenWidth/720, 0, 0, 0);
			int topheight = (100*appState.screenHeight/1280);
			topLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, topheight));
			buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			buttonLayout.setPadding(0, 15*appState.screenHeight/1280, 0, 25*appState.screenHeight/1280);

			int widthIconButton = 60*appState.screenWidth/720;
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(widthIconButton, widthIconButton);
			iconParams.bottomMargin=5*appState.screenWidth/720;

			whatsappIcon.setLayoutParams(iconParams);
			shareIcon.setLayoutParams(iconParams);
			rateIcon.setLayoutParams(iconParams);

			// The preview is a square as wide as the screen, for example 1080 by 1080 px.
			imageFrame.setLayoutParams(new LinearLayout.LayoutParams(appState.screenWidth, appState.screenWidth));

			int closeWidth = 80*appState.screenHeight/1280;
			FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeWidth, closeWidth,Gravity.RIGHT|Gravity.CENTER);
			closeParams.rightMargin = 15*appState.screenWidth/720;
			closeButton.setLayoutParams(closeParams);
			FrameLayout.LayoutParams homeParams = new FrameLayout.LayoutParams(100*appState.screenHeight/1280, 100*appState.screenHeight/1280,Gravity.LEFT|Gravity.CENTER);
			homeParams.leftMargin =15*appState.screenWidth/720;
			homeButton.setLayoutParams(homeParams);

			FrameLayout.LayoutParams mainLayoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,Gravity.CENTER);
			main_layout.setLayoutParams(mainLayoutParams);

			FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,Gravity.CENTER);
			dialogImage.setLayoutParams(imageParams);

			// The spinner is a tenth of the screen width, for example 108 px on a 1080-wide
			// screen.
			int progressSize = appState.screenWidth/10;
			FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(progressSize,progressSize,Gravity.CENTER);
			dialogProgressBar.setLayoutParams(progressParams);


			// scaleText's result is applied as raw pixels, so the platform's sp font scaling is
			// not applied to it.
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appState.scaleText(40));
			whatsappText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appState.scaleText(27));
			shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appState.scaleText(30));
			rateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appState.scaleText(30));

			titleText.setTypeface(appState.typeface);
			whatsappText.setTypeface(appState.typeface);
			shareText.setTypeface(appState.typeface);
			rateText.setTypeface(appState.typeface);

			rateButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// The market scheme opens the store app. If no activity handles it,
					// ActivityNotFoundException falls back to the store's web page for the same
					// package name.
					try
					{
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName()));
						startActivity(i);
					}catch (ActivityNotFoundException anfe){
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+getPackageName()));
						startActivity(i);
					}

				}
			});


			closeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view)
				{
					// Close only dismisses the dialog and leaves this screen open, but it still
					// clears the active flag.
					appState.setActive(getApplicationContext(),false);
					if(saveDialog!=null){
						if(saveDialog.isShowing()){
							saveDialog.dismiss();
						}
					}
				}
			});

			homeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view)
				{
					// Home dismisses the dialog and then finishes the activity, leaving the editor
					// entirely.
					appState.setActive(getApplicationContext(),false);
					saveDialog.dismiss();
					finish();
				}
			});

			whatsappButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {


					// The attempt is made only when isWhatsappInstalled finds the package. Both a
					// missing package and any exception during the attempt show the same toast.
					if(isWhatsappInstalled()){
						try
						{
							// ACTION_ATTACH_DATA asks the target app to use the image. The MIME
							// type comes from the file extension: a path ending in .jpg gives
							// "jpg", which MimeTypeMap maps to image/jpeg. setPackage limits the
							// chooser to that one package.
							Intent shareIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							MimeTypeMap mime = MimeTypeMap.getSingleton();
							String ext = savedPath.substring(savedPath.lastIndexOf('.')+1);
							String type = mime.getMimeTypeFromExtension(ext);

							Uri uri = Uri.parse("file:///"+savedPath);
							shareIntent.setDataAndType(uri, type);
							shareIntent.putExtra("mimeType", type);
							shareIntent.setPackage("com.whatsapp");
							shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							startActivity(Intent.createChooser(shareIntent, "Set As"));
						}catch(Exception e){
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "Whatsapp is not installed", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(getApplicationContext(), "Whatsapp is not installed", Toast.LENGTH_SHORT).show();
					}
				}
			});

			shareButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view)
				{
					// Sends the store link as EXTRA_TEXT and the saved file as EXTRA_STREAM, and
					// lets the user pick a target app through a chooser.
					Intent sendIntent = new Intent();					
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.setType("image/text");
					sendIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id="+getPackageName());					
					sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///"+savedPath));
					startActivity(Intent.createChooser(sendIntent, "Share Image by..."));


				}
			});
		}

		// Runs on every call. The previous ad view is removed, a new ad is requested, and the
		// preview spinner shows until Picasso finishes.
		dialogAdBar.removeAllViews();
		setupDialogAd();
		progressBar.setVisibility(View.GONE);
		dialogProgressBar.setVisibility(View.VISIBLE);
		// Picasso loads the saved file into the preview. Success hides the spinner; an error
		// leaves it showing.
		Picasso.with(getApplicationContext()).load(new File(savedPath))
		.into(dialogImage, new com.squareup.picasso.Callback() {			
			@Override
			public void onSuccess() {
				dialogProgressBar.setVisibility(View.GONE);

			}

			@Override
			public void onError() {
				dialogProgressBar.setVisibility(View.VISIBLE);

			}
		});

		// The app is marked active again while the dialog is up. show() runs only if the dialog is
		// not already showing.
		appState.setActive(getApplicationContext(),true);
		if(saveDialog!=null){
			if(!saveDialog.isShowing()){
				saveDialog.show();

			}
		}

	}

	/**
	 * Hides the dialog's ad bar and creates a handler that reveals it on message 123. That handler
	 * is given to BannerAdListener, so the bar appears only if that listener sends code 123. Each
	 * time the dialog opens, a new handler replaces the old one.
	 */
	private void setupDialogAd(){
		dialogAdBar.setVisibility(View.GONE);
		dialogAdHandler = new Handler(new Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if(msg.what == 123){

					dialogAdBar.setVisibility(View.VISIBLE);

				}
				// Returning false marks the message as unhandled, so the Handler's own
				// handleMessage also runs. That method is not overridden here.
				return false;
			}
		});	 

		loadDialogAd(dialogAdBar);


	}

	/**
	 * dialogAdHandler must already be set, because the listener takes the handler when it is
	 * constructed. Each call adds a fresh SMART_BANNER view, centred, using the banner_id unit and
	 * a plain request.
	 */
	private void loadDialogAd(FrameLayout frameLayout){

		com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
		mAdView.setAdUnitId(getResources().getString(R.string.banner_id));
		mAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
		mAdView.setAdListener(new BannerAdListener(this,dialogAdHandler));

		frameLayout.addView(mAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER_HORIZONTAL));

		AdRequest adRequest = new AdRequest.Builder()
		.build();


		mAdView.loadAd(adRequest);


	}


	/**
	 * Same pattern as setupDialogAd, and additionally records adShown. The handler is created
	 * before loadMainAd because that method passes it to the listener.
	 */
	private void setupMainAd(){

		mainAdBar.setVisibility(View.GONE);
		mainAdHandler = new Handler(new Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if(msg.what == 123){
					adShown = true;
					mainAdBar.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});	 

		loadMainAd(mainAdBar);
	}

	/**
	 * Same as loadDialogAd except that the listener reports to mainAdHandler.
	 */
	private void loadMainAd(FrameLayout frameLayout){

		com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
		mAdView.setAdUnitId(getResources().getString(R.string.banner_id));
		mAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
		mAdView.setAdListener(new BannerAdListener(this,mainAdHandler));

		frameLayout.addView(mAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER_HORIZONTAL));

		AdRequest adRequest = new AdRequest.Builder()
		.build();


		mAdView.loadAd(adRequest);

	}
	/**
	 * Counts effect taps in the shared settings. On reaching usageLimit the counter restarts at 0
	 * and the active flag is cleared. With a limit of 3, for example, the 3rd and 6th taps trigger
	 * the reset. Because the test is >=, a limit of 0 or less triggers it on every tap.
	 */
	private void recordFilterUse(){
		appState.usageCount++;

		if(appState.usageCount >= appState.usageLimit){
			appState.usageCount =0;
			appState.setActive(getApplicationContext(), false);
		}

	}

	/**
	 * fromUser is ignored, so the setProgress call in onClick drives the adjuster just as dragging
	 * does. A render is requested even when there is no adjuster.
	 */
	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		if(intensityController != null) {
			intensityController.adjust(progress);
		}
		gpuImageView.requestRender();
	}

	/**
	 * Chooses, once per filter, the adjuster that knows which parameters of that filter class the
	 * slider should drive. hasAdjuster reports whether one was found, and adjust forwards the
	 * slider position to it.
	 */
	public static class IntensityController {

		private final IntensityAdjuster<? extends GPUImageFilter> adjuster;

		/**
		 * The instanceof checks run top to bottom and the first match wins. A subclass listed
		 * after a superclass branch would therefore get the superclass's adjuster. A filter that
		 * matches no branch gets none, and the seek bar is hidden for it.
		 */
		public IntensityController(final GPUImageFilter filter) {
			if(filter instanceof GPUImageSharpenFilter) {
				adjuster = new SharpenIntensity().bind(filter);
			} else if(filter instanceof GPUImageSepiaFilter) {
				adjuster = new SepiaIntensity().bind(filter);
			} else if(filter instanceof GPUImageContrastFilter) {
				adjuster = new ContrastIntensity().bind(filter);
			} else if(filter instanceof GPUImageGammaFilter) {
				adjuster = new GammaIntensity().bind(filter);
			} else if(filter instanceof GPUImageBrightnessFilter) {
				adjuster = new BrightnessIntensity().bind(filter);
			} else if(filter instanceof GPUImageSobelEdgeDetection) {
				adjuster = new SobelIntensity().bind(filter);
			}else if(filter instanceof GPUImageEmbossFilter) {
				adjuster = new EmbossIntensity().bind(filter);
			} else if(filter instanceof GPUImage3x3TextureSamplingFilter) {
				adjuster = new ZoomIntensity().bind(filter);
			} else if(filter instanceof GPUImageHueFilter) {
				adjuster = new HueIntensity().bind(filter);
			} else if(filter instanceof GPUImagePosterizeFilter) {
				adjuster = new PosterizeIntensity().bind(filter);
			} else if(filter instanceof GPUImagePixelationFilter) {
				adjuster = new PixelationIntensity().bind(filter);
			} else if(filter instanceof GPUImageSaturationFilter) {
				adjuster = new SaturationIntensity().bind(filter);
			} else if(filter instanceof GPUImageExposureFilter) {
				adjuster = new ExposureIntensity().bind(filter);
			} else if(filter instanceof GPUImageHighlightShadowFilter) {
				adjuster = new HighlightShadowIntensity().bind(filter);
			} else if(filter instanceof GPUImageMonochromeFilter) {
				adjuster = new MonochromeIntensity().bind(filter);
			} else if(filter instanceof GPUImageOpacityFilter) {
				adjuster = new ShadowIntensity().bind(filter);
			} else if(filter instanceof GPUImageRGBFilter) {
				adjuster = new RgbIntensity().bind(filter);
			} else if(filter instanceof GPUImageWhiteBalanceFilter) {
				adjuster = new WhiteBalanceIntensity().bind(filter);
			} else if(filter instanceof GPUImageVignetteFilter) {
				adjuster = new VignetteIntensity().bind(filter);
			} else if(filter instanceof GPUImageDissolveBlendFilter) {
				adjuster = new HalftoneIntensity().bind(filter);
			}  else if(filter instanceof GPUImageGaussianBlurFilter) {
				adjuster = new GaussianBlurIntensity().bind(filter);
			}  else if(filter instanceof GPUImageCrosshatchFilter) {
				adjuster = new CrosshatchIntensity().bind(filter);
			}else if(filter instanceof GPUImageBulgeDistortionFilter) {
				adjuster = new BulgeIntensity().bind(filter);
			} else if(filter instanceof GPUImageGlassSphereFilter) {
				adjuster = new OpacityIntensity().bind(filter);
			} else if(filter instanceof GPUImageHazeFilter) {
				adjuster = new OffsetIntensity().bind(filter);
			} else if(filter instanceof GPUImageSphereRefractionFilter) {
				adjuster = new EdgeWidthIntensity().bind(filter);
			} else if(filter instanceof GPUImageSwirlFilter) {
				adjuster = new ThresholdIntensity().bind(filter);
			} else if(filter instanceof GPUImageColorBalanceFilter) {
				adjuster = new ColorBalanceIntensity().bind(filter);
			} else if(filter instanceof GPUImageLevelsFilter) {
				adjuster = new LevelsIntensity().bind(filter);
			} else if(filter instanceof GPUImageBilateralFilter) {
				adjuster = new BilateralIntensity().bind(filter);
			}else if(filter instanceof GPUImageTransformFilter) {
				adjuster = new RotationIntensity().bind(filter);
			} else {
				adjuster = null;
			}
		}

		public boolean hasAdjuster() {
			return adjuster != null;
		}

		public void adjust(final int percentage) {
			if(adjuster != null) {
				adjuster.applyIntensity(percentage);
			}
		}

		/**
		 * Base class for every adjuster. bind stores the filter and returns this, so creating and
		 * binding fit in one expression.
		 */
		private abstract class IntensityAdjuster<T extends GPUImageFilter> {
			private T filter;

			/**
			 * The cast to T is unchecked because of erasure. It holds because each branch binds an
			 * adjuster only to a filter that passed the matching instanceof test. A mismatch would
			 * surface as a ClassCastException inside applyIntensity, not here.
			 */
			@SuppressWarnings("unchecked")
			public IntensityAdjuster<T> bind(final GPUImageFilter filter) {
				this.filter = (T) filter;
				return this;
			}

			public abstract void applyIntensity(int percentage);

			public T getFilter() {
				return filter;
			}

			/**
			 * Linear map in which 0 gives start and 100 gives end. Brightness, for example, maps
			 * -1 to 1, so 25 gives -0.5. Values outside 0 to 100 land outside start to end.
			 */
			protected float mapFloat(final int percentage, final float start, final float end) {
				return (end - start) * percentage / 100.0f + start;
			}

			/**
			 * Integer division truncates. For posterize, 1 to 50 at 50 gives 49*50/100 = 24, plus
			 * 1 = 25; at 0 it gives 1.
			 */
			protected int mapInt(final int percentage, final int start, final int end) {
				return (end - start) * percentage / 100 + start;
			}
		}

		/**
		 * The angle uses integer math: 50 gives 180 degrees, and 33 gives 118 because 118.8 is
		 * truncated. setRotateM fills the 16-element column-major matrix with a rotation about the
		 * z axis.
		 */
		private class RotationIntensity extends IntensityAdjuster<GPUImageTransformFilter> {
			@Override
			public void applyIntensity(final int percentage) {
				float transform[] = new float[16];
				Matrix.setRotateM(transform,0, 360*percentage/100, 0, 0, 1);
				getFilter().setTransform3D(transform);
			}
		}

		/**
		 * Maps the distance normalization factor from 0 to 15, so 50 gives 7.5.
		 */
		private class BilateralIntensity extends IntensityAdjuster<GPUImageBilateralFilter> {
			@Override
			public void applyIntensity(final int percentage) {
				getFilter().setDistanceNormalizationFactor(mapFloat(percentage, 0, 15f));
			}
		}

		/**
		 * Only the middle argument moves, from 0 to 1 (50 gives 0.5), with the first and last
		 * fixed at 0 and 1. createFilter starts it at 3.0, so the first change overwrites that
		 * value.
		 */
		private class LevelsIntensity extends IntensityAdjuster<GPUImageLevelsFilter> {
			@Override
			public void applyIntensity(final int percentage) {
				getFilter().setMin(0, mapFloat(percentage, 0, 1), 1);
			}
		}

		/**
		 * The three midtone channels shrink at different rates. At 50, red is 0.5, green uses 50/2
		 * = 25 and gives 0.25, and blue uses 50/3 = 16 after truncation and gives 0.16.
		 */
		private class ColorBalanceIntensity extends IntensityAdjuster<GPUImageColorBalanceFilter> {
			@Override
			public void applyIntensity(final int percentage) {
				getFilter().setMidtones(new float[]{(mapFloat(percentage, 0, 1f)), (mapFloat(percentage/2, 0, 1f)), (mapFloat(percentage/3, 0, 1f))});
			}
		}

		/**
		 * Maps the swirl filter's angle from 0 to 2, so 50 gives 1.0.
		 */
		private class ThresholdIntensity extends IntensityAdjuster<GPUImageSwirlFilter> {
			@Override
			public void applyIntensity(final int percentage) {
				getFilter().setAngle(mapFloat(percentage, 0, 2f));
			}
		}

		/**
		 * Maps the sphere refraction radius from 0 to 1.
		 */
		private class EdgeWidthIntensity extends IntensityAdjuster<GPUImageSphereRefractionFilter> {
			@Override
			public void applyIntensity(final int percentage) {
				getFilter().setRadius(mapFloat(percentage, 0, 1f));
			}
		}

		/**
		 * Moves only the vignette start, from 0 to 1. At 50 it goes from createFilter's 0.3 to
		 * 0.5, while the end stays at 0.75.
		 */
		private class VignetteIntensity extends IntensityAdjuster<GPUImageVignetteFilter> {
			@Override
			public void applyIntensity(final int percentage) {
				getFilter().setVignetteStart(mapFloat(percentage, 0, 1f));
			}
		}

		/**
		 * Maps the glass sphere radius from 0 to 1.
		 */
		private class OpacityIntensity extends IntensityAdjuster<GPUImageGlassSphereFilter> {
			@Override
			public void applyIntensity(final int percentage) {
				getFilter().setRadius(mapFloat(percentage, 0.0f, 1.0f));
			}
		}

		/**
		 * Radius and scale move together. At 50 the radius is 0.5 and the scale is 0; at 75 they
		 * are 0.75 and 0.5.
		 */
		private class BulgeIntensity extends IntensityAdjuster<GPUImageBulgeDistortionFilter> {
			@Override
			public void applyIntensity(final int percentage) {
				getFilter().setRadius(mapFloat(percentage, 0.0f, 1.0f));
				getFilter().setScale(mapFloat(percentage, -1.0f, 1.0f));
			}
		}

		/**
		 * Spacing and line width share one percentage, so the width always stays a tenth of the
		 * spacing. At 50 they are 0.03 and 0.003.
		 */
		private class CrosshatchIntensity extends IntensityAdjuster<GPUImageCrosshatchFilter> {
			@Override
			public void applyIntensity(final int percentage) {
				getFilter().setCrossHatchSpacing(mapFloat(percentage, 0.0f, 0.06f));
				getFilter().setLineWidth(mapFloat(percentage, 0.0f, 0.006f));
			}
		}

		/**
		 * Maps the blur size from 0 to 1.
		 */
		private class GaussianBlurIntensity extends IntensityAdjuster<GPUImageGaussianBlurFilter> {
			@Override
			public void applyIntensity(final int percentage) {
				getFilter().setBlurSize(mapFloat(percentage, 0.0f, 1.0f));
			}
		}

		/**
		 * Maps the blend mix from 0 to 1, so 50 mixes the two inputs equally.
		 */
		private class HalftoneIntensity extends IntensityAdjuster<GPUImageDissolveBlendFilter> {
			@Override
			public void applyIntensity(final int percentage) {
				getFilter().setMix(mapFloat(percentage, 0.0f, 1f));
			}
		}

		/**
		 * Temperature runs from 2000 to 8000, so 50 gives 5000, the same value createFilter starts
		 * with.
		 */
		private class WhiteBalanceIntensity extends IntensityAdjuster<GPUImageWhiteBalanceFilter> {
			@Override
			public void applyIntensity(final int percentage) {
				getFilter().setTemperature(mapFloat(percentage, 2000f, 8000.0f));
			}
		}

		/**
		 * Scales only the red channel, from 0 to 1. Green and blue keep the 1.0 given in
		 * createFilter.
		 */
		private class RgbIntensity extends IntensityAdjuster<GPUImageRGBFilter> {
			@Override
			public void applyIntensity(final int percentage) {
				getFilter().setRed(mapFloat(percentage, 0f, 1.0f));
			}
		}

		/**
		 * Maps opacity from 0 to 1.
		 */
		private class ShadowIntensity extends IntensityAdjuster<GPUImageOpacityFilter> {
			@Override
			public void applyIntensity(final int percentage) {
				getFilter().setOpacity(mapFloat(percentage, 0, 1.0f));
			}
		}

		/**
		 * Maps intensity from 0 to 1. createFilter starts it at 1.0, so a change to 50 halves it.
		 */
		private class MonochromeIntensity extends IntensityAdjuster<GPUImageMonochromeFilter> {
			@Override
			public void applyIntensity(final int percentage) {
				getFilter().setIntensity(mapFloat(percentage, 0, 1.0f));
			}
		}

		/**
		 * Distance and slope both run from -0.3 to 0.3, so 50 sets both to 0.
		 */
		private class OffsetIntensity extends IntensityAdjuster<GPUImageHazeFilter> {
			@Override
			public void applyIntensity(final int percentage) {
				getFilter().setDistance(mapFloat(percentage, -0.3f, 0.3f));
				getFilter().setSlope(mapFloat(percentage, -0.3f, 0.3f));
			}
		}

		/**
		 * Both values run from 0 to 1 from the same percentage. createFilter starts shadows at 0
		 * and highlights at 1, and 50 sets both to 0.5.
		 */
		private class HighlightShadowIntensity extends IntensityAdjuster<GPUImageHighlightShadowFilter> {
			@Override
			public void applyIntensity(final int percentage) {
				getFilter().setShadows(mapFloat(percentage, 0.0f, 1.0f));
				getFilter().setHighlights(mapFloat(percentage, 0.0f, 1.0f));
			}
		}

		/**
		 * Maps exposure from -10 to 10, so 50 gives 0 and 60 gives 2.
		 */
		private class ExposureIntensity extends IntensityAdjuster<GPUImageExposureFilter> {

			@Override
			public void applyIntensity(final int percentage) {
				getFilter().setExposure(mapFloat(percentage, -10.0f, 10.0f));
			}
		}

		/**
		 * Maps saturation from 0 to 2, so 50 gives 1.0, the value createFilter uses.
		 */
		private class SaturationIntensity extends IntensityAdjuster<GPUImageSaturationFilter> {
			@Override
			public void applyIntensity(final int percentage) {
				getFilter().setSaturation(mapFloat(percentage, 0, 2f));

			}
		}

		/**
		 * Maps the sampling line size from 0 to 5.
		 */
		private class ZoomIntensity extends IntensityAdjuster<GPUImage3x3TextureSamplingFilter> {
			@Override
			public void applyIntensity(final int percentage) {
				getFilter().setLineSize(mapFloat(percentage, 0f, 5f));

			}
		}

		/**
		 * Uses mapInt because the level count is whole. 0 gives 1 level and 100 gives 50.
		 */
		private class PosterizeIntensity extends IntensityAdjuster<GPUImagePosterizeFilter> {
			@Override
			public void applyIntensity(final int percentage) {
				getFilter().setColorLevels(mapInt(percentage, 1, 50));

			}
		}

		/**
		 * Maps emboss intensity from 0 to 4, so 50 gives 2.
		 */
		private class EmbossIntensity extends IntensityAdjuster<GPUImageEmbossFilter> {
			@Override
			public void applyIntensity(final int percentage) {
				getFilter().setIntensity(mapFloat(percentage, 0, 4f));
			}
		}

		/**
		 * Maps the edge line size from 0 to 5, so 50 gives 2.5.
		 */
		private class SobelIntensity extends IntensityAdjuster<GPUImageSobelEdgeDetection> {
			@Override
			public void applyIntensity(final int percentage) {
				getFilter().setLineSize(mapFloat(percentage, 0, 5f));
			}
		}

		/**
		 * Maps sepia intensity from 0 to 2, so 50 gives 1.0.
		 */
		private class SepiaIntensity extends IntensityAdjuster<GPUImageSepiaFilter> {
			@Override
			public void applyIntensity(final int percentage) {
				getFilter().setIntensity(mapFloat(percentage, 0.0f, 2.0f));
			}
		}

		/**
		 * Maps brightness from -1 to 1, so 50 gives 0, the value createFilter starts with.
		 */
		private class BrightnessIntensity extends IntensityAdjuster<GPUImageBrightnessFilter> {
			@Override
			public void applyIntensity(final int percentage) {
				getFilter().setBrightness(mapFloat(percentage, -1.0f, 1.0f));
			}
		}

		/**
		 * Maps gamma from 0 to 3. 50 gives 1.5, while createFilter starts at 2.0, which the slider
		 * reaches at about 67.
		 */
		private class GammaIntensity extends IntensityAdjuster<GPUImageGammaFilter> {
			@Override
			public void applyIntensity(final int percentage) {
				getFilter().setGamma(mapFloat(percentage, 0f, 3f));
			}
		}

		/**
		 * Maps hue from 0 to 360 degrees. 50 gives 180, while createFilter starts at 90, which the
		 * slider reaches at 25.
		 */
		private class HueIntensity extends IntensityAdjuster<GPUImageHueFilter> {
			@Override
			public void applyIntensity(final int percentage) {
				getFilter().setHue(mapFloat(percentage, 0, 360f));
			}
		}

		/**
		 * Maps pixel size from 1 to 100, so 50 gives 50.5.
		 */
		private class PixelationIntensity extends IntensityAdjuster<GPUImagePixelationFilter> {
			@Override
			public void applyIntensity(final int percentage) {
				getFilter().setPixel(mapFloat(percentage, 1f, 100f));
			}
		}

		/**
		 * Maps contrast from 0 to 2. 50 gives 1.0, half of createFilter's 2.0.
		 */
		private class ContrastIntensity extends IntensityAdjuster<GPUImageContrastFilter> {
			@Override
			public void applyIntensity(final int percentage) {
				getFilter().setContrast(mapFloat(percentage, 0f, 2.0f));
			}
		}

		/**
		 * Maps sharpness from -4 to 4. 50 gives 0, and createFilter's 2 corresponds to 75.
		 */
		private class SharpenIntensity extends IntensityAdjuster<GPUImageSharpenFilter> {
			@Override
			public void applyIntensity(final int percentage) {
				getFilter().setSharpness(mapFloat(percentage, -4f, 4f));
			}
		}
	}
	/**
	 * Returns a new filter with starting parameters on each call. The context is used only to read
	 * the tone curve and lookup resources. Every FilterType constant has a case, so the exception
	 * is reached only if a constant is added without one.
	 */
	private static GPUImageFilter createFilter(final Context context, final FilterType type) {


		GPUImageFilter filter = null;
		switch (type) {
		case CONTRAST:
			filter = new GPUImageContrastFilter(2.0f);
			break;
		case GAMMA:
			filter = new GPUImageGammaFilter(2.0f);
			break;
		case INVERT:
			filter = new GPUImageColorInvertFilter();
			break;
		case HUE:
			filter = new GPUImageHueFilter(90.0f);
			break;
		case PIXELATION:
			filter = new GPUImagePixelationFilter();
			break;
		case BRIGHTNESS:
			filter = new GPUImageBrightnessFilter(0.0f);
			break;
		case SEPIA:
			filter = new GPUImageSepiaFilter();
			break;
		case GRAYSCALE:
			filter = new GPUImageGrayscaleFilter();
			break;
		case SHARPEN:
			filter = new GPUImageSharpenFilter();
			((GPUImageSharpenFilter) filter).setSharpness(2.f);
			break;
		case SOBEL_EDGE_DETECTION:
			filter = new GPUImageSobelEdgeDetection();
			break;
		case THREE_X_THREE_CONVOLUTION:
			// The kernel weights the right column against the left, with the middle row counted
			// twice, so it responds to brightness changes from left to right.
			filter = new GPUImage3x3ConvolutionFilter();
			((GPUImage3x3ConvolutionFilter) filter).setConvolutionKernel(new float[]{
					-1f,  0f,  1f,
					-2f,  0f,  2f,
					-1f,  0f,  1f});
			break;
		case EMBOSS:
			filter = new GPUImageEmbossFilter();
			break;
		case POSTERIZE:
			filter = new GPUImagePosterizeFilter();
			break;
		case FILTER_GROUP:

			// The group runs its filters in list order: contrast, then directional Sobel edges,
			// then grayscale.
			List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
			filters.add(new GPUImageContrastFilter());
			filters.add(new GPUImageDirectionalSobelEdgeDetectionFilter());
			filters.add(new GPUImageGrayscaleFilter());
			filter = new GPUImageFilterGroup(filters);
			break;
		case SATURATION:
			filter = new GPUImageSaturationFilter(1.0f);
			break;
		case EXPOSURE:
			filter = new GPUImageExposureFilter(0.0f);
			break;
		case HIGHLIGHT_SHADOW:
			// Starts with shadows at 0 and highlights at 1.
			filter = new GPUImageHighlightShadowFilter(0.0f, 1.0f);
			break;
		case MONOCHROME:
			// Full intensity with an RGBA tint colour.
			filter = new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f});
			break;
		case RGB:
			filter = new GPUImageRGBFilter(1.0f, 1.0f, 1.0f);
			break;
		case WHITE_BALANCE:
			// Temperature 5000 with tint 0, which matches the slider's midpoint.
			filter = new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);
			break;
		case VIGNETTE:
			// The centre is given in normalized coordinates, so 0.5 and 0.5 is the middle of the
			// image. The vignette colour is black, starting at 0.3 and ending at 0.75.
			PointF centerPoint = new PointF();
			centerPoint.x = 0.5f;
			centerPoint.y = 0.5f;
			filter = new GPUImageVignetteFilter(centerPoint, new float[] { 0.0f, 0.0f, 0.0f }, 0.3f, 0.75f);
			break;
		case TONE_CURVE:
			// Reads the curve points from a raw resource stream when the filter is built.
			filter = new GPUImageToneCurveFilter();
			((GPUImageToneCurveFilter) filter).setFromCurveFileInputStream(context.getResources()
					.openRawResource(R.raw.tone_cuver_sample));
			break;
		case LOOKUP_AMATORKA:
			// Decodes the drawable into the bitmap that the lookup filter uses as its colour
			// table.
			filter = new GPUImageLookupFilter();
			((GPUImageLookupFilter) filter).setBitmap(BitmapFactory
					.decodeResource(context.getResources(),
							R.drawable.lookup_amatorka));
			break;
		case GAUSSIAN_BLUR:
			filter = new GPUImageGaussianBlurFilter();
			break;
		case CROSSHATCH:
			filter = new GPUImageCrosshatchFilter();
			break;
		case BOX_BLUR:
			filter = new GPUImageBoxBlurFilter();
			break;
		case DILATION:
			filter = new GPUImageDilationFilter();
			break;
		case SKETCH:
			filter = new GPUImageSketchFilter();
			break;
		case FALSE_COLOR:
			filter = new GPUImageFalseColorFilter();
			break;
		case BULGE_DISTORTION:
			filter = new GPUImageBulgeDistortionFilter();
			break;
		case LAPLACIAN:
			filter = new GPUImageLaplacianFilter();
			break;
		case COLOR_BALANCE:
			filter = new GPUImageColorBalanceFilter();
			break;
		case LEVELS_FILTER_MIN:
			filter = new GPUImageLevelsFilter();
			((GPUImageLevelsFilter) filter).setMin(0.0f, 3.0f, 1.0f);
			break;
		case HALFTONE:
			filter = new GPUImageHalftoneFilter();
			break;
		default:
			throw new IllegalStateException("No filter of that type!");
		}

		return filter;

	}

	/**
	 * The order of the constants has no effect. filterTypes alone ties each constant to a
	 * thumbnail position.
	 */
	private enum FilterType {
		CONTRAST, GRAYSCALE, SHARPEN, SEPIA, SOBEL_EDGE_DETECTION, THREE_X_THREE_CONVOLUTION, FILTER_GROUP, EMBOSS, POSTERIZE
		, GAMMA, BRIGHTNESS, INVERT, HUE, PIXELATION,SATURATION, EXPOSURE, HIGHLIGHT_SHADOW, MONOCHROME, RGB
		, WHITE_BALANCE, VIGNETTE, TONE_CURVE, LOOKUP_AMATORKA, GAUSSIAN_BLUR, CROSSHATCH, BOX_BLUR, DILATION
		, SKETCH, BULGE_DISTORTION, LAPLACIAN, FALSE_COLOR, COLOR_BALANCE, LEVELS_FILTER_MIN, HALFTONE
	}
	/**
	 * Left empty because the interface requires it. Intensity is applied on every progress change,
	 * not when the touch ends.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * getPackageInfo throws NameNotFoundException when the package is absent, and that exception
	 * is the only signal used. GET_ACTIVITIES only widens the returned info, which is ignored.
	 */
	private boolean isWhatsappInstalled() {

		boolean whatsappInstalled;
		PackageManager packageManager = getPackageManager();
		try {
			packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
			whatsappInstalled = true;
		} catch (NameNotFoundException e) {
			whatsappInstalled = false;
		}
		return whatsappInstalled;

	}
}

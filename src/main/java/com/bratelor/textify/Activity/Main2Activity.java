/*
 * Builds a text-on-image editor: a background ImageView sits under a draggable text layer inside
 * image_layout, and a tab strip swaps in one of five fragments whose callbacks come back here to
 * change the background, font, texture, size, rotation or colour. The static textView and
 * defaultRotation, plus editTextView and deleteText, point at the most recently added text layer,
 * so every control acts on that layer. Saving renders image_layout into a bitmap through
 * createImage, shows it in a preview, then hands it to MyTask, which writes a JPEG off the main
 * thread and registers it with the media store. Ads load in addInit only when the stored removal
 * flag is not set, and an interstitial is offered after each save attempt. onCreate runs init
 * before setUpTabLayout because the first fragment is given drawableList as its argument.
 */
package com.bratelor.textify.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.bratelor.textify.Fragments.AdjustFragment;
import com.bratelor.textify.Fragments.AppConstants;
import com.bratelor.textify.Fragments.BackgroundFragment;
import com.bratelor.textify.Fragments.FontFragment;
import com.bratelor.textify.Fragments.ShadowFragment;
import com.bratelor.textify.Fragments.TextureFragment;
import com.bratelor.textify.R;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;

/**
 * Implements the four fragment listener interfaces; each callback compares its type argument with
 * the static Background, Font or Texture codes and ignores calls carrying another code.
 */
public class Main2Activity extends AppCompatActivity implements BackgroundFragment.OnBackgroundFragmentInteractionListener,
        FontFragment.OnFontFragmentInteractionListener, TextureFragment.OnTextureFragmentInteractionListener, AdjustFragment.OnAdjustFragmentInteractionListener {

    private static final String TAG = "FAN ADS";
    /**
     * SharedPreferences file and key read by addInit; while the key is absent or false, ads are
     * created and loaded.
     */
    private static final String REMOVE_PREF = "remove_pref";
    private static final String AD_REMOVED_KEY = "ad_removed";
    /**
     * True while the inline preview from saveDialogShown is attached to mainLayout; onBackPressed
     * reads it to remove the preview instead of finishing.
     */
    private boolean saveImageLayoutShown = false;
    private View saveImageLayout = null;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    private String name = "";
    /**
     * Offset from the finger's raw screen position to the dragged view's top-left corner, captured
     * on ACTION_DOWN so the grab point stays under the finger.
     */
    float dX;
    float dY;
    /**
     * Records which fragment last opened the image picker, so onActivityResult knows whether the
     * picked image becomes the background (cropped first) or a text texture.
     */
    int temptype = Background;
    /**
     * Type codes the fragments send back and the callbacks compare against.
     */
    public static int Shadows = 4, Background = 1,Texture = 3,Font = 2;
    RelativeLayout mainLayout;
    private boolean adshown1 = false;
    private boolean adshown2 = false;
    /**
     * Set only when READ and WRITE storage permission are both granted, or when the permission
     * answer grants the first of them; saveDialogShown checks it before showing its preview.
     */
    boolean granted1 = false;
    /**
     * Request code matched in onRequestPermissionsResult to recognise the answer to this
     * activity's storage request.
     */
    private static final int STORAGE_PERMISSION_CODE = 123;
    private FrameLayout frameLayout;

    private TabLayout tabLayout;
    /**
     * Current background bitmap, from either a built-in drawable or a cropped picked image.
     */
    private Bitmap backBitmap;
    private Uri filePath;
    /**
     * Resource ids gathered in init by field name; a fragment's reported position indexes into
     * these lists.
     */
    private List<Integer> drawableList;
    private List<Integer> textureList;
    public static final int PICK_IMAGE = 1;
    private Typeface typeface;

    /**
     * Rotation in degrees of the current text layer; changed in steps of 2 by
     * increaseDecreaseClick and set directly by AdjustFragment.
     */
    public static int defaultRotation;
    /**
     * TextView of the newest text layer; showEditTextDialog reassigns it when a layer is added.
     */
    public static TextView textView;
    /**
     * Text size in dp, starting at 60 and changed in steps of 2 by the size buttons or set
     * directly by AdjustFragment.
     */
    private int textViewSize = 60;
    /**
     * Last file handed back by MyTask.
     */
    private File path;
    private SharedPreferences sharedPreferences2;
    /**
     * Stays false unless the stored preference says ads were removed.
     */
    private boolean removedAdsStatus = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new layer starts unrotated, so the rotation kept from an earlier screen is reset.
        defaultRotation = 0;
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_second);
        getSupportActionBar().hide();
        // The permission request is asynchronous; setup continues and the answer arrives later in
        // onRequestPermissionsResult.
        requestStoragePermission();

        mainLayout = (RelativeLayout)findViewById(R.id.container);
        init();
        setUpTabLayout();
        addInit();


        // Dragging moves the layer view editTextView rather than the TextView itself; returning
        // false leaves the event unconsumed by the listener.
        editTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                moveOnScreen(v, event);
                return false;
            }
        });
        // setOnClickListener, even with null, marks the view clickable, so its own touch handling
        // consumes ACTION_DOWN; because onTouch returns false, without this the view would not
        // receive the ACTION_MOVE events the drag depends on.
        editTextView.setOnClickListener(null);

    }

    /**
     * Reads the ad-removal flag, then only when ads are not removed creates a banner (90 high on
     * tablets, 50 otherwise) inside banner_container and starts loading an interstitial that
     * showAd can display after a save.
     */
    private void addInit() {

        sharedPreferences2 = getSharedPreferences(REMOVE_PREF, MODE_PRIVATE);


        if (sharedPreferences2.contains(AD_REMOVED_KEY)) {
            removedAdsStatus = sharedPreferences2.getBoolean(AD_REMOVED_KEY, false);


        }


        if(!removedAdsStatus) {
            boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
            mAdView = new com.facebook.ads.AdView(this, getResources().getString(R.string.fan_banner_id), isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = (LinearLayout)findViewById(R.id.banner_container);
            adContainer.addView(mAdView);
            mAdView.loadAd();
            mInterstitialAd =
                    new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fan_interstitial_id));
            mInterstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // An interstitial can be shown once per load, so it is reloaded after
                    // dismissal to be ready for the next save.
                    mInterstitialAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d(TAG, "onLoggingImpression");
                }
            });
            // CacheFlag.VIDEO asks the ads library to also cache video content for this
            // interstitial.
            mInterstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
        }
        Log.d("AdRem",String.valueOf(removedAdsStatus));



    }

    /**
     * On ACTION_DOWN it stores the offset; on ACTION_MOVE it places the view at the finger
     * position plus that offset. Example: a view at x=100 pressed at rawX=150 gives dX=-50, and
     * moving the finger to rawX=220 puts the view at x=170. Duration 0 applies the move at once;
     * other actions are ignored.
     */
    private void moveOnScreen(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                dX = v.getX() - event.getRawX();
                dY = v.getY() - event.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                v.animate()
                        .x(event.getRawX() + dX)
                        .y(event.getRawY() + dY)
                        .setDuration(0)
                        .start();
                break;
            }
            default:
                return ;

        }
    }

    /**
     * Commits BackgroundFragment into frameLayout directly at start-up, then on each tab selection
     * replaces it with the fragment for positions 0 to 4, storing it in the shared fragment field
     * that increaseDecreaseClick checks.
     */
    private void setUpTabLayout() {
        tabLayout=(TabLayout)findViewById(R.id.tab_layout);
        frameLayout = (FrameLayout)findViewById(R.id.frameLayout);

        // Zero height hides the selected-tab underline.
        tabLayout.setSelectedTabIndicatorHeight(0);
        fragment = BackgroundFragment.newInstance();
        Bundle bundle=new Bundle();
        // The cast holds because init builds these lists as ArrayList, which putIntegerArrayList
        // requires.
        bundle.putIntegerArrayList(AppConstants.BACKGROUND_FRAGMENT_EXTRAS_KEY,(ArrayList<Integer>) drawableList);
        fragment.setArguments(bundle);

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                switch (tab.getPosition()){
                    case 0:
                        fragment = BackgroundFragment.newInstance();
                        Bundle bundle=new Bundle();
                        bundle.putIntegerArrayList(AppConstants.BACKGROUND_FRAGMENT_EXTRAS_KEY,(ArrayList<Integer>) drawableList);
                        fragment.setArguments(bundle);
                        break;
                    case 1:
                        fragment = FontFragment.newInstance();
                        Bundle bundle1=new Bundle();
                        bundle1.putStringArrayList(AppConstants.FONT_FRAGMENT_EXTRAS_KEY,(ArrayList<String>) fontList);
                        fragment.setArguments(bundle1);
                        break;
                    case 2:
                        fragment = TextureFragment.newInstance();
                        Bundle bundle2=new Bundle();
                        bundle2.putIntegerArrayList(AppConstants.TEXTURE_FRAGMENT_EXTRAS_KEY,(ArrayList<Integer>) textureList);
                        fragment.setArguments(bundle2);
                        break;
                    case 3:
                        fragment = AdjustFragment.newInstance();
                        break;
                    case 4:
                        fragment = ShadowFragment.newInstance();
                        break;
                }

                FragmentTransaction fragmentTransaction =
                        getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frameLayout, fragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                fragmentTransaction.commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * These fields track the current text layer and are rebound to each new layer by
     * showEditTextDialog.
     */
    ImageView deleteText;
    ImageView imageView;
    RelativeLayout imageLayout;
    View targetView;
    View editTextView;
    List<String> fontList;

    /**
     * Binds the views, takes a non-empty "name" extra as the starting text, builds the 31 font
     * asset paths, collects background and texture drawables, then applies one random index to
     * both the font and the background.
     */
    private void init() {
        targetView = findViewById(R.id.image_layout);
        deleteText = (ImageView) findViewById(R.id.delete_text);
        imageLayout = (RelativeLayout) findViewById(R.id.image_layout);

        // editTextView is read when the icon is clicked, not when this listener is made, so the
        // click removes whatever layer the field points at then.
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ViewManager) editTextView.

                        getParent()).
                        removeView(editTextView);
            }
        });
        editTextView = findViewById(R.id.edit_text_view);


        textView=(TextView)findViewById(R.id.name);
        imageView=(ImageView)findViewById(R.id.imageview);

        // name starts as "", so the layout's text is replaced only by a present, non-empty extra.
        if(getIntent().hasExtra("name")){
            name = getIntent().getExtras().getString("name");
        }
        if(name.length()>0){
            textView.setText(name);
        }

        fontList=new ArrayList<>();
        // Produces paths csfont0.ttf to csfont30.ttf; font positions from FontFragment index this
        // list.
        for(int i=0;i<31;i++){
            fontList.add("font/csfont"+i+".ttf");
        }
        drawableList=new ArrayList<>();
        textureList=new ArrayList<>();

        // Collect background and texture drawables by their resource names
        Field [] drawableFields = R.drawable.class.getDeclaredFields();
        R.drawable drawableResources =  new R.drawable();
        int resourceId;
        for (Field f : drawableFields) {
            try
            {
                // Any field whose name contains the substring is taken; list order follows
                // getDeclaredFields, which the reflection API leaves unspecified.
                if(f.getName().contains("myback")){
                    resourceId =  f.getInt(drawableResources);
                    drawableList.add(resourceId);
                }else if(f.getName().contains("texturemy")){
                    resourceId =  f.getInt(drawableResources);
                    textureList.add(resourceId);
                }
            }
            catch (Exception e)
            {
                // Any reflection failure leaves init at once, skipping the random font and
                // background below.
                return;
            }
        }

        // nextInt(30)+1 yields 1 to 30, and the same index picks both the font and the background
        // drawable.
        int rand=new Random().nextInt(30)+1;
        typeface=Typeface.createFromAsset(getAssets(), fontList.get(rand));
        textView.setTypeface(typeface);
        backBitmap=((BitmapDrawable)getResources().getDrawable(drawableList.get(rand))).getBitmap();
        imageView.setImageBitmap(backBitmap);
    }

    /**
     * Shows the interstitial only when ads are not removed, it was created, and it has finished
     * loading; otherwise does nothing.
     */
    private void showAd() {
        if (! removedAdsStatus && mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();

            adshown1=true;
        }
    }

    /**
     * Handles two flows: an image picked from the gallery, and the cropper's result. A pick for
     * the background is sent to CropImage, whose result returns here with
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE and becomes the background; a pick for a texture is tiled
     * over the text at once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null ){
            filePath = data.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                if(temptype==Background)
                {
                    CropImage.activity(data.getData())
                            .start(this);
                }
                else
                {
                    // Same repeating-shader setup as a built-in texture in
                    // onTextureFragmentInteraction.
                    BitmapShader mShader=new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                    textView.getPaint().setShader(mShader);

                }

            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    // The cropped image replaces both the shown background and backBitmap.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    imageView.setImageBitmap(bitmap);
                    backBitmap = bitmap;
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
    }


    /**
     * Returns true only when both storage permissions are already granted; otherwise asks for both
     * and returns false, and the answer arrives asynchronously in onRequestPermissionsResult.
     */
    private boolean requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            granted1=true;

            return true;
        }

        //If the app has not the permission then asking for the permission
        ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
        return false;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode == STORAGE_PERMISSION_CODE)
        {
            // granted1 follows grantResults[0], the result for READ_EXTERNAL_STORAGE as ordered in
            // the request.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                showToast("  Permission granted now you can download the image.  ");
                granted1=true;
            }
            else {
                granted1=false;
                showToast("  Oops you just denied the permission you cannont download image.  ");
            }
        }
    }

    /**
     * Shows an inline save preview over the editor when storage permission is held, otherwise
     * requests it. The delete icon and layer outline are cleared before createImage so they are
     * not drawn into the picture; only devices above LOLLIPOP get them back on save or cancel.
     */
    public void saveDialogShown(View view) {
        if(granted1)
        {
            saveImageLayout = getLayoutInflater().inflate(R.layout.dialog_layout,null);
            TextView cancelTxt = (TextView) saveImageLayout.findViewById(R.id.cancel);
            TextView saveTxt = (TextView) saveImageLayout.findViewById(R.id.save);
            ImageView imageShow = (ImageView) saveImageLayout.findViewById(R.id.pic);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                deleteText.setImageDrawable(null);
                editTextView.setBackground(null);

            }
            else
            {
                deleteText.setImageResource(android.R.color.transparent);
                deleteText.setBackground(null);
                editTextView.setBackground(null);
            }
            imageShow.setImageBitmap(createImage());

            saveTxt.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.KITKAT)
                @Override
                public void onClick(View view) {

                    // createImage runs again here on the main thread, because view drawing must
                    // happen there, and the icon is still hidden; only the file writing moves to
                    // MyTask.
                    new MyTask().execute(createImage());

                    mainLayout.removeView(saveImageLayout);
                    saveImageLayoutShown = false;
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {

                        deleteText.setBackgroundResource(R.drawable.ic_cross_flat);
                        editTextView.setBackgroundResource(R.drawable.textview_shape);
                    }

                }
            });

            cancelTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainLayout.removeView(saveImageLayout);
                    saveImageLayoutShown = false;
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {

                        deleteText.setBackgroundResource(R.drawable.ic_cross_flat);
                        editTextView.setBackgroundResource(R.drawable.textview_shape);
                    }
                }
            });


            // The preview fills mainLayout and covers the editor until save, cancel or back
            // removes it.
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            rl.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
            rl.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
            mainLayout.addView(saveImageLayout,rl);
            saveImageLayoutShown = true;






        }
        else
        {
            requestStoragePermission();
        }

    }


    /**
     * Writes bitmaps[0] as a quality-100 JPEG named SN_<n>.jpg in a Textify folder under external
     * storage. It reports 0 for success or 1 for any exception through publishProgress, and
     * onPostExecute passes the file to notifyMediaStoreScanner.
     */
    private class MyTask extends AsyncTask<Bitmap,Integer,File> {
        @Override
        protected File doInBackground(Bitmap... bitmaps) {
            File photo = null;
            try {
                String mPath = Environment.getExternalStorageDirectory().toString() + "/Textify";

                File file = new File(mPath);
                if (!file.exists()) {
                    // A failure here surfaces when the FileOutputStream is opened and is reported
                    // as progress 1.
                    file.mkdirs();

                }
                Random rand = new Random();
                int rand_int1 = rand.nextInt(10000);

                // The file number starts at 45 + 0..9999 and counts up past names that earlier
                // images hold, so none of them is overwritten.
                int sample = 45 + rand_int1;
                photo = new File(file.getAbsolutePath(), "SN_"+sample+".jpg");
                // Example: rand_int1 of 0 gives 45; with SN_45.jpg and SN_46.jpg present, the loop
                // settles on SN_47.jpg.
                while (photo.exists())
                    photo = new File(file.getAbsolutePath(), "SN_"+(++sample)+".jpg");

                try (FileOutputStream fileOutputStream = new FileOutputStream(photo)) {
                    // compress reports a failed write, such as a full storage, by returning false.
                    if (!bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream))
                        throw new IOException("JPEG not written");
                    fileOutputStream.flush();
                }

                // publishProgress delivers to onProgressUpdate on the main thread, where the toast
                // and ad can be shown.
                publishProgress(0);
            } catch (Exception e) {
                e.printStackTrace();
                publishProgress(1);
            }

            return photo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(File s) {
            super.onPostExecute(s);
            // Runs on the main thread after doInBackground returns.
            path=s;
            notifyMediaStoreScanner(path);
        }



        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Both outcomes offer the interstitial; only the toast text and the order differ.
            if(values[0] == 0)
            {

                showToast("  Image Saved.  ");
                showAd();
            }
            else if(values[0] == 1)
            {
                showAd();
                showToast("  Saving error !!  ");

            }

        }
    }

    /**
     * Cancels the previous toast so a quick run of messages replaces it instead of queuing, then
     * restyles the default toast view when one exists.
     */
    private void showToast(String message) {
        if (toast!=null)
            toast.cancel();
        toast = Toast.makeText(this,message,Toast.LENGTH_SHORT);
        View view = toast.getView();
        // A text toast has no view on Android 11+ when the app targets 30 or more; it shows plain.
        if (view != null) {
            //To change the Background of Toast
            view.setBackgroundResource(R.drawable.circle);
            // android.R.id.message is the platform's message TextView inside the default toast
            // layout.
            TextView text = (TextView) view.findViewById(android.R.id.message);
            text.setTextColor(Color.WHITE);
        }
        toast.show();
    }

    /**
     * AlertDialog form of the save preview; it clears the delete icon and the textView background,
     * not editTextView's, before rendering, and restores them on save or cancel only above
     * LOLLIPOP.
     */
    public void showSaveDialog(View view){


        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            deleteText.setImageDrawable(null);
            textView.setBackground(null);

        }
        else
        {
            deleteText.setImageResource(android.R.color.transparent);
            deleteText.setBackground(null);
            textView.setBackground(null);
        }

        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        LayoutInflater inflater=getLayoutInflater();
        View dialogView=inflater.inflate(R.layout.dialog_layout,null);
        builder.setView(dialogView);
        final AlertDialog dialog=builder.create();
        TextView save=(TextView)dialogView.findViewById(R.id.save);
        TextView cancel=(TextView)dialogView.findViewById(R.id.cancel);
        ImageView pic = (ImageView)dialogView.findViewById(R.id.pic);

        pic.setImageBitmap(createImage());

        save.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {

                new MyTask().execute(createImage());

                dialog.dismiss();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {

                    deleteText.setBackgroundResource(R.drawable.ic_cross_flat);
                    textView.setBackgroundResource(R.drawable.textview_shape);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {

                    deleteText.setBackgroundResource(R.drawable.ic_cross_flat);
                    textView.setBackgroundResource(R.drawable.textview_shape);
                }
            }
        });

        dialog.show();
    }

    /**
     * Asks for text in a non-cancelable dialog so only its two buttons close it. Save clears the
     * current layer's outline and icon, inflates a new layer into imageLayout and rebinds
     * textView, deleteText and editTextView to it, so later font, size, rotation and colour
     * changes affect only the new layer.
     */
    public void showEditTextDialog(View view){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        LayoutInflater inflater=getLayoutInflater();
        View dialogView=inflater.inflate(R.layout.edittext_dialog,null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        final AlertDialog dialog=builder.create();
        TextView save=(TextView)dialogView.findViewById(R.id.save);
        final EditText editText=(EditText)dialogView.findViewById(R.id.editTextNew);

        TextView cancel=(TextView)dialogView.findViewById(R.id.cancel);
        save.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {


                // This runs on the old layer while the fields still point at it, so that layer
                // keeps no visible outline or icon.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    deleteText.setImageDrawable(null);
                    editTextView.setBackground(null);

                }
                else
                {
                    editTextView.setBackground(null);
                    deleteText.setImageResource(android.R.color.transparent);
                    deleteText.setBackground(null);
                }

                deleteText.setImageResource(android.R.color.transparent);

                View newView = LayoutInflater.from(

                        Main2Activity.this).inflate(R.layout.textview_layout, null, false);

                // Inflated with a null root and added without params, the layer gets
                // RelativeLayout's default WRAP_CONTENT params and appears at the top-left until
                // dragged.
                imageLayout.addView(newView);

                textView=(TextView) newView.findViewById(R.id.name);
                deleteText=(ImageView) newView.findViewById(R.id.delete_text);
                editTextView=newView.findViewById(R.id.edit_text_view);
                // Same drag and clickable setup as the first layer gets in onCreate.
                editTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        moveOnScreen(v,event);
                        return false;
                    }
                });

                deleteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((ViewManager) editTextView.

                                getParent()).
                                removeView(editTextView);
                    }
                });
                editTextView.setOnClickListener(null);
                // Empty input yields a layer with empty text.
                textView.setText(editText.getText().toString());
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Size buttons add or remove 2 dp, never going below 2 (4 goes to 2, then stops). Rotate-up is
     * refused at 360 or more, rotate-down at 1 or less, so from 0 the first decrease does nothing
     * and 358 can still reach 360. When AdjustFragment is showing, its control is updated through
     * onSizeChange with code 1 for size or 2 for rotation.
     */
    public void increaseDecreaseClick(View view) {
        int choice=0;
        if(view.getId()==R.id.iv_size_increase){
            textViewSize += 2 ;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textViewSize);
            choice=1;
        } else if(view.getId()==R.id.iv_size_reduce){
            if(textViewSize > 2){
                textViewSize-=2;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textViewSize);
                choice=1;
            }
        }
        else if(view.getId()==R.id.iv_rotate_increase){
            if(defaultRotation >= 360)
                return;
            defaultRotation+=2;

            // Rotation is applied to the whole layer view, while size applies only to the
            // TextView.
            editTextView.setRotation(defaultRotation);
            choice=2;
        }
        else if(view.getId()==R.id.iv_rotate_reduce){
            if(defaultRotation<=1)
                return;
            defaultRotation-=2;
            editTextView.setRotation(defaultRotation);
            choice=2;
        }
        if(choice==1){
            if(fragment instanceof AdjustFragment)
                ((AdjustFragment)fragment).onSizeChange(textViewSize,1);
        }else if(choice==2){
            if(fragment instanceof AdjustFragment)
                ((AdjustFragment)fragment).onSizeChange(defaultRotation,2);
        }

    }

    /**
     * Pre-fills the dialog with the current layer's text and writes the edited text back on save;
     * unlike showEditTextDialog, it adds no layer.
     */
    public void editCurrentText(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.edittext_dialog, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        TextView save = (TextView) dialogView.findViewById(R.id.save);
        final EditText editText = (EditText) dialogView.findViewById(R.id.editTextNew);
        editText.setText(textView.getText().toString());
        TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
        save.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                textView.setText(editText.getText().toString());
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Fragment last placed in frameLayout; fragmentManager and fragmentTransaction serve only the
     * first commit in setUpTabLayout, and toast holds the last toast so showToast can cancel it.
     */
    Fragment fragment = null;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    Toast toast;

    /**
     * Adds the saved file to the MediaStore images collection and broadcasts a scan request for
     * its path so gallery apps list it; a FileNotFoundException from insertImage is printed and
     * the broadcast is then skipped.
     */
    public final void notifyMediaStoreScanner(final File file) {
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    file.getAbsolutePath(), file.getName(), null);
            this.getApplication()
                    .sendBroadcast(
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Blur radius is a tenth of the text size in pixels, so 120 px text gets a radius of 12. Mask
     * filters on text are drawn on a software layer, since hardware-accelerated drawing skips them
     * on many API levels.
     */
    protected void applyBlurMaskFilter(TextView tv, BlurMaskFilter.Blur blurStyle) throws Exception {
        float radius = tv.getTextSize() / 10;
        BlurMaskFilter filter = new BlurMaskFilter(radius,blurStyle);
        tv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        tv.getPaint().setMaskFilter(filter);
    }


    @Override
    public void onBackgroundFragmentInteraction(Integer id, Integer position, int type) {
        // temptype is set before the picker opens, so a picked image is routed to the cropper as a
        // background.
        temptype = Background;
        Log.d("Tag Back", position+" "+id+" ");
        if(type==Background)
        {
            // Position 0 opens the gallery; any other position indexes drawableList for a built-in
            // background.
            if(position==0){
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent,"Select Picture"), PICK_IMAGE);
            }else {
                backBitmap=((BitmapDrawable)getResources().getDrawable(drawableList.get(position))).getBitmap();
                imageView.setImageBitmap(backBitmap);
            }
        }
    }

    @Override
    public void onFontFragmentInteraction(Integer id, Integer position, int type) {
        Log.d("Tag Font", position+" "+id+" ");
        if(type==Font)
        {
            // position indexes fontList, valid from 0 to 30.
            typeface=Typeface.createFromAsset(getAssets(), fontList.get(position));
            textView.setTypeface(typeface);
        }
    }

    @Override
    public void onTextureFragmentInteraction(Integer id, Integer position, int type) {
        // Setting temptype to Texture makes onActivityResult tile a picked image over the text
        // instead of cropping it.
        temptype = Texture;
        Log.d("Tag Texture", position+" "+id+" ");
        if(type==Texture)
        {
            if(position==0){
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent,"Select Picture"), PICK_IMAGE);
            }else{
                // Built-in textures are decoded from the resource id the fragment sends, whereas
                // backgrounds use the position; REPEAT tiles the bitmap across the glyphs until a
                // colour choice clears the shader.
                Bitmap myBitmap=BitmapFactory.decodeResource(getResources(), id);
                BitmapShader mShader=new BitmapShader(myBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                textView.getPaint().setShader(mShader);
            }

        }
    }

    /**
     * type 1 sets size in dp and type 2 rotation, both also kept in their fields; type 3 takes
     * position as an index into materialColorList and type 4 as a raw colour int. choice 1 colours
     * the text and clears its shader so the colour shows; choice 2 clears the background image so
     * the colour fills the ImageView.
     */
    @Override
    public void onAdjustFragmentInteraction(int type,int position,int choice) {
        if(type==1){
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,position);
            textViewSize=position;
        }else if(type==2){
            editTextView.setRotation(position);
            defaultRotation=position;
        }
        else if(type==3){
            if(choice==1){
                textView.setTextColor(Color.parseColor(AppConstants.materialColorList[position]));
                textView.getPaint().setShader(null);
            }else if(choice==2){
                imageView.setImageBitmap(null);
                imageView.setBackgroundColor(Color.parseColor(AppConstants.materialColorList[position]));
            }
        }else if(type==4){
            if(choice==1){
                textView.setTextColor(position);
                textView.getPaint().setShader(null);
            }else if(choice==2){
                imageView.setImageBitmap(null);
                imageView.setBackgroundColor(position);
            }
        }
    }


    /**
     * With the inline preview showing, the first back press removes it and the next finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if(saveImageLayoutShown)
        {
            if(saveImageLayout!=null)
                mainLayout.removeView(saveImageLayout);
            saveImageLayoutShown = false;
        }
        else
        {
            finish();
        }
    }

    /**
     * Draws image_layout at its current size into an ARGB_8888 bitmap, 4 bytes per pixel, so a
     * 1080 by 1080 layout takes about 4.7 MB. The layout must already be measured, as createBitmap
     * throws IllegalArgumentException for a zero width or height.
     */
    private Bitmap createImage() {
        Bitmap bitmap = null;
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.image_layout);
        bitmap = Bitmap.createBitmap(relativeLayout.getWidth(),
                relativeLayout.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bitmap);
        relativeLayout.draw(c);

        return bitmap;
    }


    /**
     * Releases both ad objects before super.onDestroy; nulling the interstitial makes showAd's
     * check fail afterwards.
     */
    @Override
    protected void onDestroy() {


        // Destroy an InterstitialAd
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
        // Destroy an AdView
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
        super.onDestroy();
    }

}

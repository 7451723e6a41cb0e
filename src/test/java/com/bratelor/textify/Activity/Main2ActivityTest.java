/*
 * Drives Main2Activity through its own views under Robolectric. start builds and sets up the
 * activity, and the helpers click by text or id, pick tabs, reach a row's item and drag seek bars
 * as a finger would. The checks then read the static Main2Activity.textView and the background
 * ImageView. Each click and tab change idles the main looper afterwards, so posted work such as
 * fragment transactions has run before anything is asserted. Native graphics mode gives bitmaps
 * real pixels, which the background, crop and JPEG checks compare.
 */
package com.bratelor.textify.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bratelor.textify.Fragments.AppConstants;
import com.bratelor.textify.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Main2ActivityTest {

    /**
     * Overwritten by every start, so the helpers always act on the newest activity; the launcher
     * test starts two.
     */
    private Main2Activity activity;

    private Main2Activity start(Intent intent) {
        // setup() takes the activity through create, start, resume and first layout, so views and
        // fragments are in place when the test begins.
        activity = Robolectric.buildActivity(Main2Activity.class, intent).setup().get();
        return activity;
    }

    private static void idle() {
        // With the paused looper, posted messages wait until this runs them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(String word) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text that contains the word, ignoring case; the first match
        // is clicked, and no match throws IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Tab indexes as these tests use them: 0 background, 1 font, 2 texture, 3 adjust, 4 shadow.
     */
    private void tab(int tab) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        idle();
    }

    private View item(int tab, int position) {
        tab(tab);
        // Relies on the tab's fragment view being frameLayout's first child and a RecyclerView, as
        // ItemListFragment makes it.
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.frameLayout)).getChildAt(0);
        // Returns null for a position not laid out yet, so only items on screen can be reached.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void drag(int barId, int progress) {
        // Calls the hidden ProgressBar.setProgressInternal with fromUser true and no animation,
        // because setProgress reports fromUser false and the Adjust tab would ignore it.
        ReflectionHelpers.callInstanceMethod(activity.findViewById(barId), "setProgressInternal",
                ClassParameter.from(int.class, progress), ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, false));
    }

    private TextView text() {
        return Main2Activity.textView;
    }

    private Bitmap background() {
        // Fails with ClassCastException unless the image view holds a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageview)).getDrawable()).getBitmap();
    }

    /** Answers the gallery request that the tab's item 0 started with a picked image. */
    private Intent pickImage(int tab) throws Exception {
        // Cleared so that the next started activity read below is the chooser that item 0 opens.
        shadowOf(activity).clearNextStartedActivities();
        item(tab, 0).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // A chooser wraps the real request in EXTRA_INTENT, so the GET_CONTENT intent is taken
        // from there.
        Intent get = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        // The picked image is a 40 by 20 red PNG written to a temp file and returned by its file
        // Uri.
        File picked = File.createTempFile("picked", ".png");
        Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is matched to the chooser intent, so it reaches the activity with the request
        // code the activity used.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        return chooser.intent;
    }

    @Test
    public void opensFromTheLauncherWithAFontABackgroundAndTheBanner() {
        // A launcher start should show the default text, a non-default typeface, a background
        // bitmap and one banner, and request read then write storage.
        start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals("Textify", text().getText().toString());
        assertNotNull(text().getTypeface());
        assertNotSame(Typeface.DEFAULT, text().getTypeface());
        assertTrue(background().getWidth() > 0);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.banner_container)).getChildCount());
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        // A second start with a "name" extra replaces the default text.
        start(new Intent().putExtra("name", "Hello"));
        assertEquals("Hello", text().getText().toString());
    }

    @Test
    public void showsNoBannerWhenAdsAreRemoved() {
        // Written with commit before start, so the preference is set when the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("remove_pref", Context.MODE_PRIVATE)
                .edit().putBoolean("ad_removed", true).commit();
        start(null);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.banner_container)).getChildCount());
    }

    @Test
    public void dragsTheLayerWithAFinger() {
        start(null);
        View layer = activity.findViewById(R.id.edit_text_view);
        float x = layer.getX(), y = layer.getY();
        // The finger moves from (10, 10) to (60, 90), so the layer should move 50 in x and 80 in
        // y, within half a pixel.
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 90, 0));
        idle();
        assertEquals(x + 50, layer.getX(), 0.5f);
        assertEquals(y + 80, layer.getY(), 0.5f);
    }

    @Test
    public void addsALayerThatBecomesTheCurrentOneAndDeletesIt() {
        start(null);
        ViewGroup image = (ViewGroup) activity.findViewById(R.id.image_layout);
        View first = activity.findViewById(R.id.edit_text_view);
        click("Add");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTextNew)).setText("Second");
        dialog.findViewById(R.id.save).performClick();
        assertFalse(dialog.isShowing());
        // The new layer is added last, at index 2, taking the count from 2 to 3, and the earlier
        // layer loses its background as it stops being current.
        assertEquals(3, image.getChildCount());
        assertEquals("Second", text().getText().toString());
        assertNull(first.getBackground());

        View second = image.getChildAt(2);
        second.findViewById(R.id.delete_text).performClick();
        assertEquals(2, image.getChildCount());
        // Deleting the new layer leaves the first one where it was, at index 1.
        assertSame(first, image.getChildAt(1));
    }

    @Test
    public void editsTheCurrentText() {
        start(null);
        click("Edit");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText edit = (EditText) dialog.findViewById(R.id.editTextNew);
        assertEquals("Textify", edit.getText().toString());
        edit.setText("Changed");
        dialog.findViewById(R.id.save).performClick();
        assertEquals("Changed", text().getText().toString());
    }

    @Test
    public void deletesTheFirstLayer() {
        start(null);
        // Deleting the only layer removes the view found by edit_text_view while the background
        // image stays.
        click(R.id.delete_text);
        assertNull(activity.findViewById(R.id.edit_text_view));
        assertNotNull(activity.findViewById(R.id.imageview));
    }

    @Test
    public void savesAJpegFromThePreviewOverlay() throws Exception {
        // Granted before start, so Save goes straight to the preview overlay.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start(null);
        click("Save");
        assertNotNull(activity.findViewById(R.id.pic));
        // While the overlay shows, the current layer has no background, so none is drawn into the
        // saved image.
        assertNull(activity.findViewById(R.id.edit_text_view).getBackground());
        // Every name that the random number can give is taken by an earlier image.
        File folder = new File(Environment.getExternalStorageDirectory(), "Textify");
        folder.mkdirs();
        // Names SN_45 to SN_10044 make 10000 empty files, so after the save the folder holds 10001
        // and exactly one file has content.
        for (int n = 45; n <= 10044; n++)
            new File(folder, "SN_" + n + ".jpg").createNewFile();
        // Runs AsyncTask work on the calling thread, so the save has finished when the click
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        click(R.id.save);
        assertNull(activity.findViewById(R.id.pic));
        // Closing the overlay gives the current layer its background back.
        assertNotNull(activity.findViewById(R.id.edit_text_view).getBackground());
        File[] files = folder.listFiles();
        assertEquals(10001, files.length);
        File saved = null;
        // assertNull(saved) fails if a second non-empty file appears, so exactly one image was
        // written.
        for (File file : files)
            if (file.length() > 0) { assertNull(saved); saved = file; }
        assertTrue(saved.getName().matches("SN_\\d+\\.jpg"));
        try (FileInputStream in = new FileInputStream(saved)) {
            // Every JPEG begins with the bytes FF D8.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        // The toast text is compared exactly, spaces included.
        assertEquals("  Image Saved.  ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelAndBackCloseTheOverlayAndBackThenFinishes() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start(null);
        click("Save");
        click(R.id.cancel);
        assertNull(activity.findViewById(R.id.pic));
        click("Save");
        // The first back only closes the overlay; only the second finishes the activity.
        activity.onBackPressed();
        assertNull(activity.findViewById(R.id.pic));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savingWithoutThePermissionAsksForItAgain() {
        start(null);
        // The activity asks for permission at start, so a different request object after Save
        // shows it asked again.
        Object asked = shadowOf(activity).getLastRequestedPermission();
        click("Save");
        assertNull(activity.findViewById(R.id.pic));
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void toastsThePermissionAnswer() {
        start(null);
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Answers are fed in directly, first both granted and then both denied, and each answer's
        // toast is checked.
        activity.onRequestPermissionsResult(123, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Permission granted"));
        activity.onRequestPermissionsResult(123, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().contains("denied"));
    }

    @Test
    public void backgroundTabSetsAPresetAndACroppedGalleryImage() throws Exception {
        start(null);
        // The third background item is set, and its thumbnail's top-left pixel must match the
        // background's.
        View preset = item(0, 2);
        preset.performClick();
        assertEquals(((BitmapDrawable) preset.getBackground()).getBitmap().getPixel(0, 0), background().getPixel(0, 0));

        Bitmap before = background();
        pickImage(0);
        // On the background tab the picked image goes to the cropper with
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        // Creating the cropper is enough for it to set RESULT_OK; that result is then passed back
        // to the activity as the crop's answer.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        // Compared by identity, so any new bitmap passes.
        assertNotSame(before, background());
    }

    @Test
    public void fontTabSetsTheTypeface() {
        start(null);
        Typeface before = text().getTypeface();
        item(1, 3).performClick();
        assertNotSame(before, text().getTypeface());
    }

    @Test
    public void textureTabTilesAPresetAndAGalleryImageOntoTheText() throws Exception {
        start(null);
        item(2, 2).performClick();
        // A texture shows as a BitmapShader on the text's paint.
        BitmapShader preset = (BitmapShader) text().getPaint().getShader();
        assertNotNull(preset);
        pickImage(2);
        // Unlike the background tab, a texture from the gallery is applied without a crop step.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(text().getPaint().getShader() instanceof BitmapShader);
        assertNotSame(preset, text().getPaint().getShader());
    }

    @Test
    public void adjustTabSetsSizeAndRotationWithinTheButtonsBounds() {
        start(null);
        float density = activity.getResources().getDisplayMetrics().density;
        tab(3);
        SeekBar sizeBar = (SeekBar) activity.findViewById(R.id.size_bar);
        SeekBar rotationBar = (SeekBar) activity.findViewById(R.id.rotation_bar);
        // The bar starts at the text size in dp, rounded, so the default text is 60 dp.
        assertEquals(60, sizeBar.getProgress());
        drag(R.id.size_bar, 30);
        assertEquals(30 * density, text().getTextSize(), 0.01f);
        // One tap takes 30 to 32 and moves the bar to match.
        click(R.id.iv_size_increase);
        assertEquals(32 * density, text().getTextSize(), 0.01f);
        assertEquals(32, sizeBar.getProgress());
        drag(R.id.size_bar, 2);
        // At 2 the reduce button changes nothing, so 2 is its lower bound.
        click(R.id.iv_size_reduce);
        assertEquals(2 * density, text().getTextSize(), 0.01f);

        View layer = activity.findViewById(R.id.edit_text_view);
        drag(R.id.rotation_bar, 358);
        assertEquals(358, layer.getRotation(), 0);
        click(R.id.iv_rotate_increase);
        // Two taps from 358 end at 360 and, further down, two taps from 2 end at 0: the rotation
        // buttons keep to 0 through 360, and the bar follows.
        click(R.id.iv_rotate_increase);
        assertEquals(360, layer.getRotation(), 0);
        assertEquals(360, rotationBar.getProgress());
        drag(R.id.rotation_bar, 2);
        click(R.id.iv_rotate_reduce);
        click(R.id.iv_rotate_reduce);
        assertEquals(0, layer.getRotation(), 0);
        assertEquals(0, rotationBar.getProgress());
    }

    @Test
    public void adjustTabColoursTheTextAndTheBackground() {
        start(null);
        // A texture is set first so the swatch can be seen to clear the shader.
        item(2, 2).performClick();
        tab(3);
        ((ViewGroup) activity.findViewById(R.id.text_colors)).getChildAt(2).performClick();
        // Child 2 of the text row is materialColorList[2], since AdjustFragment adds one swatch
        // per colour in order.
        assertEquals(Color.parseColor(AppConstants.materialColorList[2]), text().getCurrentTextColor());
        assertNull(text().getPaint().getShader());
        ((ViewGroup) activity.findViewById(R.id.background_colors)).getChildAt(3).performClick();
        ImageView imageView = (ImageView) activity.findViewById(R.id.imageview);
        // A background swatch removes the image's bitmap and puts the colour in the image view's
        // background instead.
        assertNull(background());
        assertEquals(Color.parseColor(AppConstants.materialColorList[3]), ((ColorDrawable) imageView.getBackground()).getColor());

        drag(R.id.text_hue_bar, 120);
        // Hue 120 at full saturation and value is 0xFF00FF00, Color.GREEN; hue 240 below gives
        // Color.BLUE.
        assertEquals(Color.GREEN, text().getCurrentTextColor());
        drag(R.id.background_hue_bar, 240);
        assertEquals(Color.BLUE, ((ColorDrawable) imageView.getBackground()).getColor());
    }

    @Test
    public void shadowTabPutsAShadowOnAndTakesItOff() {
        start(null);
        tab(4);
        drag(R.id.shadow_radius_bar, 10);
        drag(R.id.shadow_offset_bar, 5);
        // Radius 10 and offset 5 show as shadow radius 10 and Dx 5; radius 0 then removes the
        // shadow.
        assertEquals(10, text().getShadowRadius(), 0);
        assertEquals(5, text().getShadowDx(), 0);
        drag(R.id.shadow_radius_bar, 0);
        assertEquals(0, text().getShadowRadius(), 0);
    }
}

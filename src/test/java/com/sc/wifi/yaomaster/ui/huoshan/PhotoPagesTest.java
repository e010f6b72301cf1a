/*
 * Runs the photo features end to end with native graphics: from MainActivity's photo tab, through
 * a feature's intro page, a confirm and the storage permission answer, to the picture picker and
 * the feature page, where results come back as bitmaps judged by their centre pixel. Results land
 * in the pages' fields, read through getters or by reflection, and tests poll them with waitFor
 * because they arrive later. Other tests cover the camera path, a rejected request, the live
 * photo, the request signature built through ImageTaskClient's private steps, and
 * RoundedCornersTransform.
 */
package com.sc.wifi.yaomaster.ui.huoshan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.sc.wifi.yaomaster.R;
import com.sc.wifi.yaomaster.ui.MainActivity;
import com.sc.wifi.yaomaster.ui.huoshan.camera.HmcSelectPictureBaseVMActivity;
import com.sc.wifi.yaomaster.ui.huoshan.dialog.HmcRXMHFailDialog;
import com.sc.wifi.yaomaster.ui.huoshan.page.BbfxActivity;
import com.sc.wifi.yaomaster.ui.huoshan.page.FunctionalDisplayActivity;
import com.sc.wifi.yaomaster.ui.huoshan.page.HzpActivity;
import com.sc.wifi.yaomaster.ui.huoshan.page.LzpxfActivity;
import com.sc.wifi.yaomaster.ui.huoshan.page.RxtxActivity;
import com.sc.wifi.yaomaster.ui.huoshan.page.SYHSRxmhPictureHcActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

import app.device.system.info.util.CacheSpUtil;
import app.device.system.info.util.KeyStore;
import app.gallavex.api.ImageTaskClient;
import app.gallavex.api.RoundedCornersTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import shell.Phone;
import shell.StandIns;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPagesTest {
    @Rule
    public final StandIns standIns = new StandIns();
    private final Phone phone = new Phone();
    private File photo;

    @Before
    public void setUp() throws Exception {
        // Storage permissions are granted up front and a blue picture is made, whose file path the
        // saving test compares with the saved template.
        StandIns.config("all_is_show", "false");
        phone.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        photo = phone.picture("blue", 0x3366CC);
    }

    /** The photo tab's feature, its intro's "use now", then the gallery's newest picture. */
    private void pickFor(String feature) {
        openPicker(feature);
        phone.click("iv_choose_pic");
    }

    /** The photo tab's feature and its intro's "use now": the picture picker. */
    private void openPicker(String feature) {
        phone.start(new Intent(phone.app(), MainActivity.class));
        phone.click("tv_tab_photo");
        phone.click(feature);
        phone.click("tv_functional_display_immediate_use");
        phone.click("tv_sure");
        // answerPermissions must report true and the picker must then be on top, or the calling
        // test stops here.
        assertTrue(phone.answerPermissions(true));
        assertTrue(phone.top() instanceof HmcSelectPictureBaseVMActivity);
    }

    /**
     * For example a 100 by 200 bitmap reads pixel (50, 100); with even sizes integer division
     * picks the right and lower of the two middle columns and rows.
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void aPortraitEffectIsMadeFromThePickedPhotoAndSaved() {
        // Spelled out step by step, unlike pickFor, so the intro page's title can be checked on
        // the way.
        phone.start(new Intent(phone.app(), MainActivity.class));
        phone.click("tv_tab_photo");
        phone.click("tv_careme_feature");
        assertTrue(phone.top() instanceof FunctionalDisplayActivity);
        assertEquals("人像特效", phone.text("functional_display_title"));
        phone.click("tv_functional_display_immediate_use");
        phone.click("tv_sure");
        assertTrue(phone.answerPermissions(true));
        phone.click("iv_choose_pic");

        RxtxActivity page = (RxtxActivity) phone.top();
        phone.click("rl_picture_rxtx_prs");
        // getBitmap1 stays null until the service answers, so the test polls for up to 10000 ms.
        assertTrue(phone.waitFor(() -> page.getBitmap1() != null, 10000));
        // the white square in the middle comes back coloured by the service
        assertNotEquals(0xFFFFFFFF, centre(page.getBitmap1()));
        assertEquals(View.VISIBLE, phone.view("view_select_1").getVisibility());

        // Saving finishes the page, shows a toast and puts the new file's path first in the
        // templates list; that file decodes as an image and its path differs from the picked
        // photo's.
        phone.click("tv_picture_bbfx_save");
        assertTrue(page.isFinishing());
        assertEquals("保存完成", phone.toast());
        List<String> templates = CacheSpUtil.getInstance().getList("templates");
        Bitmap saved = BitmapFactory.decodeFile(templates.get(0));
        assertNotNull(saved);
        assertNotEquals(photo.getAbsolutePath(), templates.get(0));
    }

    @Test
    public void aHairstyleShowsThenTheOriginalRestores() {
        pickFor("百变发型");
        BbfxActivity page = (BbfxActivity) phone.top();
        phone.click("rl_picture_bbfx_liuhai");
        assertTrue(phone.waitFor(() -> page.getBitmap1() != null, 10000));
        assertEquals(View.VISIBLE, phone.view("view_select_1").getVisibility());

        // 400 ms pass between the style tap and the original tap.
        phone.pass(400);
        // Choosing the original moves the selection marker from view_select_1 to view_select_0.
        phone.click("rl_picture_bbfx_yuantu");
        assertEquals(View.VISIBLE, phone.view("view_select_0").getVisibility());
        assertEquals(View.GONE, phone.top().findViewById(R.id.view_select_1).getVisibility());
        // the original saves as a copy, the style's result stays cached
        assertNotNull(page.getBitmap1());
    }

    @Test
    public void eachComicStyleGivesItsOwnPicture() {
        pickFor("漫画脸");
        RxtxActivity comic = (RxtxActivity) phone.top();
        // The two styles fill separate fields, bitmap1 and bitmap2, and their centre colours must
        // differ.
        phone.click("rl_picture_rxtx_prs");
        assertTrue(phone.waitFor(() -> comic.getBitmap1() != null, 10000));
        phone.pass(400);
        phone.click("rl_picture_rxtx_3dkt");
        assertTrue(phone.waitFor(() -> comic.getBitmap2() != null, 10000));
        assertNotEquals(centre(comic.getBitmap1()), centre(comic.getBitmap2()));
    }

    @Test
    public void eachMergeTemplateGivesItsOwnPicture() throws Exception {
        pickFor("人像融合");
        SYHSRxmhPictureHcActivity merge = (SYHSRxmhPictureHcActivity) phone.top();
        // result is private, so it is read by reflection through get.
        Field result = SYHSRxmhPictureHcActivity.class.getDeclaredField("result");
        result.setAccessible(true);
        phone.click("tv_hc_type_0");
        assertTrue(phone.waitFor(() -> get(result, merge) != null, 10000));
        int first = centre(get(result, merge));
        phone.pass(400);
        phone.click("tv_hc_type_1");
        // The field still holds the first template's bitmap, so non-null alone would pass at once;
        // the wait also needs its centre colour to change from first.
        assertTrue(phone.waitFor(() -> get(result, merge) != null && centre(get(result, merge)) != first, 10000));
        // Neither result may be plain white at the centre.
        assertNotEquals(0xFFFFFFFF, first);
        assertNotEquals(0xFFFFFFFF, centre(get(result, merge)));
    }

    @Test
    public void thePickersCameraOpensTheFeatureWithTheNewPhotoAndCancelStays() throws Exception {
        openPicker("人像年龄变换");
        // Backing out of the camera leaves the picker on top; the second camera trip takes a
        // picture, and the feature page opens with that file's path in the imageUri extra.
        phone.click("iv_choose_camera");
        phone.back();
        assertTrue(phone.top() instanceof HmcSelectPictureBaseVMActivity);
        phone.click("iv_choose_camera");
        File selfie = phone.shutter(true);
        assertTrue(phone.top() instanceof LzpxfActivity);
        assertEquals(selfie.getPath(), phone.top().getIntent().getStringExtra("imageUri"));
    }

    @Test
    public void aMergeTakesANewPhotoInPlaceOfThePickedOne() throws Exception {
        pickFor("人像融合");
        SYHSRxmhPictureHcActivity merge = (SYHSRxmhPictureHcActivity) phone.top();
        // Taking a new photo goes through a confirm and a permission answer; the shutter's file
        // path then replaces the private imageUri field.
        phone.click("tv_hc_take_photo");
        phone.click("tv_sure");
        assertTrue(phone.answerPermissions(true));
        File selfie = phone.shutter(true);
        Field imageUri = SYHSRxmhPictureHcActivity.class.getDeclaredField("imageUri");
        imageUri.setAccessible(true);
        assertEquals(selfie.getPath(), imageUri.get(merge));
    }

    /**
     * Rewraps the checked IllegalAccessException as unchecked so the call fits inside waitFor's
     * lambdas.
     */
    private static Bitmap get(Field field, Object page) {
        try {
            return (Bitmap) field.get(page);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aRejectedRequestShowsTheFailDialog() {
        // With this secret key the request is rejected: the page shows HmcRXMHFailDialog, its
        // button dismisses it, and bitmap2 stays null.
        KeyStore.put("ak", "standin-ak");
        KeyStore.put("sk", "not-the-secret");
        pickFor("漫画脸");
        phone.click("rl_picture_rxtx_3dkt");
        assertTrue(phone.waitFor(() -> phone.dialog() instanceof HmcRXMHFailDialog, 10000));
        phone.click("tv_fail_sure");
        assertNull(phone.dialog());
        assertNull(((RxtxActivity) phone.top()).getBitmap2());
    }

    @Test
    public void theLivePhotoShowsAfterTheCheck() {
        pickFor("活照片");
        assertTrue(phone.top() instanceof HzpActivity);
        // The result view does not exist right after the tap; after 2200 ms it does, and its
        // drawable must arrive within 10000 ms more.
        phone.click("tv_hzp_make");
        assertNull(phone.top().findViewById(R.id.iv_hzp_result));
        phone.pass(2200);
        ImageView result = phone.top().findViewById(R.id.iv_hzp_result);
        assertNotNull(result);
        assertTrue(phone.waitFor(() -> result.getDrawable() != null, 10000));
    }

    /**
     * Calls the five private preparation steps by reflection in this order, each looked up with no
     * parameters, then returns buildAuthorization's header string.
     */
    private static String sign(ImageTaskClient client) throws Exception {
        for (String step : new String[]{"applyTaskConfig", "encodeImage", "encodeTemplate", "computeBodyHash", "prepareRequest"}) {
            Method m = ImageTaskClient.class.getDeclaredMethod(step);
            m.setAccessible(true);
            m.invoke(client);
        }
        Method m = ImageTaskClient.class.getDeclaredMethod("buildAuthorization");
        m.setAccessible(true);
        return (String) m.invoke(client);
    }

    private static ImageTaskClient client(String secret) {
        ImageTaskClient client = new ImageTaskClient();
        // The request time is fixed so two clients with equal inputs sign identically.
        client.screenUtils.date = "20261216T101500Z";
        client.accessKey = "standin-ak";
        client.secretKey = secret;
        // Task type, image and extra parameter are fixed too, leaving the secret as the only input
        // the tests vary.
        client.taskType = 8;
        client.imageBase64 = "aW1hZ2U=";
        client.extraParam = "1";
        return client;
    }

    @Test
    public void theSignatureDependsOnlyOnTheInputTimeAndSecret() throws Exception {
        String first = sign(client("standin-sk"));
        assertEquals(first, sign(client("standin-sk")));
        // The credential scope carries the access key and the day of the fixed time; the 64 hex
        // digits are the 32-byte HMAC-SHA256 result.
        assertTrue(first, first.matches("HMAC-SHA256 Credential=standin-ak/20261216/cn-north-1/cv/request, "
                + "SignedHeaders=content-type;host;x-content-sha256;x-date, Signature=[0-9a-f]{64}"));
        // A different secret alone changes the header.
        assertNotEquals(first, sign(client("other-sk")));
    }

    @Test
    public void roundedCornersFitTheSourceKeepTheirRadiusAndKeyTheCache() throws Exception {
        RoundedCornersTransform transform = new RoundedCornersTransform(phone.app(), 10);
        BitmapPool pool = Glide.get(phone.app()).getBitmapPool();
        Bitmap tall = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        tall.eraseColor(Color.BLUE);
        // a square target takes a square from inside the portrait source
        Bitmap first = transform.transform(phone.app(), BitmapResource.obtain(tall, pool), 50, 50).get();
        assertEquals(100, first.getWidth());
        // the next image through the same transform gets the same corners
        Bitmap second = transform.transform(phone.app(), BitmapResource.obtain(tall, pool), 50, 50).get();
        // sameAs compares size, config and pixel data, so equal corners mean identical bitmaps.
        assertTrue(first.sameAs(second));
        // another radius is another disk cache entry
        MessageDigest ten = MessageDigest.getInstance("SHA-256");
        MessageDigest twenty = MessageDigest.getInstance("SHA-256");
        // Each digest receives what the transform's key writes; radius 10 and radius 20 must leave
        // different SHA-256 results.
        transform.updateDiskCacheKey(ten);
        new RoundedCornersTransform(phone.app(), 20).updateDiskCacheKey(twenty);
        assertFalse(Arrays.equals(ten.digest(), twenty.digest()));
    }
}

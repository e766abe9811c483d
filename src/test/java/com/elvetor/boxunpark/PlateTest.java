/*
 * Tests the user's plate screens through the Me tab's plate list, with the plates seeded on the
 * server account before login. Binding is driven key by key on the plate keyboard, and each result
 * is handed back to the list with `returnResult` before the list is checked. Verification runs a
 * photo through the rule dialog, album pick, crop screen and recognition request, then the licence
 * check. Tests steer the recognised plate through `api.plates.licencePlate` and read the outcome
 * from dialogs, the list, `Me.info()` and the server's car records.
 */
package com.elvetor.boxunpark;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.elvetor.boxunpark.index.MainActivity;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.view.activity.UIAddEditLicence;
import com.elvetor.boxunpark.view.activity.UIDriverImageCrop;
import com.elvetor.boxunpark.view.activity.UILicenceManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user's plates: list, bind, unbind; the car-ownership check from a photo of the
 * driving licence.
 */
public class PlateTest extends AppTest {

    /**
     * The account whose plates every test seeds and reads back.
     */
    private static final String PHONE = "13800000401";

    /** Logs in from the start with the plates bound, then opens 我的车牌 from the Me tab. */
    private UILicenceManager openPlates(String... plates) {
        for (String plate : plates) {
            JsonObject car = new JsonObject();
            car.addProperty("carNumber", plate);
            car.addProperty("colorType", "1");
            car.addProperty("carNormalType", "0");
            // Each seeded plate starts with `authStatus` "0", the value the failed-check test
            // expects to find unchanged.
            car.addProperty("authStatus", "0");
            api.accounts.register(PHONE).cars.add(car);
        }
        MainActivity main = startLoggedIn(PHONE);
        closeDialogs();
        click(main, R.id.rb_me);
        // The size before the tap marks where to start looking, so only a car list request made
        // after opening the screen ends the wait.
        int calls = api.calls().size();
        click(main, R.id.rl_menu_car_num);
        UILicenceManager list = next(main, UILicenceManager.class);
        waitUntil(() -> api.calls().subList(calls, api.calls().size()).contains("GET app/user/car/list"));
        idle();
        return list;
    }

    private UIAddEditLicence openAdd(UILicenceManager list) {
        list.findViewById(R.id.tv_add_licence).performClick();
        UIAddEditLicence add = next(list, UIAddEditLicence.class);
        // The add screen fills its colour grid from this dictionary request, so waiting for it
        // lets the grid be tapped.
        waitForCall("GET app/message/dictType/car_color_type");
        return add;
    }

    /** Types on the plate keyboard, key by key. */
    private void typePlate(UIAddEditLicence add, String plate) {
        KeyboardView keyboard = add.findViewById(R.id.keyboard_view);
        // `getOnKeyboardActionListener` is protected on `KeyboardView`, so it is called by
        // reflection.
        KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(keyboard, "getOnKeyboardActionListener");
        for (char c : plate.toCharArray()) {
            // Each character is sent as its own key code, with no key code array.
            keys.onKey(c, null);
        }
    }

    private RecyclerView rows(Activity list) {
        // Idles first so pending list updates are laid out before rows are read.
        idle();
        return list.findViewById(R.id.rcl_licence);
    }

    @Test
    public void bindTwoPlatesRefusingABadOne() {
        UILicenceManager list = openPlates();
        UIAddEditLicence add = openAdd(list);
        typePlate(add, "京A1234");
        click(add, R.id.tv_submit);
        // "京A1234" is refused with a dialog, and no bind request is sent.
        assertTrue(dialogText().contains("您输入的车牌号不正确"));
        assertFalse(api.calls().contains("POST app/user/bind"));

        // The field keeps the refused text, so one more "5" makes "京A12345", which is accepted.
        typePlate(add, "5");
        click(add, R.id.tv_submit);
        waitUntil(add::isFinishing);
        returnResult(add, list);

        add = openAdd(list);
        typePlate(add, "沪BD12345");
        ((GridView) add.findViewById(R.id.gv_car_color)).getChildAt(2).findViewById(R.id.rb).performClick();
        click(add, R.id.tv_submit);
        waitUntil(add::isFinishing);
        returnResult(add, list);

        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        String shown = text(rows(list));
        assertTrue(shown, shown.contains("京A12345\n蓝牌") && shown.contains("沪BD12345\n绿牌"));
        assertEquals(2, Me.info().licences.size());
        assertEquals("3", Me.info().licences.get(1).getColorType());
    }

    @Test
    public void bindingAPlateAlreadyBoundShowsTheServersRefusal() {
        UILicenceManager list = openPlates("京A12345");
        UIAddEditLicence add = openAdd(list);
        typePlate(add, "京A12345");
        click(add, R.id.tv_submit);
        waitForCall("POST app/user/bind");
        // The server's refusal leaves the add screen open with submit enabled again, and the
        // account still holds one car.
        assertTrue(dialogText().contains("该车牌已绑定"));
        assertFalse(add.isFinishing());
        assertTrue(add.findViewById(R.id.tv_submit).isEnabled());
        assertEquals(1, api.accounts.user(PHONE).cars.size());
    }

    @Test
    public void rowTapOutsidePickerModeChoosesNothing() {
        UILicenceManager list = openPlates("京A12345");
        rows(list).getChildAt(0).findViewById(R.id.rl_car_info).performClick();
        // Without picker mode, a row tap does not finish the list.
        assertFalse(list.isFinishing());
    }

    @Test
    public void unbindAsksFirstThenRemovesThePlate() {
        UILicenceManager list = openPlates("京A12345", "沪B67890");
        rows(list).getChildAt(0).findViewById(R.id.tv_unbind).performClick();
        assertTrue(dialogText().contains("确定解绑车牌 京A12345 吗？"));
        dialog().findViewById(R.id.cancel).performClick();
        idle();
        // Cancelling the confirm dialog sends no unbind request.
        assertFalse(api.calls().contains("POST app/user/unbound"));

        rows(list).getChildAt(0).findViewById(R.id.tv_unbind).performClick();
        dialog().findViewById(R.id.ok).performClick();
        waitForCall("POST app/user/unbound");
        String shown = text(rows(list));
        assertFalse(shown, shown.contains("京A12345"));
        assertTrue(shown.contains("沪B67890"));
        assertEquals(1, Me.info().licences.size());
        // Any change to the plates sets the list's result to `RESULT_OK`.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    }

    @Test
    public void unbindingTheLastPlateClearsTheSavedList() {
        UILicenceManager list = openPlates("京A12345");
        rows(list).getChildAt(0).findViewById(R.id.tv_unbind).performClick();
        dialog().findViewById(R.id.ok).performClick();
        waitForCall("POST app/user/unbound");
        assertTrue(Me.info().licences.isEmpty());
        // With no plates left, only the add row remains.
        assertEquals("+ 添加车牌\n", text(rows(list)));
    }

    @Test
    public void theAddRowGoesAtThreePlates() {
        UILicenceManager list = openPlates("京A12345", "沪B67890", "粤C24680");
        assertFalse(text(rows(list)).contains("添加车牌"));
        // At three plates the add row is dropped, leaving exactly three rows.
        assertEquals(3, rows(list).getChildCount());
    }

    /** From the row's 认证 button: rule, photo from the album, crop, recognition, check, refreshed list. */
    private void verifyWithPhoto(UILicenceManager list) throws Exception {
        // Granted on the application before the flow, so the app's permission checks pass.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        rows(list).getChildAt(0).findViewById(R.id.tv_identification).performClick();
        assertTrue(dialogText().contains("车辆认证说明"));
        dialog().findViewById(R.id.tv_know).performClick();
        idle();
        dialog().findViewById(R.id.open_album).performClick();
        // The album pick's intent; the result must be delivered to this intent for the list to
        // accept it.
        Intent album = shadowOf(list).getNextStartedActivityForResult().intent;
        File photo = new File(app().getFilesDir(), "licence.png");
        // A blank 300x200 PNG is enough, since tests set the recognised plate through
        // `api.plates.licencePlate`.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(list).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        UIDriverImageCrop crop = next(list, UIDriverImageCrop.class);
        // The crop view decodes the photo into its private `bitmap`, which must be there before
        // the crop button is tapped.
        waitUntil(() -> ReflectionHelpers.getField(crop.findViewById(R.id.cropImageView), "bitmap") != null);
        click(crop, R.id.tv_operation);
        returnResult(crop, list);
        waitForCall("POST rest/160601/ocr/ocr_vehicle.json");
    }

    @Test
    public void verifyACarFromADrivingLicencePhoto() throws Exception {
        UILicenceManager list = openPlates("京A12345", "沪B67890");
        verifyWithPhoto(list);
        waitForCall("POST app/license");
        assertTrue(dialogText().contains("认证成功"));
        dialog().findViewById(R.id.tv_submit).performClick();
        // Holds until a car list request comes after the licence check, so the list shown is the
        // refreshed one.
        waitUntil(() -> api.calls().lastIndexOf("GET app/user/car/list") > api.calls().indexOf("POST app/license"));
        idle();
        String shown = text(rows(list));
        // Only the checked plate becomes 已认证; the other still offers its 认证 button.
        assertTrue(shown, shown.contains("京A12345\n蓝牌\n已认证\n沪B67890\n蓝牌\n未认证\n认证"));
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    }

    @Test
    public void aLicenceForAnotherPlateFailsTheCheck() throws Exception {
        // The recognised plate differs from the bound one, so the check fails.
        api.plates.licencePlate = "粤C24680";
        UILicenceManager list = openPlates("京A12345");
        verifyWithPhoto(list);
        waitForCall("POST app/license");
        assertTrue(dialogText().contains("行驶证车牌与绑定车牌不一致"));
        assertEquals("0", api.accounts.user(PHONE).cars.get(0).get("authStatus").getAsString());
    }

    @Test
    public void anUnreadablePhotoAsksForAnotherAndChecksNothing() throws Exception {
        // A null plate stands for a photo recognition cannot read.
        api.plates.licencePlate = null;
        UILicenceManager list = openPlates("京A12345");
        verifyWithPhoto(list);
        idle();
        assertTrue(dialogText().contains("请拍摄本人行驶证正页"));
        assertFalse(api.calls().contains("POST app/license"));
        // Nothing changed, so the list's result stays `RESULT_CANCELED`.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
    }
}

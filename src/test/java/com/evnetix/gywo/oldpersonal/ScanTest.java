package com.evnetix.gywo.oldpersonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.MipcaActivityCapture;
import com.evnetix.gywo.activity.WebActivity;
import com.evnetix.gywo.activity.main.MainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Scanning on the home page: a dph:// code opens that pre-order, a web address opens the page. */
public class ScanTest extends OldAppTest {

    @Test
    public void preOrderAndWebCodes() throws Exception {
        MainActivity main = login(ACCOUNT, PASSWORD);
        // scan returns the intent the main screen started; next(Intent) creates that screen.
        Activity order = next(scan(main, "dph://YD2001"));
        awaitText(order, "YD2001");
        assertEquals("微信支付 31.00", text(order, R.id.tv_scan_y));
        Intent web = scan(main, S + "/web/activity/1");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(S + "/web/activity/1", web.getStringExtra("webUrl"));
    }

    /** A code whose pre-order is gone: the detail fails, and a tap on call then does nothing. */
    @Test
    public void goneCodeCall() throws Exception {
        MainActivity main = login(ACCOUNT, PASSWORD);
        Activity order = next(scan(main, "dph://YD9999"));
        // The detail request fails on the server side, which the test sees only as this toast.
        await(() -> "订单不存在或已失效".equals(toast()));
        order.findViewById(R.id.order_detail_call).performClick();
        // getNextStartedActivity returns null when nothing was started, so the call tap must not
        // queue any intent.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Taps the scan icon, shows the scanner a frame holding the code; the screen the app opens then. */
    private static Intent scan(MainActivity main, String code) throws Exception {
        // tapLater is used because the scan icon ignores taps that come too soon after the login
        // tap.
        tapLater(main.findViewById(R.id.iv_home_scan));
        Intent open = started();
        // The scanner is built from the exact intent the tap started, and setup runs it through
        // its lifecycle up to resumed.
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, open).setup().get();
        // The frame is sized to the camera's preview size, so the scanner reads it as a normal
        // preview frame.
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size.width, size.height);
        // This is the size of a YUV 4:2:0 frame: width × height luma bytes plus half as many
        // chroma bytes. For example, 640×480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luma plane is filled: a dark module becomes 0 and a light one 255. The
                // chroma bytes stay zero.
                frame[y * size.width + x] = (byte) (m.get(x, y) ? 0 : 255);
            }
        }
        // The scanner is expected to decode the frame and set its result, which is read two lines
        // down.
        capture.onPreviewFrame(frame, camera);
        camera.release();
        // The scanner's result code and intent are handed to the main screen as an activity
        // result. The main screen then starts the screen for the code, and started() returns that
        // intent.
        shadowOf(main).receiveResult(open, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        return started();
    }

    /**
     * Creates the activity class named by the intent's component, launched with that same intent.
     * An unknown class name fails the test.
     */
    private static Activity next(Intent intent) {
        try {
            return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}

/*
 * Feeds a generated QR code straight into the scanner screen as a camera preview frame, then
 * follows its result back to the home screen, which opens the web screen with the scanned address.
 * Camera permission is granted first. The result is handed back by hand because Robolectric does
 * not deliver activity results itself.
 */
package com.evnetix.gywo.neworders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.HomeActivity;
import com.evnetix.gywo.a_new.MsWebActivity;
import com.evnetix.gywo.activity.MipcaActivityCapture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Scan a QR code from the home screen; a web address opens in the web screen. */
public class ScanTest extends OrdersTest {

    @Test
    public void scannedAddressOpensInTheWebScreen() throws Exception {
        // Granting CAMERA before the scanner opens lets it start the camera without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = home();
        Activity scanner = open(home, R.id.iv_home_scan_one);
        assertTrue(scanner instanceof MipcaActivityCapture);

        // the camera shows a QR code holding a web address
        String url = System.getProperty("gywo.server") + "/web/#/merchantGoodsDetail?server=M&ssuCode=S1001";
        Camera camera = Camera.open();
        // The QR image is drawn at the preview size so it fills the whole frame the decoder
        // receives.
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size.width, size.height);
        // A YUV 4:2:0 frame holds width*height luma bytes followed by half as many chroma bytes,
        // hence the factor 3/2; a 640 by 480 preview needs 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            // Only the luma plane is filled, with dark modules as 0 and light ones as 255; the
            // chroma bytes stay 0.
            for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
        }
        ((MipcaActivityCapture) scanner).onPreviewFrame(frame, camera);
        // A successful decode finishes the scanner right away, with its result already set.
        assertTrue(scanner.isFinishing());

        shadowOf(home).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Activity web = nextScreen();
        assertTrue(web instanceof MsWebActivity);
        assertEquals(url, web.getIntent().getStringExtra("webUrl"));
    }
}

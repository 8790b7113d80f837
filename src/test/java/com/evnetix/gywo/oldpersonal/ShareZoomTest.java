package com.evnetix.gywo.oldpersonal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.AmplifyImageActivity;
import com.evnetix.gywo.activity.personal.ShareActivity;
import com.evnetix.gywo.bean.InvitationImgList;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;

import java.util.ArrayList;

/** Share (the link as a QR image) and the image zoom screens. */
public class ShareZoomTest extends OldAppTest {

    @Test
    public void shareQrAndZoom() throws Exception {
        // the avatar of the personal tab opens the zoom screen
        personal().getView().findViewById(R.id.person_head_img).performClick();
        Activity zoom = next();
        assertEquals("1", text(zoom, R.id.current_point));
        assertEquals("1", text(zoom, R.id.all_point));
        // no screen opens the share page: it is started as its callers would
        Activity share = launch(ShareActivity.class);
        await(() -> ((ImageView) share.findViewById(R.id.share_img)).getDrawable() != null);
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_img)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(S + "/web/share?shareEndClientId=U3", link);
        // the merchant screens' zoom: a list of pictures from the given one
        ArrayList<InvitationImgList> pictures = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            InvitationImgList p = new InvitationImgList();
            p.setImagesUrl(S + "/img/goods/s100" + i + ".png");
            pictures.add(p);
        }
        Activity amplify = launch(AmplifyImageActivity.class, new Intent().putExtra("lists", pictures).putExtra("number", 0));
        assertEquals("1", text(amplify, R.id.current_point));
        assertEquals("3", text(amplify, R.id.all_point));
    }
}

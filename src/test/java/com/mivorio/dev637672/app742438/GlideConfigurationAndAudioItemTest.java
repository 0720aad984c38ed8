/*
 * Two unrelated checks. Glide, as the app configures it, must decode an asset JPEG to an ARGB_8888
 * bitmap. An AudioItem written to a parcel and read back through CREATOR must come out as a
 * separate object.
 */
package com.mivorio.dev637672.app742438;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideConfigurationAndAudioItemTest {

    @Test
    public void glideDecodesJpegsAsArgb8888() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        final FutureTarget<Bitmap> target = Glide.with(app)
                .load(Uri.parse("file:///android_asset/Gallery127596/gallery_742438_637672_127596/photo1.jpg"))
                .asBitmap().into(16, 16);
        final AtomicReference<Object> result = new AtomicReference<>();
        // FutureTarget.get blocks until Glide delivers on the main looper, which Robolectric runs
        // only when the test thread idles it, so the wait happens on another thread while this one
        // idles.
        Thread waiter = new Thread(() -> {
            try {
                result.set(target.get());
            } catch (Exception e) {
                // Storing the exception makes the cast below fail the test instead of leaving it
                // waiting.
                result.set(e);
            }
        });
        waiter.start();
        while (waiter.isAlive()) {
            ShadowLooper.idleMainLooper();
            waiter.join(10);
        }
        // Glide 3 decodes JPEGs as RGB_565 unless a module asks for ARGB_8888.
        assertEquals(Bitmap.Config.ARGB_8888, ((Bitmap) result.get()).getConfig());
    }

    @Test
    public void audioItemSurvivesAParcelAsANewInstance() {
        AudioItem item = new AudioItem();
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the first written byte.
        parcel.setDataPosition(0);
        AudioItem copy = AudioItem.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertNotSame(item, copy);
    }
}

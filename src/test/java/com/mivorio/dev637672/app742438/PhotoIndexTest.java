/*
 * Drives the Gallery127596 photo index in Robolectric on a 360x640 dp screen: its three
 * thumbnails, the tap that opens the viewer, and the context-menu actions on each photo. Group 1
 * of the context menu sets the photo as wallpaper and group 3 shares it. The wallpaper tests cover
 * the storage permission request with code 2 and its rationale dialog, and the copy into a folder
 * under the public Pictures directory. They also cover the ACTION_ATTACH_DATA chooser, setting the
 * wallpaper directly when nothing handles that, and the system picker once one is registered.
 */
package com.mivorio.dev637672.app742438;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIndexTest {

    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private Gallery127596 gallery;
    private RecyclerView recycler;
    private File folder;

    @Before
    public void start() {
        // Runs every AsyncTask on the calling thread, so any task started during setup, such as an
        // image load, finishes before setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        gallery = Robolectric.buildActivity(Gallery127596.class).setup().get();
        ShadowLooper.idleMainLooper();
        recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        // The set-as tests expect the copies in this folder inside the public Pictures directory.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Grim Reaper Wallpaper");
    }

    /**
     * index is 0-based: asset(0) reads photo1.jpg. Only one read of up to 4096 bytes is kept, so
     * each photo must fit in it.
     */
    static byte[] asset(int index) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets()
                .open("Gallery127596/gallery_742438_637672_127596/photo" + (index + 1) + ".jpg")) {
            byte[] bytes = new byte[4096];
            return java.util.Arrays.copyOf(bytes, in.read(bytes));
        }
    }

    private MenuItem contextItem(int position, int group) {
        // The child index stands for the adapter position, since all three entries are laid out
        // from the top.
        return longPressItem(recycler.getChildAt(position), group);
    }

    /** The item of the group in the context menu that a long-press on the view opens. */
    static MenuItem longPressItem(View view, int group) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        // createContextMenu lets the view's registered listener, the activity, fill the menu as a
        // real long-press would.
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        // Failing here names the missing group instead of returning null into the test.
        throw new AssertionError("no item of group " + group);
    }

    @Test
    public void showsEachPhotoAndOpensTheViewerAtIt() {
        assertEquals(3, recycler.getChildCount());
        int[] colours = new int[3];
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
            colours[i] = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(32, 32);
        }
        // Loose channel bounds only require the dominant colour of each photo at pixel (32, 32),
        // red, green and blue, leaving room for JPEG rounding.
        assertTrue(Color.red(colours[0]) > 150 && Color.green(colours[0]) < 100);
        assertTrue(Color.green(colours[1]) > 100 && Color.red(colours[1]) < 100);
        assertTrue(Color.blue(colours[2]) > 150 && Color.red(colours[2]) < 100);

        recycler.getChildAt(1).performClick();
        Intent viewer = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery127596_Content.class.getName(), viewer.getComponent().getClassName());
        // The viewer is opened at the tapped position, 1, through the index_position extra.
        assertEquals(1, viewer.getIntExtra("index_position", -1));
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndStartsTheSetAsChooser() throws Exception {
        shadowOf(gallery.getApplication()).grantPermissions(STORAGE);
        gallery.onContextItemSelected(contextItem(1, 1));
        // The copy is byte-for-byte the second photo's asset.
        assertArrayEquals(asset(1), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The chooser offers a MediaStore uri of the copy, whose authority is "media".
        assertEquals("media", attach.getData().getAuthority());

        gallery.onContextItemSelected(contextItem(2, 1));
        // A second copy goes to wallpaper1.jpg, so the first file is kept rather than overwritten.
        assertArrayEquals(asset(2), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
    }

    @Test
    public void setAsWallpaperAsksForStorageFirst() {
        gallery.onContextItemSelected(contextItem(0, 1));
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        gallery.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // When permission is denied, nothing is copied; an existing empty folder still passes.
        assertFalse(folder.exists() && folder.list().length > 0);

        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        // With a rationale due, the dialog comes before any request, and its positive button makes
        // the request.
        gallery.onContextItemSelected(contextItem(0, 1));
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        ((AlertDialog) rationale).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(STORAGE, shadowOf(gallery).getLastRequestedPermission().requestedPermissions[0]);

        gallery.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(new File(folder, "wallpaper.jpg").exists());
    }

    @Test
    public void withNoSetAsAppTheWallpaperIsSetDirectlyAndConfirmed() {
        shadowOf(gallery.getApplication()).grantPermissions(STORAGE, Manifest.permission.SET_WALLPAPER);
        // With activity checks on, intents resolve only to registered handlers, so no app takes
        // ACTION_ATTACH_DATA and there is no picker either.
        shadowOf(gallery.getApplication()).checkActivities(true);
        gallery.onContextItemSelected(contextItem(0, 1));
        // No toast yet: the confirmation waits for the system's wallpaper-changed broadcast.
        assertNull(ShadowToast.getTextOfLatestToast());
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());

        Intent picker = new Intent(Intent.ACTION_SET_WALLPAPER);
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.example.picker";
        handler.activityInfo.name = "Picker";
        handler.activityInfo.applicationInfo = new ApplicationInfo();
        // Registering a handler for ACTION_SET_WALLPAPER gives the gallery a picker to open
        // instead.
        shadowOf(gallery.getPackageManager()).addResolveInfoForIntent(picker, handler);
        gallery.onContextItemSelected(contextItem(0, 1));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void shareSendsTheProviderUriOfThePhoto() {
        gallery.onContextItemSelected(contextItem(2, 3));
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing needs no storage permission: the photo is sent as a provider URI, not copied.
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("content://com.mivorio.dev637672.app742438.provider.FileAssetProvider/"
                + "Gallery127596/gallery_742438_637672_127596/photo3.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}

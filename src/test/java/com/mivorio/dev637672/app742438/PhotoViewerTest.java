/*
 * Robolectric tests open the Gallery127596_Content viewer at a chosen position through the
 * "index_position" extra. They check page text, the caption toggle across recreation, and the
 * wallpaper and share actions from both the options menu and a long-press context menu. Each test
 * calls open first, which keeps the controller so a test can later recreate the activity. The
 * page, photo and text helpers read views from the fragments the pager adapter returns.
 * PhotoIndexTest supplies the storage permission, asset bytes and long-press menu items.
 */
package com.mivorio.dev637672.app742438;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The qualifiers fix a 360 by 640 dp screen for every test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PhotoViewerTest {

    /**
     * Kept as a field so a test can recreate the activity and fetch the new instance.
     */
    private ActivityController<Gallery127596_Content> controller;

    private Gallery127596_Content open(int position) {
        Intent intent = new Intent().putExtra("index_position", position);
        controller = Robolectric.buildActivity(Gallery127596_Content.class, intent).setup();
        // Runs posted main-thread work, such as the pager attaching its fragments, before any view
        // is read.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static View page(Gallery127596_Content viewer, int position) {
        // The cast means the adapter must hand out fragments; getView stays null until that
        // fragment's view exists.
        return ((Fragment) viewer.pagerAdapter.instantiateItem(viewer.pager, position)).getView();
    }

    private static View photo(Gallery127596_Content viewer) {
        return page(viewer, viewer.pager.getCurrentItem()).findViewById(R.id.photo);
    }

    private static String text(View page, int id) {
        View view = page.findViewById(id);
        // Returns null for any non-visible view, so null means the caption is hidden rather than
        // empty.
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    @Test
    public void opensAtThePassedPhotoAndSwipesToOthersWithThePinnedTheme() {
        Gallery127596_Content viewer = open(2);
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals("Blue", text(page(viewer, 2), R.id.title));
        assertEquals("A blue placeholder photo", text(page(viewer, 2), R.id.caption));

        // Jumps without a smooth scroll; the looper idle lets the new page settle.
        viewer.pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        assertEquals("Green", text(page(viewer, 1), R.id.title));
        assertEquals("A green placeholder photo", text(page(viewer, 1), R.id.caption));

        TypedArray theme = viewer.getTheme().obtainStyledAttributes(
                new int[]{android.support.v7.appcompat.R.attr.windowActionBarOverlay});
        // The fallback is true, so this passes only if the theme sets windowActionBarOverlay to
        // false.
        assertFalse(theme.getBoolean(0, true));
        theme.recycle();
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        Gallery127596_Content viewer = open(1);
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // Opening at 1 keeps pages 0 and 2 live too, so the toggle must reach all three pages, not
        // just the current one.
        for (int i = 0; i < 3; i++) {
            assertEquals(null, text(page(viewer, i), R.id.caption));
        }

        controller.recreate();
        ShadowLooper.idleMainLooper();
        // The old reference belongs to the destroyed instance, so the rebuilt activity is fetched
        // again.
        viewer = controller.get();
        assertEquals(null, text(page(viewer, 1), R.id.caption));
        viewer.pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        assertEquals(null, text(page(viewer, 2), R.id.caption));

        shadowOf(viewer).clickMenuItem(R.id.captions);
        // The second click restores captions on both the current page 2 and its neighbour, page 1.
        assertEquals("A blue placeholder photo", text(page(viewer, 2), R.id.caption));
        assertEquals("A green placeholder photo", text(page(viewer, 1), R.id.caption));
    }

    @Test
    public void setAsWallpaperFromTheMenuAndALongPress() throws Exception {
        Gallery127596_Content viewer = open(0);
        // Granted before the menu click so the viewer can write into the public Pictures folder.
        shadowOf(viewer.getApplication()).grantPermissions(PhotoIndexTest.STORAGE);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Grim Reaper Wallpaper");

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertArrayEquals(PhotoIndexTest.asset(0), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        // The started intent carries the attach-data intent in its EXTRA_INTENT extra.
        Intent attach = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());

        viewer.pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        viewer.onContextItemSelected(PhotoIndexTest.longPressItem(photo(viewer), 1));
        // Because wallpaper.jpg already exists, the second save goes to wallpaper1.jpg and holds
        // asset 2, from page 2.
        assertArrayEquals(PhotoIndexTest.asset(2), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
    }

    @Test
    public void shareFromTheMenuAndALongPress() {
        Gallery127596_Content viewer = open(1);
        String base = "content://com.mivorio.dev637672.app742438.provider.FileAssetProvider/"
                + "Gallery127596/gallery_742438_637672_127596/";

        shadowOf(viewer).clickMenuItem(R.id.share);
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        // File names are one-based: position 1 maps to photo2.jpg, and position 0 maps to
        // photo1.jpg below.
        assertEquals(Uri.parse(base + "photo2.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));

        viewer.pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        viewer.onContextItemSelected(PhotoIndexTest.longPressItem(photo(viewer), 3));
        send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse(base + "photo1.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}

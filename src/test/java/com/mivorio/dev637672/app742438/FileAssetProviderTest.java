/*
 * Reads assets back through the app's content provider, whose URIs are the provider authority
 * followed by an asset path. A present asset must stream its exact bytes, report image/jpeg and
 * answer a query with its display name and size. A missing one must fail to open with
 * FileNotFoundException and give a cursor without a _size column.
 */
package com.mivorio.dev637672.app742438;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    private static final String BASE = "content://com.mivorio.dev637672.app742438.provider.FileAssetProvider/";

    @Test
    public void servesTheAssetNamedByThePath() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The path maps to the same asset that PhotoIndexTest.asset(1) reads: index 1 is
        // photo2.jpg.
        Uri uri = Uri.parse(BASE + "Gallery127596/gallery_742438_637672_127596/photo2.jpg");
        byte[] expected = PhotoIndexTest.asset(1);
        try (InputStream in = resolver.openInputStream(uri)) {
            byte[] read = new byte[4096];
            // One read of up to 4096 bytes is compared whole, so the asset must fit in the buffer
            // and arrive in a single read.
            assertArrayEquals(expected, java.util.Arrays.copyOf(read, in.read(read)));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("photo2.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            assertEquals(expected.length, cursor.getLong(cursor.getColumnIndex("_size")));
        }
    }

    @Test
    public void aMissingAssetIsNotFoundAndHasNoSize() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(BASE + "missing.jpg");
        try {
            resolver.openInputStream(uri);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file: " + uri, e.getMessage());
        }
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // -1 is getColumnIndex's answer for an absent column.
            assertEquals(-1, cursor.getColumnIndex("_size"));
        }
    }
}

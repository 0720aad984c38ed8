/*
 * Content provider that serves files from the app's assets, mapping a URI path such as
 * /images/a.jpg to the asset images/a.jpg. query returns a one-row cursor whose name and data are
 * the last path segment, whose type is image/jpeg and which carries the size when it is known.
 * Reads go through openAssetFile and openTypedAssetFile, which open the asset directly. Writes,
 * inserts and deletes change nothing, and every URI reports image/jpeg.
 */
package com.mivorio.dev637672.app742438;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

   private AssetManager assetManager;

   @Override
   public boolean onCreate() {
      this.assetManager = this.getContext().getAssets();
      return true;
   }

   @Override
   public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      // Strips the leading slash; an empty path yields null and leaves the length at 0.
      String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
      long length = 0L;
      if(path != null) {
         try {
            // openFd throws for assets it cannot open as a descriptor, such as compressed ones,
            // and the length then falls back to 0.
            AssetFileDescriptor descriptor = this.assetManager.openFd(path);
            if(descriptor != null) {
               length = descriptor.getLength();
               try {
                  descriptor.close();
               } catch (IOException closeError) {
                  // The length is already known.
               }
            }
         } catch (IOException openError) {
            length = 0L;
         }
      }

      // The size column is left out when the length is unknown.
      String[] columns;
      // A zero length, whether from a missing path, a failed open or an empty asset, leaves out
      // the _size column.
      if(length == 0L) {
         columns = new String[]{"_display_name", "mime_type", "_data"};
      } else {
         columns = new String[]{"_display_name", "_size", "mime_type", "_data"};
      }

      MatrixCursor cursor = new MatrixCursor(columns);
      if(length == 0L) {
         cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
         return cursor;
      } else {
         cursor.addRow(new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
         return cursor;
      }
   }

   @Override
   public int delete(Uri uri, String selection, String[] selectionArgs) {
      return 0;
   }

   @Override
   public String getType(Uri uri) {
      return "image/jpeg";
   }

   @Override
   public Uri insert(Uri uri, ContentValues values) {
      return null;
   }

   /**
    * Returns null; reads are served by openAssetFile below instead.
    */
   @Override
   public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
      return null;
   }

   @Override
   public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
      String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
      if(path == null) {
         // A missing path and a failed open both surface as FileNotFoundException with the same
         // localized message.
         throw new FileNotFoundException(unableToOpenMessage(uri));
      } else {
         try {
            return this.assetManager.openFd(path);
         } catch (IOException e) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
         }
      }
   }

   @Override
   public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
      // Ignores the MIME filter and the options, and opens the asset the same way openAssetFile
      // does.
      String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
      if(path == null) {
         throw new FileNotFoundException(unableToOpenMessage(uri));
      } else {
         try {
            return this.assetManager.openFd(path);
         } catch (IOException e) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
         }
      }
   }

   @Override
   public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      return 0;
   }

   private static String unableToOpenMessage(Uri uri) {
      // Formats the resource string with the URI through the application instance, so that
      // instance must already exist.
      return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
   }
}

/*
 * Shows the app's bundled asset photos as square thumbnails in a grid, or in a list, and lets the
 * user open a photo, set it as wallpaper or share it. onCreate sizes the thumbnails from the
 * display and wires PhotoIndexAdapter, whose holders send taps to onItemClick and build a context
 * menu whose group id picks the action and whose item id carries the adapter position. Setting a
 * wallpaper first needs the external storage write permission; the position waits in
 * pendingPosition until onRequestPermissionsResult resumes applyWallpaper. applyWallpaper either
 * streams the asset straight to WallpaperManager or copies it into public Pictures storage,
 * registers it with MediaStore and offers a "set as" chooser. wallpaperPending links a direct set
 * to the receiver that shows the success toast.
 */
package com.mivorio.dev637672.app742438;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Activity that hosts the photo index. It is its own PhotoClickListener, so the adapter's holders
 * call back into onItemClick.
 */
public class Gallery127596 extends MivorioActivity implements PhotoClickListener {
    PhotoIndexAdapter adapter;
    protected RecyclerView recycler;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Static, so PhotoViewHolder can read it without an activity reference; it decides whether the
     * share entry is added to the context menu.
     */
    private static boolean shareEnabled = true;
    /**
     * Computed once when the class loads: false whenever DeviceCapabilities.isRestricted()
     * returned true then. It gates the wallpaper menu entry, the wallpaper action and whether
     * holders register a context menu at all.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isRestricted();
    /**
     * -1 means not yet read; onCreate fills it from ThemeUtils only in that case.
     */
    int themeColor = -1;
    private int lastPosition = -1;
    /**
     * True only while a direct WallpaperManager.setStream call is in progress or awaiting its
     * change broadcast, so the success toast belongs to this activity's own request.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set to 2 before asking for permission; the rationale dialog's listener reads it later, and
     * onRequestPermissionsResult accepts only code 2.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo to use as wallpaper, kept because the permission callback
     * carries no menu item.
     */
    private int pendingPosition;
    /**
     * Side of each square thumbnail in pixels, derived from the display in onCreate and handed to
     * the adapter.
     */
    private int thumbSize = 0;
    private int spanCount = 0;
    // 0 = list layout, 1 = grid layout
    private int layoutMode = 1;
    /**
     * Shared by all instances; shouldShowAds asks it whether ads are on for this activity.
     */
    private static MivorioActivity.AdConfig adConfig = new MivorioActivity.AdConfig();

    @Override
    protected final boolean shouldShowAds() {
        return adConfig.isEnabled(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery127596_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Listens for system wallpaper changes. The toast appears only when wallpaperPending is set,
     * so changes made by other apps or through the chooser show nothing, and the flag is cleared
     * so one set gives one toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery127596.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery127596.this.wallpaperPending = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Registered here and unregistered in onDestroy; the two must stay paired, since
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        IntentFilter f = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperReceiver, f);

        if (themeColor == -1) {
            themeColor = ThemeUtils.getThemeColor(this);
        }
        this.applyTheme();
        this.recycler = findViewById(R.id.recycler);
        if ((recycler != null))
        {
            Display d = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Start from a third of the shorter display side, count how many fit across, round the
            // count up when width is not a whole multiple, then shrink the thumbnail so the
            // columns fill the width exactly. Example 1000x1600: min(333, 533)=333, 1000/333=3, 3
            // < 3.003 so 4 columns, thumbSize 1000/4=250. Landscape 1920x1080: min(640, 360)=360,
            // 1920/360=5, 5 < 5.33 so 6 columns, thumbSize 320.
            thumbSize = Math.min((d.getWidth() / 3), (d.getHeight() / 3));
            spanCount = d.getWidth() / thumbSize;
            if (spanCount < ((double) d.getWidth() / thumbSize))
                spanCount++;
            thumbSize = d.getWidth() / spanCount;
            this.recycler.setHasFixedSize(true);
            // layoutMode is 1 here, so the grid is used; any value other than 0 or 1 falls back to
            // a list.
            switch (layoutMode)
            {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recycler.setLayoutManager(layoutManager);
            // The same thumbSize goes to the adapter, which makes every thumbnail that square
            // size, so the grid columns match it.
            adapter = new PhotoIndexAdapter(this, thumbSize, this);
            // Spacing is added only in grid mode, where items sit side by side.
            if (layoutMode == 1)
                recycler.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            this.recycler.setAdapter(adapter);
        }
        // Runs whether or not the recycler was found, so the banner still loads.
        AdHelper.loadBanner(this, this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate so the receiver is not leaked with the
        // destroyed activity.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Load (or reload) this activity's banner ad
     */
    @Override
    public final void loadAds() {
        // Same banner call as in onCreate, so a reload puts the banner back into the same
        // container.
        super.loadAds();
        AdHelper.loadBanner(this, this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean bResult = false;
        int id = item.getItemId();
        // The item id is the adapter position given in onCreateContextMenu. NO_POSITION marks a
        // holder that is no longer bound, and such items go to the base class.
        if (id != RecyclerView.NO_POSITION) {
            // Group ids match those added in PhotoViewHolder.onCreateContextMenu: 1 for wallpaper,
            // 3 for share.
            switch (item.getGroupId()) {
            case 1:
                if (Gallery127596.wallpaperEnabled) {
                    // The request code must be 2, the only code onRequestPermissionsResult handles
                    // for this activity.
                    permissionRequestCode = 2;
                    // Saved before any permission request so the asynchronous result can still
                    // tell which photo was chosen.
                    pendingPosition = id;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // When the user has denied before, explain first; the request goes out
                        // only if the dialog's OK button is pressed, and cancel leaves the
                        // wallpaper unchanged.
                        if ((ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                            String message = this.getString(R.string.file_save_permission_request);
                            // Display a dialog with an explanation and a button to trigger the request.
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE)
                                        ActivityCompat.requestPermissions(Gallery127596.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                }
                            };
                            new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            // Request the permission. The result will be received in onRequestPermissionsResult().
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // Permission is already available
                        this.applyWallpaper(pendingPosition);
                    }
                }
                // The wallpaper item counts as handled even when wallpaper is disabled, so it
                // never reaches the base class.
                bResult = true;
                break;
            case 2:
                // Group 2 is consumed without action so the base class does not handle it.
                bResult = true;
                break;
            case 3:
                if (Gallery127596.shareEnabled) {
                    Intent shareIntent = null;
                    if (Gallery127596.shareEnabled) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        // An empty entry in the photo array yields an empty path, in which case no
                        // share intent is started.
                        String filePath = this.getPhotoPath(id);
                        if (filePath != "") {
                            // The stream extra points at the app's own provider authority with the
                            // asset-relative path appended, and the JPEG type tells receiving apps
                            // what to expect.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev637672.app742438.provider.FileAssetProvider/" + filePath));
                            // Wrapping in a chooser lets the user pick the target app each time.
                            shareIntent = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }

                    if (shareIntent != null)
                        this.startActivity(shareIntent);
                }
                bResult = true;
                break;
            }
        }
        // Anything not handled above, including items with NO_POSITION, goes to the base activity.
        if (!bResult)
            bResult = super.onContextItemSelected(item);
        return bResult;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Requests with other codes belong to the base activity.
        if (requestCode != 2) {
            // Defer to base if this request code is not for me.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // grantResults is empty when the request was interrupted; then, as on denial, nothing
        // happens and the photo is not applied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.applyWallpaper(pendingPosition);

        }
    }

    /**
     * Maps an adapter position to an asset path under the gallery folder, e.g. entry "a.jpg" gives
     * "Gallery127596/gallery_742438_637672_127596/a.jpg". An empty entry gives "", and a position
     * outside the array throws ArrayIndexOutOfBoundsException, so this array needs an entry for
     * each position the adapter shows.
     */
    private String getPhotoPath(int position)
    {
        String [] files = this.getResources().getStringArray(R.array.Gallery127596_photo_files);
        if (!files[position].equals(""))
            return "Gallery127596" +"/" + "gallery_742438_637672_127596" + "/" +files[position];
        return "";

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void applyWallpaper(int position)
    {
        // Sets system wallpaper
        if (wallpaperEnabled) {
            // This branch streams the asset directly into WallpaperManager; the other branch
            // copies it to shared storage and lets the user choose how to apply it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsStreamWallpaper()) {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    InputStream fis = null;
                    try {
                        // Set before setStream so the change broadcast that follows finds it true;
                        // the catch clears it so a failure shows only the error toast.
                        this.wallpaperPending = true;
                        fis = getResources().getAssets().open(photoPath);
                        WallpaperManager.getInstance(this).setStream(fis);
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                // The stream is no longer needed.
                            }
                        }
                    }
                }

            } else if (wallpaperEnabled) {
                String photoPath = getPhotoPath(position);
                if (photoPath != "")
                {
                    // Copies the asset to a new file under public Pictures and returns its file
                    // URI; the File built from its path is what MediaStore is queried for.
                    Uri uri = createImageUri(position, wallpaperEnabled);
                    File wallpaperFileTmp = new File(uri.getPath());
                    String path = wallpaperFileTmp.getAbsolutePath();
                    // Looks up an existing MediaStore row whose DATA column equals the file's
                    // absolute path, so an already registered file is reused instead of inserted
                    // twice.
                    Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
                    Uri retUri = null;
                    if (c != null && c.moveToFirst()) {
                        int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                        // Builds the row's content URI by appending the id, e.g. id 42 gives the
                        // images collection URI ending in /42.
                        retUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (wallpaperFileTmp.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, path);
                        retUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (c != null)
                        c.close();
                    if (retUri != null)
                    {
                        Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
                        i.setDataAndType(retUri, "image/*");
                        i.putExtra("mimeType", "image/*");
                        // The chosen app receives the content URI, so it is granted read and write
                        // access to it for this intent.
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent openInChooser = Intent.createChooser(i, getString(R.string.set_as_chooser_title));
                        // Added so the chooser can be started as a new task.
                        openInChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(openInChooser);
                        } catch (ActivityNotFoundException e) {
                            if (WallpaperHelper.hasFallback())
                            {
                                WallpaperHelper.openFallback(this);
                            }
                            else
                            {
                                try {
                                    if (photoPath != "") {
                                        InputStream fis = null;
                                        try {
                                            this.wallpaperPending = true;
                                            fis = getResources().getAssets().open(photoPath);
                                            WallpaperManager.getInstance(this).setStream(fis);
                                        } catch (IOException e2) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        } finally {
                                            if (fis != null) {
                                                try {
                                                    fis.close();
                                                } catch (IOException e2) {
                                                    // The stream is no longer needed.
                                                }
                                            }
                                        }
                                    }
                                } catch (NullPointerException n) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Builds the destination name, picks a free file name in the public folder, then copies the
     * asset there. Returns the file URI, or null when the photo path is empty or no destination
     * could be formed.
     */
    private Uri createImageUri(int position, boolean wallpaper)
    {
        Uri sourceUri = null;
        Uri returnUri = null;
        String photoPath = getPhotoPath(position);
        if (photoPath != "")
        {
            sourceUri = Uri.parse(photoPath);
            if (sourceUri != null) {
                File returnFile;

                String fileName = sourceUri.getLastPathSegment();
                // The extension keeps its dot, e.g. "a.jpg" gives ".jpg".
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // For wallpapers the base name is replaced while the extension is kept, so "a.jpg"
                // becomes "wallpaper.jpg"; otherwise the original name is kept.
                if (wallpaper) {
                    if (fileName == null || fileName.equals("")) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                }
                else
                {
                    if (fileName == null || fileName.equals("")) {
                        fileName = "image";
                        extension = ".jpg";
                    }

                }

                File folder = null;
                // From Froyo on, the public Pictures directory comes from the system; on older
                // versions the same folder is built by hand under the external storage root.
                // Either way a fixed subfolder name is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Grim Reaper Wallpaper");
                } else {
                    folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Grim Reaper Wallpaper");
                }
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                String folderPath = folder.getAbsolutePath();
                String uniqueFilePath = null;
                if ((folderPath != null)) {
                    // Returns a file URI string whose name does not yet exist in the folder.
                    uniqueFilePath = uniqueFilePath(folderPath, fileName, extension);
                }
                returnFile = null;
                if ((uniqueFilePath != null))
                {
                    returnUri = Uri.parse(uniqueFilePath);
                    if (returnUri != null)
                        returnFile = new File(returnUri.getPath());
                }
                if (returnFile != null) {
                    try {
                        // openFd needs the asset to be stored uncompressed in the package; a
                        // compressed asset makes it throw an IOException, handled in the catch
                        // below.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
                        copyAssetToFile(afd, returnFile);
                        // Notify the media scanner of the new file
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, returnUri));

                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so that it is neither registered nor offered.
                        returnFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return returnUri;
    }

    private static String uniqueFilePath(String folderPath, String fileNameItem, String fileExtension) {
        String fileName = fileNameItem + fileExtension;
        //get a file to write to
        File f = new File(folderPath, fileName);
        int inc = 0;
        //while it exists, append an auto-incremented number and check again
        while (f.exists()) {
            inc++;
            fileName = fileNameItem + inc + fileExtension;
            f = new File(folderPath, fileName);
        }
        return "file://" + folderPath  + File.separator + fileName;
    }

    /**
     * Copies the asset descriptor's bytes into the file in 8 KiB chunks until read returns -1.
     * Errors are logged and rethrown so createImageUri can delete the partial file; closing the
     * output stream also flushes its buffered bytes, so a failure there is rethrown too.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File returnFile) throws IOException {
        BufferedOutputStream outputStream = null;
        BufferedInputStream inputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(afd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(returnFile));
            int count = 0;
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public final void onItemClick(int position)
    {
        try
        {
            // The content activity is looked up by name at run time; when that class is not in the
            // app, the tap does nothing.
            Class<?> activityClass = Class.forName("com.mivorio.dev637672.app742438.Gallery127596_Content");
            Intent intent = new Intent(this, activityClass);
            // CLEAR_TOP reuses an existing content activity in the task instead of stacking
            // another on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The content activity reads this extra to know which photo to show; the value may be
            // NO_POSITION when the tapped holder was no longer bound.
            intent.putExtra("index_position", position);
            IntentLauncher.launch(this,intent);
        }
        catch (ClassNotFoundException e)
        {
            // Content activity not present - do nothing
        }
    }

    @Override
    protected final boolean isMainActivity() {
        return false;
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    /**
     * Supplies the thumbnails: the item count and paths come from the photo index array, and
     * images come from the shared ImageCache.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter {

        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        String[] files;
        Resources resources;
        /**
         * Array of asset file names shown in the index; it is read once in the constructor, so
         * changes need a new adapter.
         */
        int filesArrayId = R.array.Gallery127596_photo_index_files;
        private int thumbSize;

        // Provide fields that reference the views for each data item
// Use the ViewHolder pattern to make getting references to embedded views in the pattern
// more efficient. ViewHolder has a reference to all of the views for each data item.
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            /**
             * Set only when the inflated entry has a view with the thumbnail id; binding skips
             * holders where it is null.
             */
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public PhotoViewHolder(View view, int thumbSize, PhotoClickListener clickListener) {
                super(view);
                this.clickListener = clickListener;
                view.setOnClickListener(this);
                // A context menu is registered only when it would have at least one entry.
                if (Gallery127596.wallpaperEnabled || Gallery127596.shareEnabled)
                    view.setOnCreateContextMenuListener(this);
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
            }
            @Override
            public void onClick(View v)
            {
                if (this.clickListener != null) {
                    // getAdapterPosition gives NO_POSITION for a holder that is no longer bound,
                    // and that value is passed on unchanged.
                    int position = this.getAdapterPosition();
                    this.clickListener.onItemClick(position);
                }
            }

            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id and the group id names the action, which
                // is how onContextItemSelected decodes the choice.
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                // NB: cannot make a switch of these since multiple options could apply.
                if (Gallery127596.wallpaperEnabled)
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                if (Gallery127596.shareEnabled)
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }

        /**
         * Provide a suitable constructor (depends on the kind of dataset)
         */

        public PhotoIndexAdapter(Context context, int thumbSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            // files is read once here and sets both the item count and the paths used in binding.
            files = resources.getStringArray(filesArrayId);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public final int getItemCount() {
            return files.length;
        }

        private PhotoClickListener clickListener;

        // called when recycler view needs a new view holder
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            // Every holder gets the same thumbnail size and the activity as its click listener.
            PhotoViewHolder vh = new PhotoViewHolder(v, thumbSize, this.clickListener);
            return vh;
        }

        // called when recycler view needs to show data at a specified position
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // The cast holds because onCreateViewHolder creates only PhotoViewHolder instances.
            PhotoViewHolder vh = (PhotoViewHolder)holder;
            if ((vh != null) && (vh.thumbnail != null)) {
                // Same folder prefix as getPhotoPath, but the name comes from the photo index
                // array instead of the photo file array.
                String path = "Gallery127596" + "/" + "gallery_742438_637672_127596" + "/" + files[position];
                ImageLoadTask t = new ImageLoadTask(vh.thumbnail, path);
                // The tag records which path this view is waiting for; it is cleared below when
                // the cache already has the image, and kept at the path when get returns null.
                vh.thumbnail.setTag(path);
                BitmapDrawable d = imageCache.get(path, t);
                if (d != null) {
                    vh.thumbnail.setImageDrawable(d);
                    vh.thumbnail.setTag(null);
                }
            }
        }
    }
}

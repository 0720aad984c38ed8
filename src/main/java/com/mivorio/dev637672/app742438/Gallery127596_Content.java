/*
 * Shows a swipeable pager of photos, one PhotoViewerFragment per page, built from three parallel
 * string arrays of asset file names, titles and captions. Caption visibility is one activity-wide
 * flag. It is pushed into live fragments on page scrolls, selections and menu toggles, and it is
 * kept across recreation under the "CaptionState" key. The options and context menus lead either
 * to sharing the current photo through a content-provider URI or to setting it as wallpaper. The
 * wallpaper path first needs write-storage permission, then either streams the asset into
 * WallpaperManager or copies it into a public pictures folder, registers it in the media store and
 * offers a system chooser. A broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, shows a success toast when a wallpaper change arrives while one is pending.
 */
package com.mivorio.dev637672.app742438;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery127596_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    // Extra which indicates the initial index position of the pager fragment.
    private static final String EXTRA_INDEX_POSITION = "index_position";
    /**
     * Request code handled in onRequestPermissionsResult; setAsWallpaper also sets
     * permissionRequestCode to it, so the rationale-dialog request lands in the same case.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE_SET_WALLPAPER = 2;

    // Pager adapter
    Gallery127596_Content.PhotoPagerAdapter pagerAdapter;

    // Pager
    PhotoViewPager pager;

    int pendingPosition = -1;

    private int permissionRequestCode;

    // Whether to start at the index position passed in the Intent.
    private boolean useIntentPosition = true;

    // Enables / disables the wallpaper thing.
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();

    // "Share" feature controls.
    private boolean shareEnabled = true;

    /**
     * Static, so every instance of this activity shares the one configuration that isConfigured
     * checks.
     */
    private static MivorioActivity.AdConfig adConfig = new MivorioActivity.AdConfig();
    @Override
    protected final boolean isConfigured() {
        return adConfig.matches(this, "none");
    }
    @Override
    public final int getThemeResId() {
        // Maps each unpinned detail theme to its pinned counterpart, so this screen always gets a
        // pinned variant of the inherited style; for example UnpinnedNoImage becomes
        // PinnedNoImage. Any other theme passes through unchanged.
        int theme = super.getThemeResId();

        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }
        return theme;
    }
    @Override
    protected final boolean isContentScreen() {
        return true;
    }
    @Override
    protected final String getActivityTitle() {return getString(R.string.Gallery127596_activity_title);}
    @Override
    protected final String getContentType() {
        return "Photo";
    }
    @Override
    protected final void setContentLayout() {
        // Use a layout with a pin image behind the pager.
        setContentView(R.layout.photo_main);
    }

    @Override
    public final String[] getActivityClasses() {return getResources().getStringArray(R.array.activity_000_classes);}

    // Show / hide the captions
    private boolean captionsEnabled = true;
    /**
     * Field initializers run in textual order, so this copies captionsEnabled after it has been
     * set to true; onCreate and onRestoreInstanceState then overwrite it from saved state.
     */
    private boolean captionsVisible = captionsEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initializeActivity();

        if (savedInstanceState != null)
        {
            // A Bundle without the key falls back to visible captions.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        else
        {
            captionsVisible = captionsEnabled;
        }
        // Assigned before the adapter is attached, so every fragment that getItem builds receives
        // this cache instead of null.
        this.imageCache = ImageCache.getInstance(this);

        // We want to know if the device's wallpaper has been successfully changed, register the receiver
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay paired with the unregisterReceiver call in onDestroy, or the activity leaks
        // the receiver.
        this.registerReceiver(wallpaperReceiver,
                intentFilter);


        // Create the adapter that will return a fragment for each entry of the photos
        // files array.
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        // The swipe-capable ViewPager.
        pager = findViewById(R.id.pager);

        // Set a margin between the photos.
        int pixelsMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        // 16 dp is converted to pixels for the current screen; for example, at a density of 2.0
        // the gap is 32 px.
        pager.setPageMargin(pixelsMargin);

        // Attach the adapter to the ViewPager.
        pager.setAdapter(pagerAdapter);

        // Listen for page changes.
        pager.setOnPageChangeListener(this);

        if (this.useIntentPosition) {
            // Check whether an intent has been provided.
            Bundle bundle = getIntent().getExtras();
            int currentIndex = -1;

            if (bundle != null) {
                currentIndex = bundle.getInt(EXTRA_INDEX_POSITION, -1);
            }
            // -1 means either no extras or no index extra, and the pager then keeps its default
            // first page. Passing false jumps straight to the page without a smooth-scroll
            // animation.
            if (currentIndex != -1) {
                // We are asked to display a specific index.
                pager.setCurrentItem(currentIndex, false);
            }
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // refreshAds reloads the same container with the same placement.
        AdHelper.loadAd(this, adLayout, AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, adLayout, AdSettings.Placement.CONTENT);
    }

    /**
     * The pager adapter provides fragments to the ViewPager.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        // A map to keep the fragments we have returned.
        // Used to make it efficient to find a fragment at a specific position.
        Map<Integer, WeakReference<Fragment>> fragmentRefs =
                new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final int getCount() {
            // The titles and captions arrays are indexed with the same position in getItem, so
            // each must be at least as long as the files array.
            return getResources().getStringArray(R.array.Gallery127596_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {

            final Resources res = getResources();
            String[] photoFiles = null;
            String[] photoTitles = null;
            String[] photoCaptions = null;

            // If resources or any of the three arrays are missing, no fragment is created and null
            // is returned.
            if (res != null) {
                // Get the photos to show, their titles and their captions.
                photoFiles = res.getStringArray(R.array.Gallery127596_photo_files);
                photoTitles = res.getStringArray(R.array.Gallery127596_photo_titles);
                photoCaptions = res.getStringArray(R.array.Gallery127596_photo_captions);

                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // The fragment gets the caption state as it is at creation time; later toggles
                    // reach it through setCaptionsVisible.
                    return PhotoViewerFragment.newInstance(
                            "Gallery127596/gallery_742438_637672_127596/" + photoFiles[position],
                            photoTitles[position], photoCaptions[position], captionsVisible,
                            imageCache);
                }
            }
            return null;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // After the base class removes the fragment, the weak reference is cleared but the map
            // entry stays. Later lookups for this position then yield a null fragment, which
            // callers skip.
            super.destroyItem(container, position, object);

            // Unregister the fragment.
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base adapter returns the fragment it already holds for this position, or builds
            // one through getItem. applyCaptionToFragment relies on this to reach live pages.
            Object object = super.instantiateItem(container, position);

            // Register the fragment.
            if (object != null) {
                // The cast assumes getItem only ever produces PhotoViewerFragment instances.
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                if (fragmentRef != null) {
                    // Any older reference for this position is dropped, so the map keeps at most
                    // one entry per page.
                    fragmentRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }
    }

    private ImageCache imageCache = null;

    /**
     * Returns null when sharing is off or the position has no photo. Otherwise it builds an
     * ACTION_SEND intent typed image/jpeg whose stream is a content URI: the FileAssetProvider
     * authority followed by the asset path from getPhotoPath. That intent is wrapped in a chooser
     * titled with share_using.
     */
    private Intent createShareIntent(int photoIndex) {
        if (!shareEnabled)
            return null;

        Intent shareIntent = null;

        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);

            shareIntent.setType("image/jpeg");

            String photoFile = this.getPhotoPath(photoIndex);
            if (!photoFile.equals("")) {
                Uri uri = Uri.parse("content://com.mivorio.dev637672.app742438.provider.FileAssetProvider/" + photoFile);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

            }
            else
                shareIntent = null;

        }

        if (shareIntent != null)
            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));

        return shareIntent;
    }

    /**
     * Returns the asset-relative path for a page, or an empty string when the position is outside
     * the files array or its entry is empty; every caller tests for that empty string before using
     * the path. For example, position 3 with three entries gives an empty string.
     */
    private String getPhotoPath(int position) {

        String[] files = getResources().getStringArray(R.array.Gallery127596_photo_files);
        String photoFile = "";

        if (position >=0 && position < files.length) {
            if (!files[position].equals(""))
                photoFile = "Gallery127596/gallery_742438_637672_127596/" + files[position];
        }


        return photoFile;
    }

    private void applyCaptionToFragment(int position, boolean captionsVisible, boolean withanimation)
    {
        // Rejects positions outside the adapter, such as position + 1 on the last page during a
        // scroll.
        if (position >= 0 && position < pagerAdapter.getCount())
        {
            // instantiateItem hands back the existing fragment for the position if there is one,
            // otherwise it creates one.
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (fragment != null)
            {
                fragment.setCaptionsVisible(captionsVisible, withanimation);
            }
        }
    }
    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, the page at position and the one after it are both partly on screen, so
        // both get the current caption state, without animation to avoid visible flicker
        // mid-swipe.
        applyCaptionToFragment(position, captionsVisible, false);
        applyCaptionToFragment(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.activeView = null;
        applyCaptionToFragment(position, captionsVisible, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        // Items for disabled features are removed from the inflated menu rather than hidden.
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null)
        {
            if (!captionsEnabled)
                menu.removeItem(R.id.captions);
            if (!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }

        // Share button
        if (shareEnabled) {
            // Share is added in code, shown as a toolbar action with its own icon, and handled
            // under R.id.share in onOptionsItemSelected.
            MenuItem share = menu.add(Menu.NONE, R.id.share, Menu.NONE,
                    R.string.options_menu_share);
            if (share != null) {
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                share.setIcon(R.drawable.ic_share_black_24dp);
            }

        }

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = false;

        switch (item.getItemId()) {

            case R.id.captions:
                // Only the current page animates the toggle. Other live fragments found through
                // fragmentRefs switch instantly, and pages not yet created pick up the new flag
                // when getItem builds them.
                captionsVisible = !captionsVisible;
                int currentItem = pager.getCurrentItem();
                applyCaptionToFragment(currentItem, captionsVisible, true);

                for (int idx = 0; idx < pagerAdapter.getCount(); ++idx)
                {
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(idx);
                    // A missing entry or a reference cleared by destroyItem yields null, and that
                    // page is skipped.
                    PhotoViewerFragment fragment = (PhotoViewerFragment)((fragmentRef != null) ? fragmentRef.get() : null);
                    if (idx != currentItem && fragment != null)
                        fragment.setCaptionsVisible(captionsVisible, false);

                }

                handled = true;
                break;
            // Both menu paths end in setAsWallpaper, which handles the permission check first.
            case R.id.set_as_wallpaper:
                setAsWallpaper();
                handled = true;
                break;
            case R.id.share:
                startActivity(createShareIntent(pager.getCurrentItem()));
                handled = true;
                break;
            default:
                break;
        }
        // Unknown items go to the superclass so its own menu entries keep working.
        if (!handled) {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }




    /**
     * Set just before a direct setStream call and reset on failure or by the receiver. The chooser
     * path in applyWallpaper never sets it, so the success toast only follows direct stream
     * attempts.
     */
    private boolean wallpaperPending = false;


    private final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Any wallpaper-change broadcast received while the flag is set counts as success, and
            // clearing the flag makes the toast appear once.
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Three outcomes. With permission already granted, the wallpaper is applied at once. If a
     * rationale is due, a dialog asks first and its OK button requests permission. Otherwise
     * permission is requested directly. Both requests come back through onRequestPermissionsResult
     * with the same request code.
     */
    private void setAsWallpaper() {

        // Set before the dialog is built because the dialog's click listener reads this field when
        // it requests permission.
        permissionRequestCode = REQUEST_WRITE_EXTERNAL_STORAGE_SET_WALLPAPER;
        int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(Gallery127596_Content.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Only OK acts; Cancel just dismisses the dialog without requesting
                        // anything.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                //  requestpermission
                                ActivityCompat.requestPermissions(Gallery127596_Content.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                        }
                    }
                };

                AlertDialog builder = new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, listener)
                    .setNegativeButton(android.R.string.cancel, listener)
                    .create();

                builder.show();
            }
            else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE_SET_WALLPAPER);
            }
        }
        else
            applyWallpaper(pager.getCurrentItem());


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case REQUEST_WRITE_EXTERNAL_STORAGE_SET_WALLPAPER:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pager.getCurrentItem());
                } else {
                    // permission denied
                }
                break;
            default:
                // Other request codes are left to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Each item is told apart by its group id (1 wallpaper, 3 share), since every item id is
        // 0; onContextItemSelected switches on these groups.
        if (wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);

        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);


    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        int currentItem = pager.getCurrentItem();

        if (currentItem != -1) {

            // Groups 1 to 3 are consumed even when their feature is disabled; any other group
            // falls through to the superclass.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled)
                        setAsWallpaper();
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent intent = createShareIntent(currentItem);
                        if (intent != null) {
                            startActivity(intent);
                        }


                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    private void applyWallpaper(int position) {


        if (wallpaperEnabled)
        {
            // The direct WallpaperManager stream is used only below Gingerbread and only when
            // WallpaperHelper reports no chooser support; every other case takes the media-store
            // chooser path below.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported())
            {
                // On older releases, set the stream directly through the WallpaperManager.

                // Get the image filename we wish to set.
                String filename = this.getPhotoPath(position);

                if (!filename.equals(""))
                {
                    InputStream ims = null;
                    try
                    {
                        // Indicate that we are awaiting the wallpaper change.
                        wallpaperPending = true;

                        AssetManager assManager = getResources().getAssets();
                        ims = assManager.open(filename);

                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(ims);
                    }
                    catch (IOException e)
                    {
                        // A failed open or stream lowers the flag again so a later unrelated
                        // change shows no toast.
                        wallpaperPending = false;
                        Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                        toast.show();

                    }
                    finally
                    {
                        // The asset stream is closed whether or not setStream succeeded.
                        if (ims != null)
                        {
                            try
                            {
                                ims.close();
                            }
                            catch (IOException e)
                            {
                                // The stream is no longer needed.
                            }
                        }
                    }
                }
            }
            else
            {
                // Otherwise, hand the image to a chooser through a media store URI.
                if (wallpaperEnabled) {

                    // Check that we have a filename
                    String filename = this.getPhotoPath(position);

                    if (!filename.equals("")) {

                        // Create the URI based on the file;
                        Uri uri = createImageUri(position, wallpaperEnabled);
                        File file = new File(uri.getPath());
                        String filePath = file.getAbsolutePath();

                        // Look the file up in the media store.
                        ContentResolver cr = this.getContentResolver();
                        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{filePath}, null);

                        if (cur != null && cur.moveToFirst()) {

                            // An existing row is reused; for example _ID 42 gives the external
                            // images content URI with "/42" appended.
                            int photoID = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media._ID));
                            // The file is already in the media store, use its content URI.
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(photoID));
                        } else if (file.exists()) {
                            // Otherwise insert the file into the media store.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            // If the scan has not registered the copy yet, a row is inserted for
                            // it directly. If the copy does not exist, for example because it
                            // failed and was deleted, the URI becomes null and nothing is offered.
                            uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        } else {
                            uri = null;
                        }
                        // The cursor is closed on every branch once the ID has been read.
                        if (cur != null) {
                            cur.close();
                        }

                        if (uri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // ACTION_ATTACH_DATA with an image type lets the user pick a set-as
                            // target, and the grant flags let that app open the media URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK is added to the chooser intent itself, not to the wrapped
                            // one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try
                            {
                                startActivity(intent);
                            }
                            catch (ActivityNotFoundException e) {

                                // When no activity can handle the chooser, WallpaperHelper's
                                // fallback is opened if it has one; otherwise the asset is
                                // streamed into WallpaperManager the same way as on older
                                // releases.
                                if (WallpaperHelper.hasFallback())
                                {
                                    WallpaperHelper.openFallback(this);
                                }
                                else
                                {
                                    try
                                    {
                                        InputStream ims = null;
                                        try
                                        {
                                            // Indicate that we are awaiting the wallpaper change.
                                            wallpaperPending = true;

                                            ims = getResources().getAssets().open(filename);

                                            WallpaperManager manager = WallpaperManager.getInstance(this);
                                            manager.setStream(ims);
                                        }
                                        catch (IOException ex)
                                        {
                                            wallpaperPending = false;
                                            Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                                            toast.show();
                                        }
                                        finally
                                        {
                                            if (ims != null)
                                            {
                                                try
                                                {
                                                    ims.close();
                                                }
                                                catch (IOException ex)
                                                {
                                                    // The stream is no longer needed.
                                                }
                                            }
                                        }
                                    }
                                    catch (NullPointerException ex)
                                    {
                                        // Ignored.
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Copies a photo asset into a fixed folder under the public pictures directory, triggers a
     * media scan and returns a file URI for the copy. For wallpapers the base name becomes
     * "wallpaper" with the original extension; otherwise the asset's own name is kept. It returns
     * null for an empty path, and the parsed asset path if no destination name could be formed.
     */
    private Uri createImageUri(int position, boolean isWallpaper) {

        String resourceFile = this.getPhotoPath(position);

        Uri uri = null;
        File file = null;

        if (!resourceFile.equals(""))
        {
            uri = Uri.parse(resourceFile);

            if (uri != null)
            {
                String baseFilename = uri.getLastPathSegment();
                // The extension keeps its dot; for example "sunset.png" gives ".png".
                String fileExt = baseFilename.substring(baseFilename.lastIndexOf("."));

                if (isWallpaper)
                {
                    if (baseFilename == null || "".equals(baseFilename))
                    {
                        baseFilename = "wallpaper";
                        fileExt = ".jpg";
                    }
                    else
                    {
                        fileExt = baseFilename.substring(baseFilename.lastIndexOf("."));
                        baseFilename = "wallpaper";
                    }

                }
                else
                {
                    if (baseFilename == null || "".equals(baseFilename))
                    {
                        baseFilename = "image";
                        fileExt = ".jpg";
                    }
                }

                // Determine the final destination of the image so that we can check to see whether it's an overwrite.
                File destDir;
                // From API 8 the platform's public pictures directory is used; older releases
                // build the same location from the external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    final String directoryname = "Grim Reaper Wallpaper";
                    destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + directoryname);
                }
                else {
                    final File externalStorage = Environment.getExternalStorageDirectory();
                    final String fileStartPath = externalStorage.getAbsolutePath() + File.separator + "Pictures" + File.separator + "Grim Reaper Wallpaper";
                    destDir =  new File(fileStartPath);
                }

                if (!destDir.exists()) {
                    destDir.mkdirs();
                }

                String destDirPath = destDir.getAbsolutePath();
                String uniqueFileName = null;
                if (destDirPath != null) {
                    // For example, with wallpaper.png already present the copy becomes
                    // wallpaper1.png, so earlier copies are never overwritten.
                    uniqueFileName = uniqueFilePath(destDirPath, baseFilename, fileExt);
                }
                if (uniqueFileName != null) {
                    uri = Uri.parse(uniqueFileName);
                    if (uri != null){
                        file = new File(uri.getPath());
                    }
                }
                if (file != null) {

                    try {
                                AssetManager assetManager = getResources().getAssets();
                                // AssetManager.openFd only works for assets stored uncompressed in
                                // the package; a compressed asset throws here and takes the
                                // delete-and-toast path.
                                AssetFileDescriptor afd = assetManager.openFd(resourceFile);
                                copyAssetToFile(afd, file);

                                // The scan runs asynchronously, so the query in applyWallpaper may
                                // not see the file yet; in that case it inserts the row itself.
                                final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                                sendBroadcast(intent);

                            } catch (IOException e){
                                e.printStackTrace();
                                // A partial copy is removed, so that it is neither registered nor offered.
                                file.delete();
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                    }
            }

        }
        return uri;
    }

    private static String uniqueFilePath(String parentFilePath, String fileName, String fileExtension){

        String uniqueFileName = fileName + fileExtension;
        File file = new File(parentFilePath,uniqueFileName);
        // Append an increasing number until the name is free.
        for(int i = 1;file.exists(); i++) {
            uniqueFileName = fileName + i + fileExtension;
            file = new File(parentFilePath,uniqueFileName);
        }

        return "file://" + parentFilePath + File.separator + uniqueFileName;
    }

    /**
     * Copies the asset in 8 KiB chunks until read returns -1. Errors are printed and rethrown so
     * createImageUri can delete the partial file, and both streams are closed in finally.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8 * 1024];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));

            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {

                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException ioex)
            {
                ioex.printStackTrace();
                throw ioex;
            }
        }
    }

    /**
     * Stores the caption state.
     *
     * @param outstate
     */
    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);


        if (outstate != null) {
            // Save whether the captions are visible
            outstate.putBoolean("CaptionState", captionsVisible);
        }
    }

    /**
     * Restores the caption state.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            // Read before the superclass restores view state, with the same default of true as
            // onCreate.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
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

}

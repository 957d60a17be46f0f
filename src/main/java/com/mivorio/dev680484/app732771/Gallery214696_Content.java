/*
 * Shows the gallery's bundled asset photos in a swipeable pager, one viewer fragment per entry of
 * a string-array resource, and lets the user toggle captions, share the current photo or set it as
 * wallpaper. Caption visibility lives in captionState: it is saved across recreation, handed to
 * each new fragment, and pushed to live fragments through applyFragmentState and the adapter's
 * weak-reference map. Setting a wallpaper first passes a storage-permission check. It then either
 * exports the asset to the public Pictures folder and offers it through an "attach data" chooser,
 * or streams the asset straight into WallpaperManager. Sharing copies the asset into app-private
 * storage and hands it out through a file-provider URI.
 */
package com.mivorio.dev680484.app732771;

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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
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

public class Gallery214696_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;

    int pendingIndex = -1;
    /**
     * When true, onCreate jumps to the page given by the launching intent's "index_position"
     * extra.
     */
    private boolean scrollToExtraIndex = true;

    /**
     * Computed once, when the activity object is built. When false, the wallpaper menu items are
     * never shown and both wallpaper methods return at once.
     */
    private boolean wallpaperEnabled = !PermissionHelper.isWallpaperRestricted();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

    /**
     * Fires on every ACTION_WALLPAPER_CHANGED broadcast, whoever caused the change. The
     * wallpaperPending flag limits the success toast to changes this activity started with
     * setStream.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared so that a later wallpaper change made by some other app does not show
                // the toast again.
                wallpaperPending = false;
            }
        }
    }

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    private boolean wallpaperPending = false;
    /**
     * Starts as captionsEnabled (true), is flipped by the captions menu item and is saved under
     * the "CaptionState" key.
     */
    private boolean captionState = captionsEnabled;
    /**
     * Set to 2 before each request; onRequestPermissionsResult matches on the literal 2, so the
     * two must stay equal.
     */
    private int permissionRequestCode;

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, both visible pages (this position and the one to its right) get the
        // current caption state without animation, so a page sliding into view matches the one
        // leaving. An out-of-range position + 1 on the last page is ignored by applyFragmentState.
        applyFragmentState(position, captionState, false);
        applyFragmentState(position + 1, captionState, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.activeView = null;

        applyFragmentState(position, captionState, false);
    }

    /**
     * Looks up the MediaStore image row whose "_data" column equals the file's absolute path and
     * returns its content URI, built by appending the row id. If no row matches and the file
     * exists, it inserts a row holding only that path and returns the insert's URI. If the file is
     * missing, it returns null. The cursor is closed on every path.
     */
    private static Uri getMediaUri(Context context, File file) {
        String path = file.getAbsolutePath();
        String[] projection = {"_id"};
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        String[] selectionArgs = {path};
        Cursor cursor = resolver.query(contentUri, projection, "_data=? ", selectionArgs, null);
        Uri result;
        if(cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            result = Uri.withAppendedPath(contentUri, String.valueOf(id));
        } else {
            if(file.exists()) {
                ContentValues values = new ContentValues();
                values.put("_data", path);
                result = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                result = null;
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    private static String uniqueFilePath(String path, String name, String extension) {
        int count = 0;
        String fileName = name + extension;
        File file = new File(path, fileName);
        while(file.exists()) {
            ++count;
            fileName = name + count + extension;
            file = new File(path, fileName);
        }

        return "file://" + path + File.separator + fileName;
    }

    /**
     * Indexes outside 0..count-1 are skipped. instantiateItem returns the fragment already
     * attached at that position, or creates one through getItem, and it also refreshes the
     * adapter's weak reference for that position.
     */
    private void applyFragmentState(int index, boolean captions, boolean animate) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, index);

            if (fragment != null) {
                fragment.setCaptionVisible(captions, animate);
            }
        }
    }

    private Uri exportPhoto(int index, boolean forWallpaper) {
        String src = getPhotoPath(index);
        if (src == "") return null;

        Uri srcUri = Uri.parse(src);
        if (srcUri == null) return null;

        // The extension runs from the last dot of the last path segment, so
        // "Gallery214696/gallery_0/cat.png" gives ".png".
        String extension = srcUri.getLastPathSegment().substring(srcUri.getLastPathSegment().lastIndexOf("."));
        String name = srcUri.getLastPathSegment();

        // Wallpaper exports are all named "wallpaper", so repeated exports become wallpaper.png,
        // wallpaper1.png and so on.
        if (forWallpaper)
        {
            if (srcUri.getLastPathSegment() != null && !"".equals(srcUri.getLastPathSegment()))
            {
                extension = srcUri.getLastPathSegment().substring(srcUri.getLastPathSegment().lastIndexOf("."));
                name = "wallpaper";
            }
            else
            {
                extension = ".jpg";
                name = "wallpaper";
            }
        }
        else
        {
            if (srcUri.getLastPathSegment() == null || "".equals(srcUri.getLastPathSegment()))
            {
                extension = ".jpg";
                name = "image";
            }
        }

        File dstDirectory;

        // API 8 and later have getExternalStoragePublicDirectory; older builds put the same path
        // together by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
            dstDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cute Profile Wallpapers");
        }
        else
        {
            dstDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Cute Profile Wallpapers");
        }

        if (!dstDirectory.exists())
        {
            // The mkdirs result is not checked. If the folder can't be made, the FileOutputStream
            // in copyAsset throws, and the catch below handles it.
            dstDirectory.mkdirs();
        }

        String dstPath = dstDirectory.getAbsolutePath();
        if (dstPath != null)
        {
            dstPath = uniqueFilePath(dstPath, name, extension);
        }

        Uri dstUri = null;
        File dst = null;

        if (dstPath != null)
        {
            dstUri = Uri.parse(dstPath);
            if (dstUri != null)
            {
                dst = new File(dstUri.getPath());
            }
        }

        if (dst != null)
        {
            try
            {
                // openFd works only on assets stored uncompressed in the package; other assets
                // throw here, and the catch below drops the partial copy and tells the user.
                AssetFileDescriptor srcFD = getResources().getAssets().openFd(src);
                copyAsset(srcFD, dst);
                // The scan broadcast lets the media store and gallery apps pick up the new file.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri));
            }
            catch (IOException e)
            {
                e.printStackTrace();
                // Removes any partly written copy so that no broken image is left in the public
                // folder.
                dst.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return dstUri;
    }

    /**
     * Copies through buffered streams in 8 KB chunks. Errors are logged and rethrown, and
     * exportPhoto deletes the destination when that happens. Both streams are closed in finally,
     * the input first.
     */
    private static void copyAsset(AssetFileDescriptor srcFD, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(srcFD.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));

            // Transfer bytes from in to out
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * One listener serves both buttons, so it must check the clicked button id to tell OK from
     * Cancel.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener listener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
               .setPositiveButton(android.R.string.ok, listener)
               .setNegativeButton(android.R.string.cancel, listener);
        builder.create().show();
    }

    /**
     * Copies the asset into the app's files directory under the current time in milliseconds plus
     * the asset's extension (for example 12345.jpg). It then shares that copy as EXTRA_STREAM
     * through a file-provider URI whose authority is the package name plus ".provider", granting
     * read access. Any exception during the copy or URI lookup ends in a null result, so nothing
     * is shared.
     */
    private Intent createShareIntent(int index) {
        if (!shareEnabled) return null;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        String path = getPhotoPath(index);
        if (path != "")
        {
            // A path with no dot makes substring(-1) throw, and the catch below turns that into a
            // null result.
            String ext = path.substring(path.lastIndexOf("."));
            String tmp = System.currentTimeMillis() + ext;
            File outfile = new File(getFilesDir(), tmp);
            try
            {
                InputStream in = getAssets().open(path);
                byte[] buf = new byte[1024];
                FileOutputStream out = new FileOutputStream(outfile);
                int read = -1;
                while ((read = in.read(buf, 0, 1024)) > 0)
                {
                    out.write(buf, 0, read);
                }
                out.close();
                in.close();

                Uri fileUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", outfile);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM , fileUri);

                return shareIntent;
            }
            catch (Exception ex)
            {
            }
        }

        return null;
    }

    /**
     * A null share intent passes through as null, so callers skip startActivity.
     */
    private Intent createShareChooser(int index) {
        if (!shareEnabled) return null;

        Intent intent = createShareIntent(index);
        if (intent == null) return null;

        return Intent.createChooser(intent, getString(R.string.share_using));
    }

    /**
     * Builds an asset-relative path from the fixed gallery folder and the array entry. Index 0
     * with entry "a.jpg" gives "Gallery214696/gallery_0/a.jpg". An index out of range yields "".
     */
    private String getPhotoPath(int index) {
        Resources res = getResources();
        String path = "Gallery214696/gallery_0/";
        String[] files = res.getStringArray(R.array.Gallery214696_photo_files);

        if ((index >= 0) && (index < files.length) && (files[index] != ""))
        {
            return path + files[index];
        }

        return "";
    }

    /**
     * On API 9 and later, or when the helper reports chooser support, it goes through
     * setAsWallpaper. Otherwise it streams the asset directly into WallpaperManager.
     */
    private void setWallpaper(int index) {
        if (!wallpaperEnabled) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported()) {
            setAsWallpaper(index);
        } else {
            String path = getPhotoPath(index);
            if (path == "") return;

            try {
                // Set before setStream so the change broadcast finds it true and shows the success
                // toast; it is reset if opening or setting the stream fails.
                wallpaperPending = true;

                AssetManager assets = getResources().getAssets();
                InputStream stream = assets.open(path);
                WallpaperManager.getInstance(this).setStream(stream);
                stream.close();
            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Exports the photo, resolves its media-store content URI and offers it through an
     * ACTION_ATTACH_DATA chooser with read and write grants. If no activity can take the intent,
     * it uses the helper's fallback when one is available, and otherwise streams the asset
     * straight into WallpaperManager.
     */
    private void setAsWallpaper(int index) {
        if (!wallpaperEnabled) return;

        String path = getPhotoPath(index);
        if (path == "") return;

        Uri uri = exportPhoto(index, wallpaperEnabled);
        uri = getMediaUri(this, new File(uri.getPath()));
        if (uri != null)
        {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try
            {
                startActivity(intent);
            }
            catch(ActivityNotFoundException e)
            {
                if (WallpaperHelper.canHandleFallback()) {
                    WallpaperHelper.handleFallback(this);
                } else {
                    // No app can take the image, so set it directly
                    try
                    {
                        if (path != "")
                        {
                            try {
                                wallpaperPending = true;

                                InputStream stream = getResources().getAssets().open(path);
                                WallpaperManager.getInstance(this).setStream(stream);
                                stream.close();
                            } catch (IOException ioe) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    catch (NullPointerException npe)
                    {
                    }
                }
            }
        }
    }

    /**
     * If WRITE_EXTERNAL_STORAGE is already granted, it sets the current page as wallpaper at once.
     * Otherwise it shows the rationale dialog or requests the permission directly. A grant then
     * arrives in onRequestPermissionsResult under code 2, which calls setWallpaper for the page
     * showing at that moment.
     */
    private void checkPermissionThenSet()
    {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // The request code is read from the field when OK is clicked;
                            // checkPermissionThenSet has set it to 2.
                            ActivityCompat.requestPermissions(Gallery214696_Content.this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                        }
                    }
                });
            }
            else
            {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
            }
        }
        else
        {
            setWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    protected final boolean isBackgroundEnabled() {
        return true;
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.Gallery214696_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        return adPolicy.isEnabled(this, "none");
    }

    @Override
    protected final void setLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Swaps each unpinned detail theme for its pinned twin; any other theme passes through
     * unchanged.
     */
    @Override
    protected final int getThemeResource() {
        int theme = super.getThemeResource();
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (theme == R.style.DetailOverrides_UnpinnedNoImage)
        {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }

        return theme;
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        // Loads the content-position banner after the superclass has loaded its own ads.
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.AdPosition.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the group ids added in onCreateContextMenu: 1 for wallpaper and 3 for share.
     * Group 2 is consumed with no action. The current page is compared with INVALID_POSITION (-1)
     * before any action runs.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = pager.getCurrentItem();
        if (index == GridView.INVALID_POSITION) return super.onContextItemSelected(item);

        switch (item.getGroupId())
        {
        case 1:
            if (wallpaperEnabled)
            {
                checkPermissionThenSet();
            }
            return true;
        case 2:
            return true;
        case 3:
            if (shareEnabled)
            {
                Intent chooser = createShareChooser(index);
                if (chooser != null) startActivity(chooser);
            }
            return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeActivity();
        if (savedInstanceState != null) {
            // Restored before the adapter exists, so the first fragments get the saved caption
            // state in getItem.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }

        // Must be set before the pager gets its adapter, because getItem passes imageCache to
        // every fragment it creates.
        imageCache = ImageCache.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts a 16 dp gap between pages to pixels; at density 2.0 that is 32 px.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (scrollToExtraIndex) {
            Bundle extras = getIntent().getExtras();
            int initialIndex = -1;
            if (extras != null) {
                initialIndex = extras.getInt("index_position", -1);
            }

            // The -1 default means no extra was given, and the pager stays on page 0. The jump is
            // made without animation.
            if (initialIndex != -1) {
                pager.setCurrentItem(initialIndex, false);
            }
        }

        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.AdPosition.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The group ids used here must match the cases in onContextItemSelected.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled)
        {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled)
        {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null)
        {
            // Inflated items for disabled features are removed, so their ids never reach
            // onOptionsItemSelected.
            if (!captionsEnabled)
            {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        // The share item is added in code rather than inflated.
        if (shareEnabled) {
            // Group 0 with id R.id.share is handled in onOptionsItemSelected and is always shown
            // in the action bar with a share icon.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null)
            {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreate; skipping it would leak the receiver.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
        case R.id.set_as_wallpaper:
            checkPermissionThenSet();
            return true;

        case R.id.share:
            Intent chooser = createShareChooser(pager.getCurrentItem());
            if (chooser != null) startActivity(chooser);
            return true;

        case R.id.captions:
            // The current page's caption animates. Every other fragment still reachable through
            // the adapter's weak references is switched without animation, and cleared or
            // collected references are skipped. Pages created later pick up captionState in
            // getItem.
            captionState = !captionState;

            int currentIndex = pager.getCurrentItem();
            applyFragmentState(currentIndex, captionState, true);

            for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                Fragment cached = null;
                WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                if (ref != null) {
                    cached = ref.get();
                }
                PhotoViewerFragment fragment = (PhotoViewerFragment)cached;
                if ((i != currentIndex) && (fragment != null)) {
                    fragment.setCaptionVisible(captionState, false);
                }
            }

            return true;

        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
            final int[] grantResults) {
        // Code 2 is the wallpaper storage request. A grant sets the current page as wallpaper, and
        // every other code goes to the superclass.
        switch (requestCode) {
        case 2: {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                setWallpaper(pager.getCurrentItem());
            }

            return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same key and the same true default as onCreate.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Written under the key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private ImageCache imageCache = null;
    /**
     * Static, so all instances of this activity share one policy object.
     */
    private static MivorioActivity.AdPolicy adPolicy = new MivorioActivity.AdPolicy();

    /**
     * FragmentStatePagerAdapter creates fragments through getItem and saves or destroys them as
     * pages leave the window. The position-keyed weak references let the captions toggle reach
     * live fragments without keeping dead ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The count is the length of the photo-file array, re-read from resources on each
            // call.
            Resources resources = getResources();
            String[] files = resources.getStringArray(R.array.Gallery214696_photo_files);
            return files.length;
        }

        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment frag = (PhotoViewerFragment)obj;

                // The stale reference is cleared before it is replaced, so old and new entries
                // never point at different fragments.
                WeakReference<Fragment> fragRef = fragmentRefs.get(position);
                if (fragRef != null) {
                    fragRef.clear();
                }

                fragmentRefs.put(position, new WeakReference<Fragment>(frag));
            }

            return obj;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object obj) {
            super.destroyItem(container, position, obj);
            // Clears the reference but keeps its key, so later lookups find a reference that
            // yields null, and the captions loop skips it.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources == null) {
                return null;
            }

            // The three arrays are parallel by index. The titles and captions arrays must be at
            // least as long as the files array, or indexing them throws.
            String[] photoPaths = resources.getStringArray(R.array.Gallery214696_photo_files);
            String[] photoTitles = resources.getStringArray(R.array.Gallery214696_photo_titles);
            String[] photoCaptions = resources.getStringArray(R.array.Gallery214696_photo_captions);
            if ((photoPaths == null) || (photoTitles == null) || (photoCaptions == null)) {
                return null;
            }

            String photoPath = "Gallery214696/gallery_0/" + photoPaths[position];
            String title = photoTitles[position];
            String caption = photoCaptions[position];

            // The fragment starts with the caption state current when it is created, so toggles
            // made before it existed still apply.
            return PhotoViewerFragment.newInstance(photoPath, title, caption, captionState, imageCache);
        }
    }
}

/*
 * Shows the bundled gallery images as a grid of square thumbnails and acts on them. A tap opens a
 * separate content screen at the tapped index. A long press offers a context menu to set the image
 * as wallpaper or share it. For wallpaper, the storage permission is checked or requested first,
 * with the chosen position kept in selectedPosition until the grant comes back. Then the image is
 * either streamed straight into WallpaperManager or copied into the public pictures folder, looked
 * up in MediaStore and handed to a "set as" chooser. A receiver registered in onCreate and removed
 * in onDestroy shows a success toast after a direct wallpaper change.
 */
package com.mivorio.dev680484.app732771;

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
import java.io.OutputStream;

public class Gallery214696 extends MivorioActivity implements PageSelectionListener {
    /**
     * Static, so one policy instance is shared by every instance of this screen;
     * shouldShowRateDialog asks it each time.
     */
    private static MivorioActivity.RateDialogPolicy rateDialogPolicy = new MivorioActivity.RateDialogPolicy();
    // Request codes for permission requests
    private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION = 2;
    /**
     * -1 means no slot has been assigned yet; onCreate asks IdProvider for one only while the
     * value is still -1.
     */
    int adSlotId = -1;
    PhotoAdapter adapter;
    // State variables for wallpaper selection
    private int previousPosition = -1;
    /**
     * Holds the grid position chosen in the context menu, because when the permission grant is
     * needed it arrives later in onRequestPermissionsResult, which reads this field.
     */
    private int selectedPosition;
    /**
     * True only from just before a direct WallpaperManager.setStream call until the next
     * wallpaper-changed broadcast; WallpaperReceiver shows its success toast only while this is
     * set.
     */
    private boolean wallpaperPending = false;
    /**
     * Static so the static nested ThumbnailHolder can read it when deciding whether to offer the
     * share entry.
     */
    private static boolean canShare = true;
    /**
     * Computed once when the class loads; it gates the wallpaper menu entry, the menu handler and
     * both wallpaper methods.
     */
    private static boolean canSetWallpaper = !PermissionHelper.isWallpaperRestricted();
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * columnWidth and spanCount are both derived from the display size in onCreate; the width also
     * becomes the thumbnail edge length.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * Chooses the layout manager in onCreate; the grid mode also adds spacing decoration.
     */
    private int layoutMode = LAYOUT_WITH_COLUMNS;
    private static final int LINEAR_LAYOUT = 0;
    private static final int LAYOUT_WITH_COLUMNS = 1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Kept in a field so the rationale dialog listener, which runs later, can pass the same
     * request code when it asks again.
     */
    int permissionRequestCode;
    /**
     * Saves the image at the given position to the Environment pictures directory. Returns a URI
     * to the saved file, taking overwrites of files with the same name into account.
     *
     * @param imageId  The index of the asset image to save to external storage
     * @param wallpaper True if image is being saved in order to set wallpaper from it
     * @return URI of the saved file in file:// form
     */
    private Uri saveImageToGallery(int imageId, boolean wallpaper) {
        // file is assigned before the copy runs. If copying throws an IOException, the partial
        // file is deleted and the caller still receives the URI of the intended path.
        Uri file = null;
        // An empty path means the photo array has no name at this position, and nothing is saved;
        // the method then returns null.
        String assetPath = assetPath(imageId);
        if (assetPath != "") {
            Uri asset = Uri.parse(assetPath);
            if (asset != null) {
                String imageName = asset.getLastPathSegment();
                String imageBaseName = imageName;
                // Keeps the dot, so "cat.png" gives ".png".
                String imageExt = imageName.substring(imageName.lastIndexOf("."));
                // Wallpaper copies all share the base name "wallpaper", so repeated saves become
                // wallpaper.png, wallpaper1.png and so on rather than the asset's own name.
                if (wallpaper) {
                    imageBaseName = "wallpaper";
                    if (imageName == null || "".equals(imageName)) {
                        imageExt = ".jpg";
                    } else {
                        imageExt = imageName.substring(imageName.lastIndexOf("."));
                    }
                } else if (imageName == null || "".equals(imageName)) { // Very rare, just use jpg
                    imageBaseName = "image";
                    imageExt = ".jpg";
                }
                // API levels from Froyo on use the platform's public Pictures directory; older
                // ones build the same Pictures path under external storage by hand.
                File saveDirectory;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    saveDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cute Profile Wallpapers");
                } else {
                    saveDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cute Profile Wallpapers");
                }
                // The folder tree must exist before FileOutputStream can create the copy inside
                // it.
                if (!saveDirectory.exists()) {
                    saveDirectory.mkdirs();
                }
                String absolutePath = saveDirectory.getAbsolutePath();
                if (absolutePath != null){
                    absolutePath = uniqueFileUri(absolutePath, imageBaseName, imageExt);
                }
                File wallpaperFile = null;
                if (absolutePath != null) {
                    file = Uri.parse(absolutePath);
                    if (file != null) {
                        wallpaperFile = new File(file.getPath());
                    }
                }
                if (wallpaperFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the APK. A
                        // compressed asset throws FileNotFoundException; the catch below then
                        // drops the partial copy and tells the user.
                        copyAssetToFile(this.getResources().getAssets().openFd(assetPath), wallpaperFile);
                        // Asks the media scanner to index the new file so gallery apps and
                        // MediaStore can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, file));
                    } catch (IOException e) {
                        e.printStackTrace();
                        wallpaperFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return file;
    }
    /**
     * Turns a file on disk into a MediaStore content URI: an existing row whose DATA column equals
     * the absolute path is reused, otherwise a row is inserted for a file that exists, and a
     * missing file gives null.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String path = file.getAbsolutePath();
        Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);
        try {
            if (c != null && c.moveToFirst()) {
                int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                // Example: a matching row with id 42 gives EXTERNAL_CONTENT_URI followed by "/42".
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        String.valueOf(id));
            } else if (file.exists()) {
                // Only the DATA column is supplied; other columns are left for MediaStore to fill.
                ContentValues value = new ContentValues();
                value.put(MediaStore.Images.Media.DATA, path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        value);
            } else {
                return null;
            }
        } finally {
            // The finally block closes the cursor on every return path, including the early
            // returns above.
            if (c != null) {
                c.close();
            }
        }
    }
    private static String uniqueFileUri(String directory, String prefix, String suffix) {
        int index = 0;
        String filename = prefix + suffix;
        File file = new File(directory, filename);
        while (file.exists()) {
            filename = prefix + ++index + suffix;
            file = new File(directory, filename);
        }
        return "file://" + directory + File.separator + filename;
    }
    /**
     * Copies the whole asset in 8 KB chunks, closes both streams in finally, and rethrows the last
     * IOException seen, so an error while closing replaces an earlier read or write error.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File destination) throws IOException {
        IOException exception = null;
        byte[] buffer = new byte[8192];
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new BufferedInputStream(assetFd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destination));

            int bytesRead = 0;
            // read returns -1 at end of stream; only bytesRead bytes are written because the last
            // chunk is usually shorter than the buffer.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }

        } catch (IOException e) {
            exception = e;
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                exception = e;
                e.printStackTrace();
            }
        }
        // The exception is rethrown only after the streams are closed, so the caller can safely
        // delete the partial file.
        if (exception != null) {
            throw exception;
        }
    }
    /**
     * Maps a grid position to an asset path through the photo files array, using the same position
     * that indexes PhotoAdapter's thumbnail array; an empty entry gives an empty path.
     */
    private String assetPath(int position) {
        String subdir = getResources().getStringArray(R.array.Gallery214696_photo_files)[position];
        return subdir != "" ? ("Gallery214696/gallery_0/" + subdir) : "";
    }
    /**
     * Below Gingerbread, when WallpaperHelper reports no chooser support, the asset is streamed
     * straight into WallpaperManager; in every other case the work goes through setAsOrAttach.
     */
    private void setWallpaper(int position) {
        if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
                String wallpaperName = assetPath(position);
                if (wallpaperName != "") {
                    try {
                        // Set before setStream so the wallpaper-changed broadcast caused by this
                        // call finds the flag raised; the catch clears it again when the stream
                        // fails.
                        wallpaperPending = true;
                        InputStream iStream = this.getResources().getAssets().open(wallpaperName);
                        WallpaperManager.getInstance(this).setStream(iStream);
                        iStream.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setAsOrAttach(position);
            }
        }
    }
    /**
     * Saves a copy of the asset, resolves it to a MediaStore URI and offers it through an
     * ACTION_ATTACH_DATA chooser so another app can set it as wallpaper.
     */
    private void setAsOrAttach(int position) {
        if (canSetWallpaper) {
            String wallpaperName = assetPath(position);
            if (wallpaperName != "") {
                // canSetWallpaper is true at this point, so the copy is saved under the
                // "wallpaper" base name.
                Uri uri = saveImageToGallery(position, canSetWallpaper);
                Uri imageUri = findOrInsertMediaUri(this, new File(uri.getPath()));
                if (imageUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grant the receiving app read and write access to the uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app start in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException ex) {
                        // With no app for the chooser, WallpaperHelper's fallback is used when it
                        // reports one; otherwise the asset is set directly through
                        // WallpaperManager, like the old-platform path in setWallpaper.
                        if (WallpaperHelper.canHandleFallback()) {
                            WallpaperHelper.handleFallback(this);
                        } else { // Fall back to the Wallpaper Manager
                            try {
                                if (wallpaperName != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream iStream = this.getResources().getAssets().open(wallpaperName);
                                        WallpaperManager.getInstance(this).setStream(iStream);
                                        iStream.close();
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }catch(NullPointerException e){}
                        }
                    }
                }
            }
        }
    }
    @Override
    public final void onPageSelected(int position) {
        Class activity = null;
        try {
            // The content screen is loaded by name, so a missing class ends in the empty catch and
            // the tap does nothing.
            String className = "com.mivorio.dev680484.app732771.Gallery214696_Content";
            activity = Class.forName(className);
            Intent intent = new Intent(this, activity);
            // CLEAR_TOP removes activities above an existing content screen in the back stack
            // instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The content screen reads the tapped grid position from "index_position".
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        }
        catch (ClassNotFoundException e) {
        }
    }
    /**
     * Determines if ads are enabled.
     *
     * @return  true if and only if ads are enabled, false otherwise.
     */
    @Override
    protected final boolean shouldShowAds() {
        // Ads are turned off for this screen.
        return false;
    }
    /**
     * Returns the full class names of the activities assigned to the navigation slots.
     *
     * @return  string array containing the full class name for the activity at each nav slot
     */
    @Override
    public final String[] getActivityClasses() {
        // Each entry is the full class name for one navigation slot, read from resources.
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    /**
     * Returns the name of this screen.
     *
     * @return  The screen name
     */
    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }
    /**
     * Returns the title of this activity.
     *
     * @return  The activity title
     */
    @Override
    protected final String getTitleText() {
        return getString(R.string.Gallery214696_activity_title);
    }
    /**
     * Should we show the "rate our app" prompt this time around?
     */
    @Override
    protected final boolean shouldShowRateDialog() {
        // Delegates to the shared static policy with the key "none".
        return rateDialogPolicy.shouldShow(this, "none");
    }
    /**
     * Sets the content view of this activity.
     */
    @Override
    protected final void setLayout() {
        setContentView(R.layout.photo_index_main);
    }
    @Override
    public final void loadAds() {
        super.loadAds();
        // After the base class loading, ads are loaded into the contentAdLayout view of this
        // screen's layout.
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * Click handler for the context menu items. Determines which item was clicked, and which column
     * has launched the context menu.
     * @param item
     * @return true if a menu item has been selected
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item ids carry adapter positions, and -1 is RecyclerView's no-position value, so such
        // items are passed to the base class.
        if (item.getItemId() == -1) {
            return super.onContextItemSelected(item);
        }
        // Group ids match those added in ThumbnailHolder.onCreateContextMenu: 1 is wallpaper and 3
        // is share.
        switch (item.getGroupId()) {
            case 1:
                if (canSetWallpaper) {
                    permissionRequestCode = REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION;
                    // The position is saved before any permission request, since the grant returns
                    // in a separate callback.
                    selectedPosition = item.getItemId();
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Do we need to show a rationale?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String requestMessage = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener tryAgainListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery214696.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                    }
                                }
                            };
                            new AlertDialog.Builder(this)
                                .setMessage(requestMessage)
                                .setPositiveButton(android.R.string.ok, tryAgainListener)
                                .setNegativeButton(android.R.string.cancel, tryAgainListener)
                                .create()
                                .show();
                        } else {
                            // The result comes back to onRequestPermissionsResult, which sets the
                            // wallpaper on a grant.
                            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION);
                        }
                    } else {
                        // Permission is already held, so the wallpaper is set at once.
                        setWallpaper(selectedPosition);
                    }
                }
            return true;
            // Group 2 is not added by this screen's menu; it is consumed without action.
            case 2:
            return true;
            case 3:
                if (canShare) {
                    Intent shareIntent = null;
                    if (canShare) {
                        // The stream is a content URI on the FileAssetProvider authority ending
                        // with the asset path, so the receiving app reads the image from the app's
                        // assets.
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String assetPath = assetPath(item.getItemId());
                        if (assetPath != "") {
                            shareIntent.putExtra(
                            Intent.EXTRA_STREAM,
                            Uri.parse("content://com.mivorio.dev680484.app732771.provider.FileAssetProvider/" + assetPath));
                            // Wrapping the intent in a chooser lets the user pick the target app
                            // each time.
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            // An empty asset path leaves the intent null, so nothing is started.
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
            return true;
            default:
            return super.onContextItemSelected(item);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens for wallpaper-changed broadcasts so WallpaperReceiver can confirm a direct set;
        // onDestroy unregisters the same receiver.
        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Register the BroadcastReceiver
        registerReceiver(wallpaperReceiver, filter);
        if (adSlotId == -1) {
            adSlotId = IdProvider.getId(this);
        }
        this.initializeActivity();
        this.recyclerView = findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Starts from a third of the shorter side; on a 1000x1600 display that gives min(333,
            // 533) = 333.
            columnWidth = Math.min(display.getWidth()/3, display.getHeight()/3);
            // Integer division: 1000 / 333 = 3.
            spanCount = display.getWidth() / columnWidth;
            // 1000 / 333.0 is about 3.003, which is more than 3, so a fourth column is added.
            if (spanCount < (double) display.getWidth() / columnWidth) { // add an extra column and shrink to fit
                spanCount++;
            }
            // Columns are shrunk to fill the width exactly: 1000 / 4 = 250 pixels each.
            columnWidth = display.getWidth() / spanCount;

            // setHasFixedSize tells RecyclerView that adapter content changes do not alter its own
            // size, so it can skip relayout.
            this.recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case LINEAR_LAYOUT:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case LAYOUT_WITH_COLUMNS:
                    this.layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            // The final column width becomes the thumbnail size, and this activity receives tap
            // callbacks through onPageSelected.
            adapter = new PhotoAdapter(this, columnWidth, this);
            // add decorations for layouts
            if (layoutMode == LAYOUT_WITH_COLUMNS) {
                // Spacing of 4.0 is added only in grid mode.
                this.recyclerView.addItemDecoration(new ItemSpacingDecoration(this, 4.0f));
            }

            this.recyclerView.setAdapter(adapter);
        }
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Called when the activity is destroyed, in which case we unregister the broadcast receiver
     * from which we are receiving updates about wallpaper changes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	return super.onOptionsItemSelected(item);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION: {
                // An empty result array, as when the request is interrupted, counts as a denial,
                // and nothing happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted, set the wallpaper now
                    setWallpaper(selectedPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
    /**
     * Shows the success toast only for a change this screen started, then clears the flag so later
     * changes made elsewhere stay silent.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    /**
     * Feeds the thumbnail names from the photo index array into the grid, with each cell's image
     * drawn from ImageCache.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        Resources resources;
        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;
        private int thumbnailSize;
        String[] photoFiles;
        private PageSelectionListener clickListener;
        /**
         * Field initializers run before the constructor body, so this resource id is already set
         * when the constructor reads the array.
         */
        int itemsArrayRes = R.array.Gallery214696_photo_index_files;
        public PhotoAdapter(Context context, int thumbnailSize, PageSelectionListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = resources.getStringArray(itemsArrayRes);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }
        @Override
        public final int getItemCount() {
            // One cell per entry in the photo index array.
            return photoFiles.length;
        }
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // Thumbnails share the asset folder prefix used by assetPath in the activity.
                String asset = "Gallery214696/gallery_0/" + photoFiles[position];
                ImageViewDrawableTarget target = new ImageViewDrawableTarget(thumbnailHolder.thumbnail, asset);
                // The tag records which asset this view is waiting for; it is cleared below when
                // the cache returns the drawable at once.
                thumbnailHolder.thumbnail.setTag(asset);
                // A non-null result means the cache had the image ready; null leaves the drawable
                // to the target.
                BitmapDrawable bitmap = imageLoader.load(asset, target);
                if (bitmap != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(bitmap);
                    thumbnailHolder.thumbnail.setTag(null); // If it is actually loaded, don't bother to hit the listener again
                }
            }
        }
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            // attachToRoot is false because RecyclerView adds the view to the parent itself.
            View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbnailSize, clickListener);
        }
        /**
         * Every cell forwards taps to the listener and, when any menu action is available, builds
         * the long-press menu.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PageSelectionListener listener;
            public ThumbnailHolder(View view, int thumbnailSize, PageSelectionListener clickListener) {
                super(view);
                this.listener = clickListener;
                view.setOnClickListener(this);
                // The context menu is registered only when at least one of its two entries can
                // appear.
                if (canSetWallpaper || canShare) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Each thumbnail is a square of the column width computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }
            // All view holders have a click handler, that calls out to an interface that can be used
            // by the calling activity.
            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // The position can be -1 (no position) while the item is being removed; it is
                    // passed to the listener unchanged.
                    int position = getAdapterPosition();
                    listener.onPageSelected(position);
                }
            }
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the item id of each menu entry, which
                // onContextItemSelected reads back as the grid position.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}

/*
 * A ContentProvider that exposes files from the app's assets, using the URI path without its
 * leading slash as the asset path. query returns one row with a display name, an optional size, a
 * MIME type and a data column. The open methods return an AssetFileDescriptor from
 * AssetManager.openFd or throw FileNotFoundException. Every asset is reported as image/jpeg, and
 * the write methods change nothing.
 */
package com.mivorio.dev680484.app732771;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

/** Enables android generic IPC to open resource from asset directory */
public class FileAssetProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // Every query and open call depends on this being set first.
        this.assets = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String assetPath = uri.getPath().substring(1); // strip leading slash
        // Stays 0 when openFd fails, as it does for compressed assets, and then the _size column
        // is left out.
        long assetSize = 0L;
        if (assetPath != null) {
            try {
                AssetFileDescriptor descriptor = this.assets.openFd(assetPath);
                if (descriptor != null) {
                    assetSize = descriptor.getLength();
                    try {
                        descriptor.close();
                    } catch (IOException e) {
                        // eat it
                    }
                }
            } catch (IOException e) {
            }
        }
        // Columns and row values must stay in the same order and count; both choose their shape
        // from the same assetSize test.
        String[] columns = assetSize == 0L ? new String[] {
                "_display_name",
                "mime_type",
                "_data",
        } : new String[] {
                "_display_name",
                "_size",
                "mime_type",
                "_data"
        };
        MatrixCursor cursor = new MatrixCursor(columns);
        // The display name and _data are both the URI's last path segment.
        Object[] row = assetSize == 0L ? new Object[] {
                uri.getLastPathSegment(),
                "image/jpeg",
                uri.getLastPathSegment()
        } : new Object[] {
                uri.getLastPathSegment(),
                assetSize,
                "image/jpeg",
                uri.getLastPathSegment()
        };
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Returns null; file access goes through openAssetFile and openTypedAssetFile.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    private static String unableToOpenMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // The MIME filter and options are ignored; any asset is returned.
        String assetPath = uri.getPath().substring(1); // strip leading slash
        if (assetPath != null) {
            try {
                return assets.openFd(assetPath);
            } catch (IOException e) {
            }
        }
        // Reached when openFd throws; the message is formatted from an app string with the URI.
        throw new FileNotFoundException(unableToOpenMessage(uri));
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String assetPath = uri.getPath().substring(1); // strip leading slash
        if (assetPath != null) {
            try {
                return assets.openFd(assetPath);
            } catch (IOException e) {
            }
        }
        throw new FileNotFoundException(unableToOpenMessage(uri));
    }

    private AssetManager assets;
}

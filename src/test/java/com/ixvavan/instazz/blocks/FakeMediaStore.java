package com.ixvavan.instazz.blocks;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the device's media store: keeps the pictures a test inserts and answers
 * queries with the asked columns (only the rows a "column = ?" selection names), newest DATE_TAKEN
 * first when the sort order asks for it.
 */
public class FakeMediaStore extends ContentProvider {

    private final List<ContentValues> rows = new ArrayList<>();

    /** Adds a picture to the store the app reads, in the folder (bucket) given; null leaves it out. */
    public static void add(Context context, String path, long taken, String bucket, String folder) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DATE_TAKEN, taken);
        values.put(MediaStore.Images.Media.BUCKET_ID, bucket);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put(MediaStore.Images.Media._ID, rows.size() + 1);
        rows.add(row);
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> sorted = new ArrayList<>();
        for (ContentValues row : rows) {
            // "column = ?" selections, as the folder filters ask
            if (selection == null || String.valueOf(row.get(selection.replace("= ?", "").trim())).equals(selectionArgs[0])) {
                sorted.add(row);
            }
        }
        if (sortOrder != null && sortOrder.toLowerCase().contains("datetaken desc")) {
            sorted.sort((a, b) -> Long.compare(b.getAsLong(MediaStore.Images.Media.DATE_TAKEN),
                    a.getAsLong(MediaStore.Images.Media.DATE_TAKEN)));
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : sorted) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

/*
 * Turns a Uri into a file-system path: a file Uri gives its own path, and a content Uri gives the
 * MediaStore DATA column read through the ContentResolver.
 */
package app.common.media.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Resolves the file path of a picked audio Uri.
 */
public class MediaFileUtils {

    /**
     * A file: Uri gives its path, a content: Uri its data column; anything else gives null.
     */
    public static String getPath(Context context, Uri uri) {
        // equalsIgnoreCase returns false for a null scheme, so a Uri without a scheme ends at the
        // final null.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    }
                } finally {
                    // The finally block also closes the cursor on the early return from inside the
                    // try.
                    cursor.close();
                }
            }
        }
        return null;
    }
}

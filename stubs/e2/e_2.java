// Stand-in for AndroidX emoji2's FontProviderHelper (fetchFonts is a): asks the font provider of
// the authority for the fonts matching the query, as FontsContractCompat does.
package e2;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    /**
     * One font info a row: its URI from file_id (under "file") or _id, and its result_code.
     */
    public F.h_2[] a(Context context, String authority, String query) {
        Uri uri = new Uri.Builder().scheme("content").authority(authority).build();
        Uri fileBaseUri = uri.buildUpon().appendPath("file").build();
        String[] projection = {"_id", "file_id", "result_code"};
        List<F.h_2> fonts = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(
                uri, projection, "query = ?", new String[] {query}, null)) {
            // A null cursor throws in this stub, while FontsContractCompat returns no fonts; the
            // weight, italic and TTC index columns are not read here.
            if (cursor == null) {
                throw new RuntimeException("provider not found");
            }
            int idColumn = cursor.getColumnIndex("_id");
            int fileIdColumn = cursor.getColumnIndex("file_id");
            int resultCodeColumn = cursor.getColumnIndex("result_code");
            while (cursor.moveToNext()) {
                int resultCode = resultCodeColumn != -1 ? cursor.getInt(resultCodeColumn) : 0;
                Uri fontUri = fileIdColumn == -1
                        ? ContentUris.withAppendedId(uri, cursor.getLong(idColumn))
                        : ContentUris.withAppendedId(fileBaseUri, cursor.getLong(fileIdColumn));
                fonts.add(new F.h_2(fontUri, resultCode));
            }
        }
        return fonts.toArray(new F.h_2[0]);
    }
}

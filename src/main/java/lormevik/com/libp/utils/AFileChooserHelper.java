package lormevik.com.libp.utils;

import android.content.Context;
import android.net.Uri;

public class AFileChooserHelper {
    /**
     * The file path behind a content or file Uri, as ImageUtils.getRealPathFromURI finds it: the
     * DATA column of a content Uri, or the Uri's own path. Null when no path is known.
     */
    public static String getPath(Context context, Uri uri) {
        return ImageUtils.getRealPathFromURI(context, uri);
    }
}

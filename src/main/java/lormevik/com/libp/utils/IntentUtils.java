/*
 * Builds an ACTION_VIEW intent for a URL given as a string.
 */
package lormevik.com.libp.utils;

import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    public static Intent intentForStringUrl(String url) {

        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}

/*
 * Prunes image IDs whose image file is missing from the configured documents directory. It removes
 * them through the iterator, changing the backing collection in place, so that collection must
 * support Iterator.remove.
 */
package lormevik.com.libp.utils;

import android.content.Context;

import java.io.File;
import java.util.Iterator;

import lormevik.com.libp.config.PFStorageConfiguration;

public class IssueUtil {

    public static void handleInvalidImages(Context ctx, Iterator<String> iter, PFStorageConfiguration storageConf) {
        while(iter.hasNext()) {
            String imageId = iter.next();
            File file = PFStorage.fileForImage(ctx, storageConf.rootDirectory, storageConf.documentsDirectory, imageId, storageConf.imageSuffix);
            if(!file.exists()) {
                iter.remove();
            }
        }
    }
}

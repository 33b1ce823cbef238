/*
 * Launches a camera or gallery activity to get an image and then interprets its result. pickImage
 * checks permission, sets or clears the static mCurrentPhotoPath and starts an intent whose
 * request code is the source's raw value. withResult, called later with that activity result, uses
 * the saved path if it is set and otherwise the URI in the returned intent, then reports to a
 * ResultDelegate. Because the path is static, pickImage must come before withResult, and only one
 * pick can be pending at a time.
 */
package lormevik.com.libp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/** Static util for choosing an image from camera, drawing or gallery **/
public class ImagePickerUtil {

    public static final String TAG = "ImagePickerUtil";
    /**
     * getTempFile sets it for camera and drawing captures, and pickImage and withResult clear it;
     * a non-null value tells withResult that the image went to this file.
     */
    private static String mCurrentPhotoPath;

    public static void pickImage(final ImageSource src, final Activity fromActivity) {
            // Drawing uses the camera permission check, like Camera; a missing permission returns
            // silently without launching anything.
            if (src == ImageSource.Camera && !PermissionManager.isCameraAllowedFor(fromActivity)) {
                return;
            } else if (src == ImageSource.Drawing && !PermissionManager.isCameraAllowedFor(fromActivity)) {
                return;
            } else if (src == ImageSource.Gallery && !PermissionManager.isPhotosAllowedFor(fromActivity)) {
                return;
            }

            Intent pickIt = null;
            // Cleared first so that a gallery pick is not mistaken for a stale camera capture in
            // withResult.
            mCurrentPhotoPath = null;

            if (src == ImageSource.Camera || src == ImageSource.Drawing) {
                pickIt = intentForCamera(fromActivity);
            } else if (src == ImageSource.Gallery) {
                pickIt = intentForGallery();
            }
            // Callers must pass onActivityResult for request codes 1 to 3 on to withResult.
            fromActivity.startActivityForResult(pickIt, src.rawValue());
    }

    private static Intent intentForCamera(Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The authority, the package name plus ".provider", must match a FileProvider declared in
        // the manifest, or getUriForFile throws.
        Uri photoURI = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", getTempFile(context));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

        return intent;
    }

    private static File getTempFile(Context context){
        File tempFile = PFStorage.fileForImage(context, "/", "Cache", "lormevik_libp_image.tmp", ".tmp");
        mCurrentPhotoPath = tempFile.getAbsolutePath();
        return tempFile;
    }

    private static Intent intentForGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");

        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");

        // The chooser lists GET_CONTENT handlers and adds the media-store ACTION_PICK as an extra
        // initial option.
        Intent chooser = Intent.createChooser(intent, "Velg bilde");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {pickIntent});
        return chooser;
    }


    public interface ResultDelegate {
        boolean didProcessImageUri(Uri imageUri, String key);

        Uri processOther(String key, Intent data);

        void modelShouldUpdate(Uri modelUri, String key);
        void imageLoadFailed();
    }

    public static void withResult(int result, Intent data, ResultDelegate delegate, String key) {
        // Cancelled or failed results return without calling the delegate.
        if (Activity.RESULT_OK != result) {
            return;
        }

        Uri key_uri = null;	//the key_uri is the uri to the image

        if (mCurrentPhotoPath != null) {
            File file = new File(mCurrentPhotoPath);
            Uri fileUri = Uri.fromFile(file);
            mCurrentPhotoPath = null;
            key_uri = fileUri;
        } else {
            try {
                // A null data intent throws here and is reported as a failed load.
                key_uri = data.getData();
            } catch (NullPointerException e) {
                delegate.imageLoadFailed();
                return;
            }
        }

        Uri imageUri;
        if (key_uri != null) {
            imageUri = key_uri;
            if (!delegate.didProcessImageUri(key_uri, key)) {
                delegate.imageLoadFailed();
                return;
            }
        } else {
            // Reached only when no URI was found; the delegate extracts the image itself, and a
            // null data intent again ends in imageLoadFailed.
            try {
                imageUri = delegate.processOther(key, data);
            } catch (NullPointerException e) {
                delegate.imageLoadFailed();
                return;
            }
        }

        delegate.modelShouldUpdate(imageUri, key);
    }

    public enum ImageSource {
        Camera(1),
        Gallery(2),
        Drawing(3);

        private final int value;
        ImageSource(int value) {
            this.value = value;
        }

        public int rawValue() {
            return this.value;
        }
    }
}

/*
 * Decodes images from content or file URIs into bitmaps that fit a target box and are turned
 * upright by their stored orientation. downScaleAndFlipBitmap drives the main path:
 * decodeSampledBitmap reads the bounds, picks a power-of-two sample size and decodes through
 * getBitmap, which prefers a real file path from getRealPathFromURI. The result is then scaled
 * exactly with createScaledBitmap and turned by rotate. getOrientation supplies the angle either
 * in degrees from the media store or as an EXIF code, and the rotation steps handle both forms.
 * Out-of-memory failures are reported to Bugsnag and answered with a smaller bitmap, an unrotated
 * bitmap or null, rather than being thrown.
 */
package lormevik.com.libp.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Severity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class ImageUtils {

    /**
     * Prefix for the breadcrumbs and log lines written here.
     */
    public static final String TAG = "fiken.imageutils";

    /**
     * Returns the media store ORIENTATION value, which is given in degrees, when the query yields
     * exactly one row. Otherwise it reads the EXIF tag from the file path, which gives a small
     * EXIF code such as ORIENTATION_ROTATE_90, or ORIENTATION_NORMAL when the tag is absent. It
     * returns -1 when no path is found or anything throws, and the rotation steps below leave -1
     * unrotated.
     */
    public static int getOrientation(Context context, Uri photoUri) {
        Cursor cursor = null;
        try {
            String[] projection = { MediaStore.Images.ImageColumns.ORIENTATION };
            cursor = context.getContentResolver().query(photoUri, projection, null, null, null);

            // No cursor, or any row count other than one, means the media store can't answer, so
            // the EXIF fallback is used instead.
            if (cursor == null || cursor.getCount() != 1) {
                // Alt 2, bruke ExifInterface
                Bugsnag.leaveBreadcrumb(TAG + ": Could not get orientation from uri: " + photoUri + " ( count == " + (cursor == null ? null : cursor.getCount()) + ")");

                String filepath = getRealPathFromURI(context, photoUri);
                if (filepath == null) {
                    Bugsnag.leaveBreadcrumb(TAG + ": Could not find real path for uri");
                    return -1;
                }

                // An unreadable file makes this throw; the catch below turns that into -1.
                ExifInterface exif = new ExifInterface(filepath);
                return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            }

            // A fresh cursor sits before its first row, so it must be moved before getInt.
            cursor.moveToFirst();

            return cursor.getInt(0);
        } catch (Exception e) {
            // If something went wrong return nothing, will cause unknown orientation of image
            PLog.leaveBreadcrumb(TAG, "Failed extracting orientation - defaulting to -1 " + e.toString());
            return -1;
        } finally {
            // Runs on every exit, including the EXIF returns and exceptions, so the query cursor
            // is never left open here.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads the DATA column of the first row. With no cursor, the URI's own path is returned. With
     * no DATA column, that URI path is returned only if a file exists there, after logging the
     * available column names; otherwise the result is null.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);

        if (cursor == null) {
            // No cursor available, fall back to the uri path
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();

            // getColumnIndex gives -1 when the provider has no DATA column, which selects the
            // fallback below.
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

            if (idx == -1) {
                // Check what is returned in uri
                File f = new File(contentUri.getPath());

                if (f.exists()) {
                    String paths = Arrays.toString(cursor.getColumnNames());
                    Bugsnag.leaveBreadcrumb(TAG + ": Could not find data from: uri: " + contentUri + ", cursor columns: " + paths);
                    cursor.close();
                    return contentUri.getPath();
                }

                cursor.close();
                return null;
            } else {
                String path = cursor.getString(idx);
                cursor.close();

                return path;
            }

        }
    }

    /**
     * The 800x800 attempt comes first, and only an OutOfMemoryError from it triggers a single
     * retry at 400x400. An IOException from either attempt, or a second out-of-memory failure,
     * gives null, so callers get a bitmap or null and never an exception.
     */
    public static Bitmap downScaleBitmapToMeetRequirements(Context context, Uri uri) {
        try {
            try {
                return ImageUtils.downScaleAndFlipBitmap(context,
                        uri,
                        800,
                        800);
            } catch (IOException ex) {
                return null;
            }
        } catch (OutOfMemoryError e) {
            try {
                // Try again, with half the size
                return ImageUtils.downScaleAndFlipBitmap(context,
                        uri,
                        400,
                        400);
            } catch (OutOfMemoryError e_t) {
                return null;
            } catch (IOException ex2) {
                return null;
            }
        }
    }

    /**
     * Decodes the full image with no sampling into a mutable bitmap, then rotates it upright;
     * returns null when decoding fails. The stream is closed before the orientation lookup, which
     * opens its own cursor or file.
     */
    public static Bitmap flipBitmap(final Context context, Uri uri) throws IOException {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = false;
        bitmapOptions.inMutable = true;

        Bitmap rotatedBitmap = null;
        InputStream inStream = null;
        try {
            inStream = context.getContentResolver().openInputStream(uri);
            rotatedBitmap = BitmapFactory.decodeStream(inStream, null, bitmapOptions);
        } finally {
            if (inStream != null) inStream.close();
        }

        if (rotatedBitmap == null) {
            return null;
        }
        final int orientation = getOrientation(context, uri);
        PLog.leaveBreadcrumb(TAG, "flipBitmap Orientation: " + orientation);

        // EXIF codes are matched first. Values from 10 to 359 are taken as degrees, so a media
        // store 90 rotates by 90. Zero, -1 and other EXIF codes below 10, including the mirrored
        // ones, return the bitmap unchanged.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return ImageUtils.rotate(rotatedBitmap, 90);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return ImageUtils.rotate(rotatedBitmap, 180);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return ImageUtils.rotate(rotatedBitmap, 270);
        } else if (orientation > 9 && orientation < 360) {  // orientation given in degrees
            return ImageUtils.rotate(rotatedBitmap, orientation);
        }

        return rotatedBitmap;
    }

    /**
     * Returns a bitmap that fits within targetWidth x targetHeight once upright, never enlarged,
     * or null if decoding gives nothing. IOException and OutOfMemoryError from decoding propagate,
     * and downScaleBitmapToMeetRequirements relies on the latter to retry smaller.
     */
    public static Bitmap downScaleAndFlipBitmap(final Context context, Uri uri, int targetWidth, int targetHeight) throws IOException {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inInputShareable = true;
        bitmapOptions.inPurgeable = true;

        // Sets bitmapOptions.inSampleSize and, through the decode, fills its outWidth and
        // outHeight, which are read just below.
        Bitmap scaledBitmap = ImageUtils.decodeSampledBitmap(context, uri, targetWidth, targetHeight, bitmapOptions);

        if (scaledBitmap == null) {
            return null;
        }
        // Decoding ran with inJustDecodeBounds false, so these hold the sampled bitmap's size, not
        // the file's original size.
        int height = bitmapOptions.outHeight;
        int width = bitmapOptions.outWidth;

        // Get orientation
        final int orientation = getOrientation(context, uri);
        PLog.leaveBreadcrumb(TAG, "Orientation: " + orientation);

        // Get scale
        double scale;

        // Orientation is sometimes measured in degrees, flip width and height if orientation is 90 or 270
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90 ||
                orientation == ExifInterface.ORIENTATION_ROTATE_270 ||
                orientation == 90 ||
                orientation == 270) {
            // Sideways images are fitted with width and height swapped, so the box applies to the
            // upright result. For example, a 2000x1500 decode with ORIENTATION_ROTATE_90 and an
            // 800x600 box gives min(800/1500, 600/2000) = 0.3, scaling to 600x450, which rotate
            // turns into 450x600.
            scale = Math.min((double) targetWidth / height, (double) targetHeight / width);


        } else {
            // Upright case: a 2000x1500 decode in an 800x800 box gives min(0.4, 0.533) = 0.4.
            scale = Math.min((double) targetWidth / width, (double) targetHeight / height);
        }

        PLog.leaveBreadcrumb(TAG, "Scale: " + scale);

        // Scale bitmap
        if (scale < 1) {
            // Truncating to int keeps both sides inside the box. A scale of 1 or more skips this
            // block, leaving the sampled bitmap as decoded.
            int newWidth = (int) (width * scale);
            int newHeight = (int) (height * scale);


            try {
                Bitmap oldBitmap = scaledBitmap;
                scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, newWidth, newHeight, false);
                // The old bitmap is recycled only after the scaled copy exists, so an allocation
                // failure still leaves a usable bitmap.
                oldBitmap.recycle();
            } catch (OutOfMemoryError e) {
                Bugsnag.notify(e, event -> {
                    event.setSeverity(Severity.WARNING);
                    return true;
                });
                // On failure the sampled bitmap comes back at its unscaled size and without
                // rotation.
                return scaledBitmap; //return something
            }
        }

        PLog.leaveBreadcrumb(TAG, "Scaled bitmap: " + scaledBitmap.getWidth() + "x" + scaledBitmap.getHeight());

        // Same rotation choice as in flipBitmap, applied after scaling so the rotate step works on
        // the smaller bitmap.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return ImageUtils.rotate(scaledBitmap, 90);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return ImageUtils.rotate(scaledBitmap, 180);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return ImageUtils.rotate(scaledBitmap, 270);
        } else if (orientation > 9 && orientation < 360) {  // orientation given in degrees
            return ImageUtils.rotate(scaledBitmap, orientation);
        }

        return scaledBitmap;

    }

    /**
     * Rotates by the given degrees; createBitmap sizes its output to the rotated bounds, so 90 or
     * 270 swaps width and height. The source is recycled only when a distinct bitmap comes back.
     * On OutOfMemoryError the unrotated source is returned and reported as a warning.
     */
    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);

        try {
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);

            if (newBitmap != bitmap) {
                bitmap.recycle();
            }

            return newBitmap;
        } catch (OutOfMemoryError e) {
            Bugsnag.notify(e, event -> {
                event.setSeverity(Severity.WARNING);
                return true;
            });
            return bitmap;
        }
    }

    /**
     * Decodes in two passes over the URI: a bounds-only pass with its own options, then a full
     * decode with the caller's options once their inSampleSize is set. The caller's options object
     * thus carries the sample size in and the decoded size out. It returns null if the second
     * decode fails.
     */
    public static Bitmap decodeSampledBitmap(final Context context,
                                             final Uri uri,
                                             int targetWidth,
                                             int targetHeight,
                                             BitmapFactory.Options bitmapOptions) throws IOException {
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;

        // With inJustDecodeBounds true no pixels are allocated; only outWidth and outHeight are
        // filled. Each pass opens the source anew.
        ImageUtils.getBitmap(context, uri, boundsOptions);

        // Calculate inSampleSize
        bitmapOptions.inSampleSize = ImageUtils.calculateInSampleSize(boundsOptions, targetWidth, targetHeight);

        Bugsnag.leaveBreadcrumb(TAG + ": Using sample size: " + bitmapOptions.inSampleSize + ", for image " +
                boundsOptions.outWidth + "x" + boundsOptions.outHeight +
                " to: " + targetWidth + "x" + targetHeight);

        // Decode bitmap with inSampleSize set
        return ImageUtils.getBitmap(context, uri, bitmapOptions);
    }

    /**
     * Returns 1 when the image fits the target in both directions, otherwise the largest power of
     * two that keeps half the image larger than the target on both sides. For example, 4000x3000
     * into 800x800 gives halves of 2000x1500: the size goes to 2, then 1000 > 800 holds but 750 >
     * 800 does not, so 2 is returned and the decode is 2000x1500.
     */
    public static int calculateInSampleSize(final BitmapFactory.Options options, final int targetWidth, final int targetHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > targetHeight || width > targetWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > targetHeight && (halfWidth / inSampleSize) > targetWidth) {
                // Doubling keeps the value a power of two, which is the form inSampleSize is
                // applied in.
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Decodes with the given options from the resolved file path when a file exists there,
     * otherwise from the content resolver stream. With inJustDecodeBounds set, the returned bitmap
     * is null and only the options' out fields are filled.
     */
    private static Bitmap getBitmap(final Context context, final Uri uri, final BitmapFactory.Options bitmapOptions) throws IOException {

        // Prefer decoding from the real file path when it exists, otherwise read through the content resolver
        String filepath = getRealPathFromURI(context, uri);
        // An empty or null path, or a path with no file behind it, falls through to the stream
        // route.
        if (!TextUtils.isEmpty(filepath) && new File(filepath).exists()) {
            Bugsnag.leaveBreadcrumb(TAG + ": Using file path: " + filepath);
            return BitmapFactory.decodeFile(filepath, bitmapOptions);
        }

        else {
            Bugsnag.leaveBreadcrumb(TAG + ": Could not find file for uri: " + uri + "(result: " + filepath + ")");
        }

        // openInputStream throws FileNotFoundException when the URI can't be opened, and that
        // propagates as an IOException.
        InputStream inputStream = context.getContentResolver().openInputStream(uri);

        try {
            return BitmapFactory.decodeStream(inputStream, null, bitmapOptions);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }
}

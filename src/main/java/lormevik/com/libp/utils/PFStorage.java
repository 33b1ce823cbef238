/*
 * Holds file storage helpers: resolving a directory per root and category, reading, writing,
 * copying and deleting files in it, and importing images from URIs as JPEG files. The path-based
 * helpers start at getLormevikDir, which uses external storage when mounted and falls back to
 * app-private internal storage. fileForImage builds image paths from the PFStorageConfiguration
 * fields. Image import copies or decodes the source, rotates or downsizes it through ImageUtils,
 * re-encodes it with saveBitmap over the same target file and deletes that file on failure. The
 * shared gson instance reads dates as epoch milliseconds or ISO date strings and writes them as
 * milliseconds.
 */
package lormevik.com.libp.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import lormevik.com.libp.config.PFStorageConfiguration;
import lormevik.com.libp.model.avvik.ProcedureDocument;
import lormevik.com.libp.model.routine.RoutineDocument;

public class PFStorage {
    private static final String TAG = "PFStorage";

    /**
     * Suffix of the temporary file that save writes before renaming it to the real name.
     */
    public static final String TMP_FILE = ".tmp";


    /**
     * Shared ISO parser used by the gson date deserializer; it is public and non-final, so
     * reassigning it changes how date strings are read.
     */
    public static DateTimeFormatter parser = ISODateTimeFormat.dateTimeParser();

    public static final Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(new GsonProcessingEnabler())
            .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                @Override
                public Date deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
                    // A numeric value is taken as milliseconds since the epoch.
                    if (json.getAsJsonPrimitive().isNumber()) {
                        return new Date(json.getAsJsonPrimitive().getAsLong());
                    } else {
                        // parseLocalDate keeps only the calendar date, so any time part in the
                        // string is dropped and the Date is midnight in the default time zone.
                        return parser.parseLocalDate(json.getAsJsonPrimitive().getAsString()).toDate();
                    }
                }
            })
            .registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
                @Override
                public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
                    // Dates are written only as milliseconds, so a date read from a string comes
                    // back out as a number.
                    return new JsonPrimitive(src.getTime());
                }
            })
            .create();

    /**
     * Returns the directory for rootDirectory and docDir, creating it if needed. It returns null
     * when external storage is not mounted, and callers such as deleteDirectory check for that.
     */
    public static File getLormevikDir(Context ctx, String rootDirectory, String docDir) {
        File lormevikDir = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // try the external
            File sdCardDir;
            // From API 30 the app-specific external directory is used. Before that, rootDirectory
            // is appended straight to the storage root, so it must begin with "/".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Use the app-specific external files directory on API 30+
                sdCardDir = ctx.getExternalFilesDir(rootDirectory + "/" + docDir);
            } else {
                // For example, rootDirectory "/" and docDir "Cache" from fileForCameraImage give
                // the storage root followed by "//Cache".
                sdCardDir = new File(Environment.getExternalStorageDirectory() + rootDirectory + "/" + docDir);
            }
            boolean success = true;
            // A failed mkdirs leaves lormevikDir null, which moves on to the fallback below.
            if (!sdCardDir.exists()) {
                success = sdCardDir.mkdirs();
            }
            if (success) {
                lormevikDir = sdCardDir;
            }

            if (lormevikDir == null) {
                try {
                    // This path is only constructed here; it is created, or replaced by internal
                    // storage, in the block below.
                    lormevikDir = new File(Environment.getRootDirectory() + rootDirectory + "/" + docDir);
                } catch (Exception e) {
                    // This fallback nests only rootDirectory under the private directory, without
                    // docDir.
                    File dir = ctx.getDir("", Context.MODE_PRIVATE);
                    lormevikDir = new File(dir, rootDirectory);
                }
            }
        }

        // Only a directory chosen above that does not yet exist reaches this point. If mkdirs
        // fails, an app-private directory from getDir, with rootDirectory and docDir below it, is
        // used instead.
        if (lormevikDir != null && !lormevikDir.exists()) {
            boolean rc = lormevikDir.mkdirs();
            // test that the directory exists
            if (!rc) {
                // Create this folder in internal storage if can't place on SDCard
                File dir = ctx.getDir("", Context.MODE_PRIVATE);
                lormevikDir = new File(dir, rootDirectory + "/" + docDir);

                if (!lormevikDir.exists() && lormevikDir.mkdirs()) {
                    FLog.d(TAG, "Created file " + lormevikDir.getAbsolutePath());
                }
            }
        }
        return lormevikDir;
    }

    /**
     * Takes ownership of both streams and closes them even when reading or writing throws. It
     * copies in 1 KB chunks until read returns 0 or -1.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[1024];
        int len;
        try {
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    public static void copyFile(File from, File to) throws IOException {
        // Overwrites the target; copyStream closes both file streams.
        copyStream(new FileInputStream(from), new FileOutputStream(to));
    }

    /**
     * Reads with the default charset. readLine strips line terminators and the lines are joined
     * without separators, so "a\nb" comes back as "ab".
     */
    public static String getFileContents(File f) throws IOException {
        InputStream inputStream = new FileInputStream(f);
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));

        StringBuilder stringBuilder = new StringBuilder();
        String receiveString;
        Boolean eof = false;
        while (! eof) {
            receiveString = br.readLine();
            if (receiveString == null) {
                eof = true;
            }
            if (receiveString != null) {
                stringBuilder.append(receiveString);
            }
        }
        br.close();
        inputStream.close();
        return stringBuilder.toString();
    }

    public static String contentsOfFile(Context ctx, String rootDirectory, String docDir, String filename) throws IOException {
        // Depends on getLormevikDir, so the directory is created on the first read if it is
        // missing.
        File lormevikDir = getLormevikDir(ctx, rootDirectory, docDir);
        File f = new File(lormevikDir, filename);
        return getFileContents(f);
    }

    /**
     * Adds imageSuffix unless the name already ends with it: "abc" with ".jpg" gives "abc.jpg",
     * and "abc.jpg" stays as it is.
     */
    public static File fileForImage(Context ctx, String rootDirectory, String docDir, String filename, String imageSuffix) {
        File lormevikDir = getLormevikDir(ctx, rootDirectory, docDir);
        if (!filename.endsWith(imageSuffix)) {
            filename = filename + imageSuffix;
        }
        return new File(lormevikDir, filename);
    }

    public static File fileForCameraImage(Context ctx) {
        // Each call yields a new random name in the Cache directory under the root "/".
        return fileForImage(ctx, "/", "Cache", PFUUID.UUIDString(), ".jpg");
    }

    public static Boolean deleteImage(Context ctx, String rootDirectory, String docDir, String filename, String imageSuffix) {
        // Returns File.delete's result, which is false when the file didn't exist.
        return fileForImage(ctx, rootDirectory, docDir, filename, imageSuffix).delete();
    }

    /**
     * Writes the bitmap to the filename.
     */
    public static boolean saveBitmap(File localFile, Bitmap bm) {
        boolean ret;
        try {
            /* Save the bitmap to file */
            FileOutputStream out = new FileOutputStream(localFile);
            // Encodes as JPEG at quality 85 and returns compress's result; the file is opened and
            // truncated even if compress then fails.
            ret = bm.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            // Failing to open or write the file yields false.
            ret = false;
        }
        return ret;
    }

    // Writes to a temporary file and renames it to the target filename
    public static boolean save(Context ctx, String content, String rootDirectory, String docDir, String filename) throws IOException {
        // A write that throws stops before the rename, so an existing file under the target name
        // is left untouched.
        File lormevikDir = getLormevikDir(ctx, rootDirectory, docDir);
        File tmpFile = new File(lormevikDir, filename + TMP_FILE);
        FileWriter out = new FileWriter(tmpFile);
        out.write(content);
        out.close();
        // Returns false if the rename fails, leaving the .tmp file on disk.
        return tmpFile.exists() && tmpFile.renameTo(new File(lormevikDir, filename));
    }

    public static boolean delete(Context ctx, String rootDirectory, String docDir, String filename) {
        File lormevikDir = getLormevikDir(ctx, rootDirectory, docDir);
        File f = new File(lormevikDir, filename);
        // Returns false for a missing file as well as for a failed delete.
        return f.exists() && f.delete();
    }

    public static boolean doesFileExist(Context ctx, String dir, String type, String filename) {
        File lormevikDir = getLormevikDir(ctx, dir, type);
        File f = new File(lormevikDir, filename);
        // Logs the full resolved path at debug level before checking.
        Log.d(TAG, "filename=" + f.getAbsolutePath());
        return f.exists();
    }

    public static void deleteCachedFilename(Context ctx, String dir, String type, String filename) {
        // Discards delete's result, so a missing file goes unnoticed.
        delete(ctx, dir, type, filename);
    }

    public static String getRealPathFromURI(Context context, Uri contentUri) {
        // Delegates to AFileChooserHelper.getPath; saveRawImageWithUri reads a null result as the
        // URI having no file path.
        return AFileChooserHelper.getPath(context, contentUri);
    }

    public static String filenameFor(Uri uri, Context ctx) {
        String result = uri.getLastPathSegment();
        if (uri.getScheme().equals("content")) {

            Cursor cursor = null;
            try {
                cursor = ctx.getContentResolver().query(uri, null, null, null, null);

                // Only check if cursor can be used
                if (cursor != null && cursor.getCount() != 0) {
                    int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);

                    // Return first entry
                    cursor.moveToFirst();
                    result = cursor.getString(columnIndex);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return result;
    }
    
    public static boolean saveRawImageWithUri(Context ctx, Uri rawUri, String imageFileName, PFStorageConfiguration storageConf) {
        // Resolves the target from the storage configuration, then delegates to the File overload.
        final File imageFile = PFStorage.fileForImage(ctx, storageConf.rootDirectory, storageConf.documentsDirectory, imageFileName, storageConf.imageSuffix);
        return saveRawImageWithUri(ctx, rawUri, imageFile);
    }

    /**
     * Produces a JPEG at imageFile and returns true, or returns false and removes imageFile. A URI
     * without a resolvable path is decoded from the resolver at full size with no rotation; one
     * with a path is copied to imageFile and decoded upright from that copy.
     */
    public static boolean saveRawImageWithUri(Context ctx, Uri rawUri, File imageFile) {
        String uriPath = getRealPathFromURI(ctx, rawUri);
        Bitmap captureBitmap;
        if (uriPath == null) {
            captureBitmap = PFStorage.getBitmapWithAuthority(ctx, rawUri);
        } else {
            captureBitmap = PFStorage.getOtherBitmap(ctx, uriPath, imageFile);
        }

        // A failed decode or a failed JPEG write counts as an error.
        boolean isError = captureBitmap == null || !PFStorage.saveBitmap(imageFile, captureBitmap);

        if (isError) {
            // Removes whatever the copy or the partial write left behind; a false result from
            // delete is ignored.
            if(imageFile.delete()) Log.d(TAG, "bitmap deleted");

            return false;
        }

        return true;
    }

    /**
     * Copies the raw content into the target file, decodes that copy downscaled to fit 800x800 (or
     * 400x400 after an out-of-memory failure) and upright, then overwrites the same file with the
     * JPEG result. On any failure after the copy, the file is deleted and false is returned.
     */
    public static boolean saveImageWithUri(Context ctx, Uri rawUri, String imageFileName, PFStorageConfiguration storageConf) {
        final File imageFile = PFStorage.fileForImage(ctx, storageConf.rootDirectory, storageConf.documentsDirectory, imageFileName, storageConf.imageSuffix);

        if (!copyContentToFile(ctx, rawUri,imageFile)) {
            return false;
        }

        // Reading back from the local copy lets getRealPathFromURI find a real file path for the
        // decode.
        Bitmap captureBitmap = ImageUtils.downScaleBitmapToMeetRequirements(ctx, Uri.fromFile(imageFile));

        boolean isError = captureBitmap == null || !PFStorage.saveBitmap(imageFile, captureBitmap);

        if (isError) {
            if(imageFile.delete()) Log.d(TAG, "bitmap deleted");

            return false;
        }

        return true;
    }

    /**
     * Returns true once the content is fully copied and false on any IOException, including a URI
     * that can't be opened.
     */
    protected static boolean copyContentToFile(Context ctx, Uri rawUri, File imageFile) {
        try {
            FileOutputStream output = null;
            InputStream input = null;

            input = ctx.getContentResolver().openInputStream(rawUri);
            try {
                output = new FileOutputStream(imageFile);
            } catch (IOException ioe) {
                // copyStream is not reached on this path, so the input stream has to be closed
                // here.
                input.close();
                return false;
            }
            // copyStream closes both streams, whether or not the copy succeeds.
            PFStorage.copyStream(input, output);

            return true;
        } catch (IOException ioe) {
            return false;
        }
    }

    /**
     * Copies the file at the given path to toFile and returns it as a correctly rotated bitmap.
     * @param path path of the source file
     * @return the bitmap, or null if copying or decoding failed
     */
    private static Bitmap getOtherBitmap(Context ctx, String path, File toFile) {
        Bitmap captureBitmap = null;
        final File sourceFile = new File(path);
        try {
            // The copy gives flipBitmap a file URI to decode; the caller then overwrites this copy
            // with the re-encoded JPEG.
            PFStorage.copyFile(sourceFile, toFile);
            captureBitmap = ImageUtils.flipBitmap(ctx, Uri.fromFile(toFile));
        } catch (IOException | OutOfMemoryError e) {
            captureBitmap = null;
        }
        return captureBitmap;
    }

    /**
     * Decodes the stream at full size with no sampling or rotation. It returns null for URIs
     * without an authority, for URIs that can't be opened, and when decoding fails.
     */
    public static Bitmap getBitmapWithAuthority(Context ctx, Uri rawUri) {
        String uriAuthority = rawUri.getAuthority();
        if (uriAuthority != null) {
            InputStream input = null;
            try {
                input = ctx.getContentResolver().openInputStream(rawUri);
                return BitmapFactory.decodeStream(input);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return  null;
        } else {
            return null;
        }
    }

    public static String getProperDocumentFilename(RoutineDocument aDocument) {
        // Uses the document's filename and url fields with the string overload.
        return PFStorage.getProperDocumentFilename(aDocument.filename, aDocument.url);
    }
    public static String getProperDocumentFilename(ProcedureDocument aDocument) {
        return PFStorage.getProperDocumentFilename(aDocument.filename, aDocument.url);
    }
    /**
     * Prefixes the name with the MD5 digest of the URL, whose bytes come from the default charset,
     * so the same filename from different URLs gets different names. If MD5 is unavailable, the
     * error is reported and the bare filename is returned.
     */
    public static String getProperDocumentFilename(String aFilename, String aUrl) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(aUrl.getBytes());
            byte[] digest = md.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Integer.toHexString gives one or two hex digits per byte, depending on its
                // value.
                sb.append(Integer.toHexString(0xFF & digest[i]));
            }
            return sb.toString() + "_" + aFilename;
        } catch (NoSuchAlgorithmException e) {
            Bugsnag.notify(e);
            return aFilename;
        }

    }

    public static Uri getImageUri(Context ctx, String fileName, PFStorageConfiguration storageConf) {
        // Builds a file URI without checking that the file exists.
        File imageFile = fileForImage(ctx, storageConf.rootDirectory, storageConf.documentsDirectory, fileName, storageConf.imageSuffix);
        return Uri.fromFile(imageFile);
    }

    /**
     * Goes depth first, so each directory's children are deleted before the directory itself,
     * which by then is empty; delete results are ignored.
     */
    protected static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }


    /**
     * Removes the directory itself as well; the next getLormevikDir call creates it again.
     */
    public static void deleteDirectory(Context context, String rootDirectory, String directoryType) {
        // A null directory, as when external storage is not mounted, skips deletion.
        File dir = getLormevikDir(context, rootDirectory, directoryType);
        if (dir != null)
            deleteRecursive(dir);
    }
}

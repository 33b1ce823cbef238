/*
 * Routine document with a file name, description and size. It is built either from a server
 * download URL or from a local UUID, one constructor per case. getProperFileName and encodedName
 * derive names from filename, and isValid accepts only documents that have a download URL.
 */
package lormevik.com.libp.model.routine;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

public class RoutineDocument {
    public final String filename;
    public final String description;
    public final long filesize;
    public final String downloadUrl;
    /**
     * size, url, extension, id and name are not set by either constructor; callers fill them in
     * later.
     */
    public long size;
    public String url;
    public String extension;
    public long id;
    public String name;
    public UUID uuid = null;

    /**
     * Downloadable form: uuid stays null, so getProperFileName returns filename unchanged.
     */
    public RoutineDocument(String filename, String description, String downloadUrl, long filesize) {
        this.filename = filename;
        this.description = description;
        this.downloadUrl = downloadUrl;
        this.filesize = filesize;
    }

    @Override
    public String toString() {
        return "RoutineDocument{" +
                "filesize=" + filesize +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", description='" + description + '\'' +
                ", filename='" + filename + '\'' +
                '}';
    }

    /**
     * Local form: downloadUrl is forced to null, so isValid always returns false for documents
     * built this way.
     */
    public RoutineDocument(String fileName, String mBeskrivelse, long filesize, UUID uuid) {
        this.filename = fileName;
        this.description = mBeskrivelse;
        this.filesize = filesize;
        this.downloadUrl = null;
        this.uuid = uuid;
    }

    /**
     * Appends the UUID's text after the full file name, extension included. So "a.pdf" with a UUID
     * becomes "a.pdf" followed by the 36-character UUID string, which keeps same-named files
     * apart.
     */
    public String getProperFileName() {
        if (uuid==null)
            return filename;
        else
            return filename+uuid;
    }

    public String encodedName() {
        // Form encoding, so a space becomes "+". "my file.pdf" turns into "my+file.pdf".
        try {
            return URLEncoder.encode(filename,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Reached only if UTF-8 is reported unsupported. Uri.encode writes a space as "%20",
            // so the two paths differ in output.
            return Uri.encode(filename);
        }
    }

    /**
     * Needs both a file name and a download URL. Only the first constructor can supply the URL.
     */
    public boolean isValid() {
        return filename!=null&&downloadUrl!=null;
    }
}

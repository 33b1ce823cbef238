/*
 * Describes one procedure document by urls, names, extension, ids and sizes. The constructor sets
 * only filename, description and filesize and leaves the rest at defaults.
 */
package lormevik.com.libp.model.avvik;

public class ProcedureDocument {
    public String url;
    public String downloadUrl;
    public String name;
    public String description;
    public String filename;
    public String extension;
    public long size;
    public long id;
    public long filesize;

    public ProcedureDocument( String filename,  String description,  long filesize) {
        this.filename = filename;
        this.description = description;
        this.filesize = filesize;
    }
}

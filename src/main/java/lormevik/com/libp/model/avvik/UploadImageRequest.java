package lormevik.com.libp.model.avvik;

/**
 * Json model of the information sent to the issue server about uploading an image to a checklist item
 */
public class UploadImageRequest {

    /**
     * Base64 representation of the image
     */
    public String base64Image;

    /**
     * The MIME type of the image
     */
    public String contentType;

    /**
     *  The file type of the image
     */
    public String fileExtension;

    /**
     * The users comment
     */
    public String comment;

    /**
     * Stores the values unchanged; no encoding or checking of the image or its type happens here.
     */
    public UploadImageRequest(String base64Image, String contentType, String fileExtension, String comment) {

        this.base64Image = base64Image;
        this.contentType = contentType;
        this.fileExtension = fileExtension;
        this.comment = comment;
    }

}

/*
 * Holds storage paths, a root and a documents directory, plus an image file suffix; only the
 * three-argument constructor is public, and it replaces the default suffix.
 */
package lormevik.com.libp.config;

public class PFStorageConfiguration {
    public String rootDirectory;
    public String documentsDirectory;
    public String imageSuffix = ".jpg";

    private PFStorageConfiguration(String rootDirectory, String documentsDirectory) {
        this.rootDirectory = rootDirectory;
        this.documentsDirectory = documentsDirectory;
    }

    public PFStorageConfiguration(String rootDirectory, String documentsDirectory, String imageSuffix) {
        this(rootDirectory, documentsDirectory);
        this.imageSuffix = imageSuffix;
    }
}

/*
 * External link with a name, URL and description, plus an id assigned after construction. isValid
 * decides whether the link can be used.
 */
package lormevik.com.libp.model.routine;

import android.webkit.URLUtil;

public class RoutineExternalLink {
    public final String name;
    public final String url;
    public final String description;
    public Long id;

    @Override
    public String toString() {
        return "RoutineExternalLink{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

    public RoutineExternalLink(String name, String url, String description) {
        this.name = name;
        this.url = url;
        this.description = description;
    }

    public boolean isValid() {
        // name must be non-null, or trim() throws. An all-blank name fails here.
        boolean nameOk = name.trim().length() > 0;
        // Short-circuits on a bad name, so url is only dereferenced once the name passes. The
        // trimmed url must be at least 4 characters.
        boolean urlOk = nameOk && url.trim().length() > 3;
        // The final check is Android's URLUtil.isValidUrl on the untrimmed url, so "http" passes
        // the length test but is still rejected here.
        return nameOk && urlOk&&URLUtil.isValidUrl(url);


    }
}

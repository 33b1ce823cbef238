/*
 * Holds the project and template schema lists returned together; sort orders each list in place by
 * schema name.
 */
package lormevik.com.libp.server.model.response;

import java.util.Collections;
import java.util.List;

import lormevik.com.libp.server.model.PFSchema;

public class SchemaResponse{
	public List<PFSchema> projectSchema;
	public List<PFSchema> templateSchema;

	@Override
	public String toString() {
		return "SchemaResponse{" +
				"projectSchema=" + projectSchema +
				", templateSchema=" + templateSchema +
				'}';
	}

	/**
	 * Both lists must be non-null, and every schema in them needs a name because
	 * PFSchema.compareTo reads it.
	 */
	public void sort(){
		Collections.sort(projectSchema);
		Collections.sort(templateSchema);
	}
}

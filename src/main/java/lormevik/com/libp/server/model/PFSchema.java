/*
 * Data holder for a schema entry with a Type enum and a natural order by name, so lists of schemas
 * can be sorted alphabetically.
 */
package lormevik.com.libp.server.model;

public class PFSchema implements Comparable<PFSchema> {
	public Long id;
	public Type type;
	public String typeName;
	public String name;
	public int typeNumber;
	public String description;
	public Boolean psTemplate;
	public Long projectId;
	public String projectName;
	
	/**
	 * Each constant pairs a display label with a number; the outer typeNumber field is set
	 * separately and is not derived from it here.
	 */
	public enum Type {
		CHECKLIST("Sjekkliste", 1),
		OLD_TABLE("Tabell", 2),
		OLD_CHECKLIST("Gammel sjekkliste", 3);

		public final String name;
		public final int num;
		Type(String name, int num) {
			this.name = name;
			this.num = num;
		}
	}
	
	public boolean isOfTypeChecklist(){
		return type == Type.CHECKLIST;
	}

	@Override
	public int compareTo(PFSchema another) {
		return name.compareTo(another.name);
	}

	@Override
	public String toString() {
		return "PFSchema{" +
				"id=" + id +
				", type=" + type +
				", typeName='" + typeName + '\'' +
				", name='" + name + '\'' +
				", typeNumber=" + typeNumber +
				", description='" + description + '\'' +
				", psTemplate=" + psTemplate +
				", projectId=" + projectId +
				", projectName='" + projectName + '\'' +
				'}';
	}

}

/*
 * Table model built from rows of columns, where each column carries a changed flag. The table's
 * hasChanged asks each row, and each row scans its columns, so one flagged column anywhere marks
 * the whole table as changed.
 */
package lormevik.com.libp.server.model;

import java.util.List;

public class SchemaTable {

	public Long id;
	public Long owner;
	public String name;
	public String description;
	public String longDescription;
	public Long iksSchemaTemplate;
	public List<SchemaTableRow> rows;

	public static class SchemaTableRow {

		public Long id;
		public List<SchemaTableColumn> columns;

		/**
		 * Stops at the first changed column; an empty column list yields false and a null list
		 * throws.
		 */
		public boolean hasChanged() {
			for (SchemaTableColumn column : columns) {
				if (column.changed)
					return true;
			}
			return false;
		}

	}

	public static class SchemaTableColumn {

		public String name;
		public int col;
		public String type;
		public String value;
		public String dataType;
		public boolean changed;
		public List<String> options;

	}

	public boolean hasChanged() {
		for (SchemaTableRow row : rows) {
			if (row.hasChanged())
				return true;
		}
		return false;
	}

}

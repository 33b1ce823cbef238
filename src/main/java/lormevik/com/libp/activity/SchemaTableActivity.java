/*
 * Renders a table from fetchTable as a text grid, titled with the name passed in the intent extra
 * CURRENT_TABLE_NAME. configure calls initViews before populate because populate reads both fields
 * that initViews sets. populate writes a bold header from the first row's column names. It then
 * writes one row per table row, the first row included, showing the column values.
 */
package lormevik.com.libp.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import lormevik.com.libp.R;
import lormevik.com.libp.server.model.SchemaTable;
import lormevik.com.libp.server.model.SchemaTable.SchemaTableColumn;
import lormevik.com.libp.server.model.SchemaTable.SchemaTableRow;
import lormevik.com.libp.utils.ArrayUtils;

public class SchemaTableActivity extends AppCompatActivity {
    public static final String CURRENT_TABLE_NAME = "TableName";

    private TableLayout tableLayout;
    private SchemaTable table;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schema_table);

        configure();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void configure(){
        String tableName = getIntent().getStringExtra(CURRENT_TABLE_NAME);
        setTitle(tableName);

        // Initialize the table
        initViews();
        // Populate the table
        populate();
    }

    private void populate() {
        // With no rows nothing is added, not even a header.
        if(ArrayUtils.isEmpty(table.rows)){
            return;
        }

        renderHeader();
        renderRows();
    }

    private void renderRows() {
        for(SchemaTableRow row : table.rows){
            buildRow(row.columns, false);
        }
    }

    private void renderHeader() {
        // Only the first row decides the header. For example, rows whose columns are named id and
        // active give the header id | active.
        List<SchemaTableColumn> header = table.rows.get(0).columns;
        buildRow(header, true);
    }

    private void buildRow(List<SchemaTableColumn> columns, boolean asHeader) {
        TableRow horizontalRow = new TableRow(SchemaTableActivity.this);
        horizontalRow.setOrientation(LinearLayout.VERTICAL);

        for(SchemaTableColumn column : columns){
            String textValue = asHeader ? column.name : column.value;

            // Modify data
            if(!asHeader) {
                // Only a type of exactly boolean is changed. A value of true, in any letter case,
                // shows a check mark, and any other value shows an empty box.
                if(column.type.equals("boolean")){
                    textValue = Boolean.valueOf(column.value) ? "✅" : "☐";
                }
            }

            renderLabelRow(textValue, asHeader, horizontalRow);
        }

        tableLayout.addView(horizontalRow, new TableLayout.LayoutParams());
    }

    private void renderLabelRow(String label, boolean asHeader, TableRow row){

        TextView textView = new TextView(SchemaTableActivity.this);
        if(asHeader) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        textView.setText(label);

        // Width 0 with weight 1.0 splits the row evenly, so four columns each take a quarter of
        // the width.
        row.addView(textView, new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
    }

    private void initViews(){
        tableLayout = findViewById(R.id.table);
        table = fetchTable();
    }

    /**
     * This version returns null, and initViews stores the result as the table that populate reads.
     */
    protected SchemaTable fetchTable() {
        return null;
    }
}

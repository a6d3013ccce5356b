package com.fr.general.data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the host application: a table held in memory (column names and rows). */
public class MemoryDataModel implements DataModel {
    private String[] columnNames;
    private List<Object[]> rows;

    public MemoryDataModel(String[] columnNames, List<Object[]> rows) {
        this.columnNames = columnNames;
        this.rows = rows;
    }

    /**
     * Reads a CSV text: the first line names the columns, every other non-blank line is a row.
     * Cells are split at commas, trimmed and kept as strings.
     */
    public static MemoryDataModel readCSV(Reader in) throws IOException {
        BufferedReader reader = new BufferedReader(in);
        String header = reader.readLine();
        String[] names = header == null ? new String[0] : header.trim().split("\\s*,\\s*", -1);
        List<Object[]> rows = new ArrayList<Object[]>();
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.trim().length() > 0) {
                rows.add(line.trim().split("\\s*,\\s*", -1));
            }
        }
        return new MemoryDataModel(names, rows);
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int column) throws TableDataException {
        if (column < 0 || column >= columnNames.length) {
            throw new TableDataException("No column " + column);
        }
        return columnNames[column];
    }

    public int getRowCount() {
        return rows.size();
    }

    public Object getValueAt(int row, int column) throws TableDataException {
        if (row < 0 || row >= rows.size() || column < 0 || column >= columnNames.length) {
            throw new TableDataException("No cell at row " + row + ", column " + column);
        }
        Object[] values = rows.get(row);
        return column < values.length ? values[column] : null;
    }
}

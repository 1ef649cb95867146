/*
 * Wraps a single ColumnEntity under column, which stays null until set.
 */
package net.prilafen.prilafen.bean;

public class Column {

    private ColumnEntity column;

    public void setColumn(ColumnEntity column) {
        this.column = column;
    }

    public ColumnEntity getColumn() {
        return column;
    }
}

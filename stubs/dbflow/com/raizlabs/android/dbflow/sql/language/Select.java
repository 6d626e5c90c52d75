// Stand-in for DBFlow's Select: a small working replacement written from this app's calls.
package com.raizlabs.android.dbflow.sql.language;

public class Select {

    private final String head;

    public Select() {
        this("SELECT *");
    }

    Select(String head) {
        this.head = head;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(head, table);
    }
}

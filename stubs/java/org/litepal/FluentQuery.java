/*
 * Replacement written for this project for the LitePal library (org.litepal), which no registry
 * here serves. FluentQuery is what LitePal.where(..) returns: limit, offset and order narrow the
 * query and find(Class) runs it as one SELECT with the condition values bound as parameters.
 */
package org.litepal;

import java.util.List;

public class FluentQuery {

    String[] conditions;
    String orderBy;
    int limit = -1;
    int offset = -1;

    FluentQuery() {
    }

    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        limit = value;
        return this;
    }

    public FluentQuery offset(int value) {
        offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return Database.find(modelClass, conditions, orderBy, limit, offset);
    }
}

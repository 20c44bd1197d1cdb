/*
 * Narrows greenDAO's fluent query builder to this library's type. Each override calls the
 * superclass method for its effect and returns this, so a chain like
 * where(...).orderAsc(...).limit(...) stays this package's QueryBuilder.
 */
package com.calrovia.foundation.sqliteaccess.query;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Builds a query of a DAO's entities from conditions of its properties: the served greenDAO's
 * builder, with the chained calls kept in this type.
 */
public class QueryBuilder<T> extends org.greenrobot.greendao.query.QueryBuilder<T> {

    /**
     * Takes greenDAO's DAO type; AbstractDao.queryBuilder passes itself.
     */
    public QueryBuilder(org.greenrobot.greendao.AbstractDao<T, ?> dao) {
        super(dao);
    }

    @Override
    public QueryBuilder<T> where(WhereCondition cond, WhereCondition... condMore) {
        // The superclass's result is the same builder and is dropped; returning this keeps the
        // narrower type.
        super.where(cond, condMore);
        return this;
    }

    @Override
    public QueryBuilder<T> whereOr(WhereCondition cond1, WhereCondition cond2, WhereCondition... condMore) {
        // Adds one OR group of at least two conditions, joined with AND to the conditions of other
        // where calls.
        super.whereOr(cond1, cond2, condMore);
        return this;
    }

    @Override
    public QueryBuilder<T> orderAsc(Property... properties) {
        super.orderAsc(properties);
        return this;
    }

    @Override
    public QueryBuilder<T> orderDesc(Property... properties) {
        super.orderDesc(properties);
        return this;
    }

    @Override
    public QueryBuilder<T> orderRaw(String rawOrder) {
        super.orderRaw(rawOrder);
        return this;
    }

    @Override
    public QueryBuilder<T> limit(int limit) {
        // limit and offset take effect on the SQL built later; greenDAO refuses an offset without
        // a limit.
        super.limit(limit);
        return this;
    }

    @Override
    public QueryBuilder<T> offset(int offset) {
        super.offset(offset);
        return this;
    }
}

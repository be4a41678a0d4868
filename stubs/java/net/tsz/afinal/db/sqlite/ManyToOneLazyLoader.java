package net.tsz.afinal.db.sqlite;

import net.tsz.afinal.FinalDb;

/**
 * Stand-in for afinal (not served): the entity a row refers to, found by the key kept in the
 * row's many-to-one column on the first get().
 */
public class ManyToOneLazyLoader<M, O> {
    private final Class<O> oneClazz;
    private final FinalDb db;
    private Object fieldValue;
    private O oneEntity;
    private boolean hasLoaded;

    public ManyToOneLazyLoader(M manyEntity, Class<M> manyClazz, Class<O> oneClazz, FinalDb db) {
        this.oneClazz = oneClazz;
        this.db = db;
    }

    public O get() {
        if (!hasLoaded && fieldValue != null) {
            oneEntity = db.findById(fieldValue, oneClazz);
            hasLoaded = true;
        }
        return oneEntity;
    }

    public Object getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(Object fieldValue) {
        this.fieldValue = fieldValue;
        hasLoaded = false;
        oneEntity = null;
    }
}

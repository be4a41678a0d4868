package net.tsz.afinal.db.sqlite;

import net.tsz.afinal.FinalDb;

import java.util.List;

/**
 * Stand-in for afinal (not served): the rows that refer to an entity, queried on the first
 * getList() unless a list was set.
 */
public class OneToManyLazyLoader<O, M> {
    private final O ownerEntity;
    private final Class<O> ownerClazz;
    private final Class<M> listItemClazz;
    private final FinalDb db;
    private List<M> entities;

    public OneToManyLazyLoader(O ownerEntity, Class<O> ownerClazz, Class<M> listItemClazz, FinalDb db) {
        this.ownerEntity = ownerEntity;
        this.ownerClazz = ownerClazz;
        this.listItemClazz = listItemClazz;
        this.db = db;
    }

    public List<M> getList() {
        if (entities == null) {
            entities = db.loadOneToMany(ownerEntity, ownerClazz, listItemClazz);
        }
        return entities;
    }

    public void setList(List<M> value) {
        entities = value;
    }
}

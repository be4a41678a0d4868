/*
 * Persists one search history row through the Sprinkles ORM into the SearchNewHistories table.
 * Each row holds the searched text, a second text column, the time it was added and an int type,
 * on top of whatever EntityBase supplies.
 */
package com.gallabex.me.dto;

import com.gallabex.me.dao.EntityBase;

import java.io.Serializable;
import java.util.Date;

import se.emilsjolander.sprinkles.annotations.AutoIncrement;
import se.emilsjolander.sprinkles.annotations.Column;
import se.emilsjolander.sprinkles.annotations.DynamicColumn;
import se.emilsjolander.sprinkles.annotations.Key;
import se.emilsjolander.sprinkles.annotations.Table;

@Table("SearchNewHistories")
public class SearchHistory extends EntityBase implements Serializable {


    /**
     * Primary key generated by the database on insert; there is no setter, so its value comes from
     * the ORM.
     */
    @Key
    @AutoIncrement
    @Column("id")
    private long id;

    public long getId() {
        return this.id;
    }

    /**
     * Three int constants, 0 to 2, sit beside the type column; nothing in this class checks that
     * type holds one of them.
     */
    public static final int TYPEHOME = 0;
    public static final int TYPECHANNEL = 1;
    public static final int TYPEMIXTURE = 2;

    @Column("history_context")
    public String history_context;

    @Column("his_ctx_en")
    public String his_ctx_en;

    @Column("add_time")
    public Date add_time;

    @Column("type")
    public int type;

    /**
     * Dynamic column: filled from a query result column named my_count rather than stored with the
     * row.
     */
    @DynamicColumn("my_count")
    public int count;

}

/*
 * Exposes the reflected schema of a model class through public wrapper types and uses that schema
 * to build SQL. The static factory wraps ModelInfo.from, and each collection getter copies the
 * internal column lists into fresh wrappers on every call.
 * getWhereStatementWithoutAutoIncrementField turns a model instance's key values into a WHERE
 * clause. autoUpgrade runs buildUpgradeScript against the live table and adds any declared columns
 * it lacks; a missing table makes the query fail and autoUpgrade return false.
 */
package se.emilsjolander.sprinkles;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ModelInfoEx {

    /**
     * Wrapped metadata that every getter reads from; the getters return new wrappers rather than
     * exposing its lists.
     */
    ModelInfo mInternal;

    public static ModelInfoEx from(Class<? extends QueryResult> clazz) {
        return new ModelInfoEx(ModelInfo.from(clazz));
    }

    ModelInfoEx(ModelInfo info) {
        mInternal = info;
    }
    public ModelInfo getModelInfo (){

        return mInternal;
    }
    /**
     * Returns the same value as getAutoIncrementColumn, as a new wrapper on each call.
     */
    public ColumnField getAutoIncrementField(){

                return new ColumnField(mInternal.autoIncrementField);
    }

    /**
     * ColumnField does not override equals, so the set holds one wrapper per internal column, with
     * no order kept.
     */
    public Set<ColumnField> getColumns(){
        Set<ColumnField> columnFields=new HashSet<ColumnField>();
        for (ModelInfo.ColumnField c :
                mInternal.columns) {
            columnFields.add(new ColumnField(c));
        }
       return columnFields;
    }

    /**
     * A list keeps the order of mInternal.keys, which fixes the order of conditions in the WHERE
     * clause built below.
     */
    public List<ColumnField> getKeys(){
        List<ColumnField> columnFields =new ArrayList<ColumnField>();
        for (ModelInfo.ColumnField c :
                mInternal.keys) {
            columnFields.add(new ColumnField(c));
        }
        return columnFields;
    }
    public Set<OneToManyColumnField> getOnToManyColumns(){
        Set<OneToManyColumnField> result =new HashSet<OneToManyColumnField>();
        for (ModelInfo.OneToManyColumnField c :
                mInternal.oneToManyColumns) {
            result.add(new OneToManyColumnField(c));
        }
        return result;
    }

    public Set<ManyToOneColumnField> getManyToOneColumns(){
        Set<ManyToOneColumnField> result =new HashSet<ManyToOneColumnField>();
        for (ModelInfo.ManyToOneColumnField c :
                mInternal.manyToOneColumns) {
            result.add(new ManyToOneColumnField(c));
        }
        return result;
    }
    public ColumnField getAutoIncrementColumn(){
        return new ColumnField(mInternal.autoIncrementField);
    }
    public String getTableName(){
        return mInternal.tableName;
    }

    /**
     * Each key appends "name='value' AND ", and the final 1=1 closes the dangling AND. For
     * example, keys id=5 and title="a" give "id='5' AND title='a' AND  1=1 ". With no keys the
     * result is " 1=1 ", which matches every row. String.valueOf turns a null field into the text
     * 'null'.
     */
    public static  String getWhereStatementWithoutAutoIncrementField(Model model){
        final ModelInfoEx modelInfoEx =from(model.getClass());
        StringBuilder whereStatement = new StringBuilder();
        for (ColumnField key : modelInfoEx.getKeys()) {
            // create the where statement
            whereStatement.append(key.getName());

            // Key fields may be private, and without this get would throw IllegalAccessException,
            // which is rethrown unchecked below.
            key.getField().setAccessible(true);
            // get the value of the column in the object and append it to the
            // where statement as an escaped SQL literal
            try {
                whereStatement.append("=" + DatabaseUtils.sqlEscapeString(String.valueOf(key.getField().get(model))));
            } catch (IllegalAccessException e) {

                throw new RuntimeException(e);
            }
            // the where statement should include all primary key columns
            whereStatement.append(" AND ");
        }

        return whereStatement.append(" 1=1 ").toString();
    }
    public static  void clearCache(){
        ModelInfo.clearCache();
    }

    public List<String> buildUpgradeScript( SQLiteDatabase database){
        List<String> list=new ArrayList<String>();
        // Only the cursor's column names are read, so one row is enough. The table name is
        // concatenated without quoting.
        Cursor cursor = database.rawQuery("SELECT * FROM " + mInternal.tableName + " limit 1",null);
        try {
            for (ColumnField cf:getColumns()){
                boolean exist=false;
                // Names are compared case-sensitively, so a column that differs only in case
                // counts as missing.
                for (String columnName :cursor.getColumnNames()){
                    if(cf.getName().equals(columnName))
                    {
                        exist=true;
                        break;
                    }
                }
                if(!exist){
                    // For example, table notes lacking column body of type TEXT yields "ALTER
                    // TABLE `notes` ADD `body` TEXT;".
                    list.add(String.format("ALTER TABLE `%s` ADD `%s` %s;", mInternal.tableName, cf.getName(), getSQLColDescription(cf)));
                }


            }
           return  list;
        } finally {
            // Runs after the list is returned, so the cursor is closed on both success and
            // failure.
            cursor.close();
        }


    }
    private String getSQLColDescription(ColumnField col) {
        String param= col.getSqlType();
        return param;
    }
    /**
     * Statements run one at a time with no transaction. If one fails, the columns already added
     * stay, the exception is printed, and false is returned.
     */
    public boolean autoUpgrade( SQLiteDatabase database){
        try{
            List<String> sqlList=buildUpgradeScript(database);
            for (String sql:sqlList){
                // Empty strings are skipped rather than passed to execSQL.
                if (!TextUtils.isEmpty(sql)) {
                    database.execSQL(sql);
                }
            }
            return  true;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return  false;
    }


    /**
     * Read-only view of a many-to-one relation, giving the column on each side, the class on the
     * one side and the holding field.
     */
    public static class ManyToOneColumnField {
        ModelInfo.ManyToOneColumnField mInternal;

        ManyToOneColumnField(ModelInfo.ManyToOneColumnField internal) {
            mInternal = internal;
        }

        public String getManyColumn() {
            return mInternal.manyColumn;
        }

        public String getOneColumn() {
            return mInternal.oneColumn;
        }

        public Class<? extends Model> getOneModelClass() {
            return mInternal.oneModelClass;
        }

        public Field getField() {
            return mInternal.field;
        }
    }

    /**
     * Read-only view of a one-to-many relation, mirroring ManyToOneColumnField but naming the
     * class on the many side.
     */
    public static class OneToManyColumnField {
        ModelInfo.OneToManyColumnField mInternal;

        OneToManyColumnField(ModelInfo.OneToManyColumnField internal) {
            mInternal = internal;
        }

        public String getManyColumn() {
            return mInternal.manyColumn;
        }

        public String getOneColumn() {
            return mInternal.oneColumn;
        }

        public Class getManyModelClass() {
            return mInternal.manyModelClass;
        }

        public Field getField() {
            return mInternal.field;
        }
    }

    /**
     * Read-only view of one mapped column. getName and getSqlType supply the name and type used in
     * the ALTER TABLE statements above.
     */
    public static class ColumnField {

        ModelInfo.ColumnField mInternal;

        ColumnField(ModelInfo.ColumnField internal) {
            mInternal = internal;
        }

        public String getName() {
            return mInternal.name;
        }

        public String getSqlType() {
            return mInternal.sqlType;
        }

        public Field getField() {
            return mInternal.field;
        }

        public boolean isKey() {
            return mInternal.isKey;
        }

        public boolean isAutoIncrement() {
            return mInternal.isAutoIncrement;
        }

        public boolean isDynamic() {
            return mInternal.isDynamic;
        }
    }
}

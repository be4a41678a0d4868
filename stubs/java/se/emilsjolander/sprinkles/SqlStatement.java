package se.emilsjolander.sprinkles;

/**
 * Stand-in for the Sprinkles ORM fork (not served): one SQL statement run on the model database.
 */
public class SqlStatement {
    private final String mSql;

    public SqlStatement(String sql) {
        mSql = sql;
    }

    public void execute() {
        Sprinkles.getDatabase(null).execSQL(mSql);
    }
}

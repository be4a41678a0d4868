/*
 * Wraps a Query, keeping the one passed in as mQuery.
 */
package se.emilsjolander.sprinkles;

public class CalcResult {
    Query mQuery;
    
    public CalcResult(Query query) {
        mQuery = query;
    }
}

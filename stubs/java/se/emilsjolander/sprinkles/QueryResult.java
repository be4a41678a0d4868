package se.emilsjolander.sprinkles;

/**
 * Stand-in for the Sprinkles ORM fork (not served): a type a query row can be read into.
 */
public interface QueryResult {
}

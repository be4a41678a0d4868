package se.emilsjolander.sprinkles.exceptions;

/**
 * Stand-in for the Sprinkles ORM fork (not served): a lazy relation could not be loaded.
 */
public class LazyModelLoadFailException extends RuntimeException {
    public LazyModelLoadFailException(Throwable cause) {
        super(cause);
    }
}

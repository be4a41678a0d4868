package se.emilsjolander.sprinkles;

import java.util.ArrayList;

/**
 * Stand-in for the Sprinkles ORM fork (not served): a list of models.
 */
public class ModelList<T extends Model> extends ArrayList<T> {

    public void deleteAll() {
        for (T model : this) {
            model.delete();
        }
    }
}

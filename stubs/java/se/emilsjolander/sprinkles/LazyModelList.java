package se.emilsjolander.sprinkles;

import se.emilsjolander.sprinkles.exceptions.LazyModelLoadFailException;

/**
 * Stand-in for the Sprinkles ORM fork (not served): the rows of a one-to-many relation, queried
 * on the first load() and then kept, so models added to the list stay in it.
 */
public class LazyModelList<T extends Model> {
    final Class<T> mModelClass;
    final Object mSource;
    final ModelInfo.OneToManyColumnField mColumnField;
    ModelList<T> mCache;

    LazyModelList(Class<T> modelClass, Object source, ModelInfo.OneToManyColumnField columnField) {
        mModelClass = modelClass;
        mSource = source;
        mColumnField = columnField;
    }

    public ModelList<T> load() {
        if (mCache != null) {
            return mCache;
        }
        try {
            Object key = DataResolver.columnValue(mSource, ModelInfo.from(mSource.getClass()), mColumnField.oneColumn);
            mCache = key == null ? new ModelList<T>()
                    : Query.where(mModelClass).equalTo(mColumnField.manyColumn, key).find();
            return mCache;
        } catch (Exception e) {
            throw new LazyModelLoadFailException(e);
        }
    }
}

package se.emilsjolander.sprinkles;

import java.lang.reflect.Field;

import se.emilsjolander.sprinkles.exceptions.LazyModelLoadFailException;

/**
 * Loads the related model on first access and caches it.
 */
public class LazyModel<T extends Model> {
    ModelInfo.ManyToOneColumnField mManyToOneColumnField;
    Object mSource;
    Class<T> mModelClass;
    T mCache;

    public LazyModel(Class<T> modelClass, Object source, ModelInfo.ManyToOneColumnField mColumnField) {
        mModelClass = modelClass;
        mSource = source;
        mManyToOneColumnField = mColumnField;
    }

    /**
     * Only a non-null result is cached, so a null key or no match queries again on the next call.
     */
    public T load() {
        if (mCache != null) {
            return mCache;
        }

        try {
            // getDeclaredField looks only at the source's own class, not its superclasses. If the
            // field is missing it throws, and the hidden field is used instead.
            Field mField;
            try {
                mField = mSource.getClass().getDeclaredField(mManyToOneColumnField.manyColumn);
            } catch (NoSuchFieldException e) {
                mField = null;
            }
            Object mForeignColumnValue;
            if (mField != null) { // field declared on the source class
                mField.setAccessible(true);
                mForeignColumnValue = mField.get(mSource);
            } else { // hidden field kept by the model
                mForeignColumnValue = ((Model) mSource).mHiddenFieldsMap.get(mManyToOneColumnField.manyColumn);
            }
            // An unset foreign value returns null without running a query.
            if (mForeignColumnValue == null) {
                return null;
            }
            mCache = Query.where(mModelClass).equalTo(
                    mManyToOneColumnField.oneColumn,
                    mForeignColumnValue
            ).findSingle();
            return mCache;
        } catch (Exception e) {
            // Reflection and query failures are rethrown as LazyModelLoadFailException with the
            // cause attached.
            throw new LazyModelLoadFailException(e);
        }
    }
}

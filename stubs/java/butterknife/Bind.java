package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for ButterKnife 7's {@code @Bind}, which ButterKnife 8.8.1 no longer has. It only marks
 * a field with the view id(s) it is bound to; the checked-in {@code *_ViewBinding} classes do the
 * binding, as no annotation processor runs.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Bind {
    int[] value();
}

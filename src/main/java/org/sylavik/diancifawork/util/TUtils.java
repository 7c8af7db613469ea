package org.sylavik.diancifawork.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TUtils {

    /**
     * Creates an instance of the i-th type argument of o's generic superclass, e.g. the presenter
     * of LoginActivity extends BaseActivity<LoginActivityPresenter>. Null when there is none or it
     * cannot be created.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int i) {
        Type type = o.getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Type[] args = ((ParameterizedType) type).getActualTypeArguments();
        if (i >= args.length || !(args[i] instanceof Class)) {
            return null;
        }
        try {
            return ((Class<T>) args[i]).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

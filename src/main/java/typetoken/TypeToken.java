package typetoken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

/**
 * Carries a generic Type at runtime. Equality goes through $Gson$Types.equals on the stored Type, and the hash
 * is computed once in each constructor.
 */
public class TypeToken<T> {

    private final Class<? super T> a;
    private final Type b;
    private final int c;

    @SuppressWarnings({"unchecked"})
    protected TypeToken() {
        b = e();
        a = (Class<? super T>) $Gson$Types.getRawType(b);
        // The hash is cached here. Because b is final, c always matches the stored Type.
        c = b.hashCode();
    }

    @SuppressWarnings({"unchecked"})
    private TypeToken(Type type) {
        this.b = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));
        a = (Class<? super T>) $Gson$Types.getRawType(this.b);
        c = this.b.hashCode();
    }

    public static <T> TypeToken<T> a(Class<T> type) {
        return new TypeToken<T>(type);
    }

    public static TypeToken<?> b(Type type) {
        return new TypeToken<Object>(type);
    }

    // Reads the type argument from the anonymous subclass declaration
    @SuppressWarnings({"unchecked"})
    private Type e() {
        // The type argument is present only when the caller wrote an anonymous subclass, as in new
        // TypeToken<List<String>>() {}.
        Type superclass = getClass().getGenericSuperclass();

        if (superclass instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) superclass;

            // A deeper subclass chain falls through to the last throw, because its direct
            // superclass is not TypeToken.
            if (parameterized.getRawType() == TypeToken.class) {
                return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
            }
        }
        else if (superclass == TypeToken.class) {
            // A raw superclass means the subclass gave no type argument, or its generic signature
            // was stripped.
            throw new IllegalStateException(
                    "TypeToken must be created with a type argument: new TypeToken<...>() {}; "
                            + "When using code shrinkers (ProGuard, R8, ...) make sure that generic signatures are preserved."
            );
        }

        throw new IllegalStateException("Must only create direct subclasses of TypeToken");
    }

    public final Class<? super T> c() {
        return a;
    }

    public final Type d() {
        return b;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeToken && $Gson$Types.equals(b, ((TypeToken<?>) o).b);
    }

    @Override
    public final int hashCode() {
        return c;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(b);
    }
}

/*
 * Holds a generic Type at runtime, taken either from the type argument of a direct anonymous
 * subclass or from a Class or Type passed to get. Both paths canonicalize the Type through
 * $Gson$Types and store its raw class next to it. Every public accessor only returns or formats
 * these stored values.
 */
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

    private final Class<? super T> rawType;
    private final Type type;
    private final int hashCode;

    /**
     * Meant for anonymous subclasses such as new TypeToken<List<String>>() {}; any other use makes
     * getTypeArgument throw IllegalStateException.
     */
    @SuppressWarnings({"unchecked"})
    protected TypeToken() {
        type = getTypeArgument();
        rawType = (Class<? super T>) $Gson$Types.getRawType(type);
        // The hash is cached here. Because type is final, hashCode always matches the stored Type.
        hashCode = type.hashCode();
    }

    @SuppressWarnings({"unchecked"})
    private TypeToken(Type type) {
        // A null type fails the checkNotNull before anything is stored.
        this.type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));
        rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        hashCode = this.type.hashCode();
    }

    public static <T> TypeToken<T> get(Class<T> type) {
        return new TypeToken<T>(type);
    }

    /**
     * The element type cannot be known at compile time here, so the token is typed as a wildcard.
     */
    public static TypeToken<?> get(Type type) {
        return new TypeToken<Object>(type);
    }

    // Reads the type argument from the anonymous subclass declaration
    @SuppressWarnings({"unchecked"})
    private Type getTypeArgument() {
        Type superclass = getClass().getGenericSuperclass();

        // A parameterized superclass other than TypeToken falls through to the last throw, so only
        // direct subclasses are accepted.
        if (superclass instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) superclass;

            if (parameterized.getRawType() == TypeToken.class) {
                return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
            }
        }
        else if (superclass == TypeToken.class) {
            throw new IllegalStateException(
                    "TypeToken must be created with a type argument: new TypeToken<...>() {}; "
                            + "When using code shrinkers (ProGuard, R8, ...) make sure that generic signatures are preserved."
            );
        }

        throw new IllegalStateException("Must only create direct subclasses of TypeToken");
    }

    public final Class<? super T> getRawType() {
        return rawType;
    }

    public final Type getType() {
        return type;
    }

    @Override
    public final boolean equals(Object o) {
        // Only the stored Types are compared, so an anonymous-subclass token and a token from get
        // are equal when they describe the same type.
        return o instanceof TypeToken && $Gson$Types.equals(type, ((TypeToken<?>) o).type);
    }

    @Override
    public final int hashCode() {
        return hashCode;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(type);
    }
}

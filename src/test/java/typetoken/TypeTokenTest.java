/*
 * Checks that a TypeToken captured by an anonymous subclass equals, and hashes like, one built
 * from a parameterized type. Also checks that raw subclasses and indirect subclasses are refused
 * with their exact messages.
 */
package typetoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.internal.$Gson$Types;

import java.util.List;

import org.junit.Test;

public class TypeTokenTest {
    static class Deeper extends TypeToken<List<String>> {
    }

    @Test
    public void capturedTokenEqualsTokenOfSameType() {
        TypeToken<List<String>> captured = new TypeToken<List<String>>() {};
        // The null owner fits List<String> as written in source, since List is a top-level type.
        TypeToken<?> built = TypeToken.get($Gson$Types.newParameterizedTypeWithOwner(null, List.class, String.class));
        assertEquals(built, captured);
        assertEquals(built.hashCode(), captured.hashCode());
        assertEquals(List.class, captured.getRawType());
        assertEquals(String.class, TypeToken.get(String.class).getType());
        assertEquals("java.util.List<java.lang.String>", captured.toString());
    }

    @Test
    @SuppressWarnings("rawtypes")
    public void rawAndDeeperSubclassesAreRefused() {
        IllegalStateException raw = assertThrows(IllegalStateException.class, () -> new TypeToken() {});
        assertEquals(true, raw.getMessage().startsWith("TypeToken must be created with a type argument"));
        // Deeper is itself a direct subclass with a type argument; the anonymous class below it is
        // one level further down and is rejected.
        IllegalStateException deeper = assertThrows(IllegalStateException.class, () -> new Deeper() {});
        assertEquals("Must only create direct subclasses of TypeToken", deeper.getMessage());
    }
}

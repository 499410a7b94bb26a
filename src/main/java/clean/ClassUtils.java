package clean;

/** Class helpers. */
public class ClassUtils {
    /** The object itself when it is a class, else its class. */
    public static Class<?> resolveClass(Object object) {
        return object instanceof Class ? (Class<?>) object : object.getClass();
    }
}

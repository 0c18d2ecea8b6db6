package text;

/** String helpers shared by the config classes. */
public final class StringUtils {

    private StringUtils() {
    }

    public static String concat(String... parts) {
        return String.join("", parts);
    }
}

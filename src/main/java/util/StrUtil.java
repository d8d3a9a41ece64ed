/*
 * Joins two strings, either directly or by appending them to a caller's builder.
 */
package util;

public final class StrUtil {
    public static String concat(String a, String b) {
        return a + b;
    }

    public static String build(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }
}

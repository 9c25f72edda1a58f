package app.text;

/** Ends a data class's toString: appends the last value and the closing text. */
public final class BuilderAppender {
    private BuilderAppender() {
    }

    public static String appendLast(StringBuilder builder, boolean value, String end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}

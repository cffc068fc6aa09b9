/*
 * Replacement for the CodeView library's ColorTheme, which isn't served here: a background, a
 * text and a keyword colour for each theme the app offers.
 */
package io.github.kbiakov.codeview.highlight;

public enum ColorTheme {
    DEFAULT(0xFFFFFFFF, 0xFF212121, 0xFF0033B3),
    MONOKAI(0xFF272822, 0xFFF8F8F2, 0xFFF92672),
    SOLARIZED_LIGHT(0xFFFDF6E3, 0xFF657B83, 0xFF859900);

    /**
     * The library's themes hold more colours, such as line numbers'.
     */
    public final int background;
    public final int text;
    public final int keyword;

    ColorTheme(int background, int text, int keyword) {
        this.background = background;
        this.text = text;
        this.keyword = keyword;
    }
}

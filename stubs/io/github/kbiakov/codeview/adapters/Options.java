/*
 * Replacement for the CodeView library's Options, which isn't served here: the code, its language
 * and the colour theme that CodeView shows.
 */
package io.github.kbiakov.codeview.adapters;

import android.content.Context;

import io.github.kbiakov.codeview.highlight.ColorTheme;

public class Options {
    public String language;
    public String code = "";
    public ColorTheme theme = ColorTheme.DEFAULT;

    public static class Default {
        public static Options get(Context context) {
            // Context is ignored here, and only code, language and theme exist.
            return new Options();
        }
    }

    public Options withLanguage(String language) {
        this.language = language;
        return this;
    }

    public Options withCode(String code) {
        this.code = code;
        return this;
    }

    public Options withTheme(ColorTheme theme) {
        this.theme = theme;
        return this;
    }
}

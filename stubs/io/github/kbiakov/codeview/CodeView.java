/*
 * Replacement for the CodeView library, which isn't served here: shows the code of its options
 * line by line in a monospace font, in the theme's background and text colours, with C keywords
 * in the theme's keyword colour when the language is "c".
 */
package io.github.kbiakov.codeview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.github.kbiakov.codeview.adapters.Options;

public class CodeView extends TextView {
    private static final Pattern C_KEYWORDS = Pattern.compile("\\b(auto|break|case|char|const|continue|default|do|double|else|enum|extern|float|for|goto|if|int|long|register|return|short|signed|sizeof|static|struct|switch|typedef|union|unsigned|void|volatile|while)\\b|#\\w+");

    public CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.MONOSPACE);
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void setOptions(Options options) {
        setBackgroundColor(options.theme.background);
        setTextColor(options.theme.text);
        SpannableString text = new SpannableString(options.code);
        // Only "c" gets highlighting here, and only its keywords and preprocessor words; the
        // library highlights many languages and shows line numbers.
        if ("c".equals(options.language)) {
            Matcher keyword = C_KEYWORDS.matcher(options.code);
            while (keyword.find()) {
                text.setSpan(new ForegroundColorSpan(options.theme.keyword), keyword.start(), keyword.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(text);
    }
}

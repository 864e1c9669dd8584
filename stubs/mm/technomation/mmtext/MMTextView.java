/*
 * STAND-IN for the unserved library mm.technomation.mmtext (Myanmar-text widgets), written for this
 * build from how the app calls it; not the real library. Only the members the app calls are here.
 * MMTextView: a TextView that shows Myanmar text; setMyanmarText passes the text through
 * utils.TextConverter (a pass-through in this stand-in) and sets it.
 */
package mm.technomation.mmtext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import mm.technomation.mmtext.utils.TextConverter;

public class MMTextView extends TextView {

    public MMTextView(Context context) {
        super(context);
    }

    public MMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MMTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMyanmarText(String text) {
        setText(TextConverter.convert(text, 1, true, true));
    }
}

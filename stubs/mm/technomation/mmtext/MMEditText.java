/*
 * STAND-IN for the unserved library mm.technomation.mmtext (Myanmar-text widgets), written for this
 * build from how the app calls it; not the real library. Only the members the app calls are here.
 * MMEditText: a EditText that shows Myanmar text; setMyanmarText passes the text through
 * utils.TextConverter (a pass-through in this stand-in) and sets it.
 */
package mm.technomation.mmtext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import mm.technomation.mmtext.utils.TextConverter;

public class MMEditText extends EditText {

    public MMEditText(Context context) {
        super(context);
    }

    public MMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MMEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMyanmarText(String text) {
        setText(TextConverter.convert(text, 1, true, true));
    }
}

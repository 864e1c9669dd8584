/*
 * STAND-IN for the unserved library mm.technomation.mmtext (Myanmar-text widgets), written for this
 * build from how the app calls it; not the real library. Only the members the app calls are here.
 * MMTextInputLayout: a TextInputLayout (support design 28) for Myanmar text; nothing beyond it.
 */
package mm.technomation.mmtext;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;

public class MMTextInputLayout extends TextInputLayout {

    public MMTextInputLayout(Context context) {
        super(context);
    }

    public MMTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MMTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

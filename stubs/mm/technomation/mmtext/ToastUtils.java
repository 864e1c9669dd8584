/*
 * STAND-IN for the unserved library mm.technomation.mmtext (Myanmar-text widgets), written for this
 * build from how the app calls it; not the real library. Only the members the app calls are here.
 * ToastUtils.makeText: a Toast of the text after utils.TextConverter (a pass-through here).
 */
package mm.technomation.mmtext;

import android.content.Context;
import android.widget.Toast;

import mm.technomation.mmtext.utils.TextConverter;

public class ToastUtils {

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, TextConverter.convert(text, 1, true, true), duration);
    }
}

/*
 * STAND-IN for the unserved library mm.technomation.mmtext (Myanmar-text widgets), written for this
 * build from how the app calls it; not the real library. Only the members the app calls are here.
 * a_2 is the shrunk name of ToastUtils the app also calls: a(ctx, text, duration) = ToastUtils.makeText.
 */
package mm.technomation.mmtext;

import android.content.Context;
import android.widget.Toast;

public class a_2 {

    public static Toast a(Context context, String text, int duration) {
        return ToastUtils.makeText(context, text, duration);
    }
}

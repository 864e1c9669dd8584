/*
 * STAND-IN for the unserved library mm.technomation.mmtext (Myanmar-text widgets), written for this
 * build from how the app calls it; not the real library. Only the members the app calls are here.
 * a.g is a shrunk name: a(context) gives the Typeface for Myanmar text. The real library would bundle
 * a Myanmar font; this stand-in gives the system default typeface.
 */
package mm.technomation.mmtext.a;

import android.content.Context;
import android.graphics.Typeface;

public class g {

    public static Typeface a(Context context) {
        return Typeface.DEFAULT;
    }
}

/*
 * STAND-IN for the unserved library mm.technomation.mmtext (Myanmar-text widgets), written for this
 * build from how the app calls it; not the real library. Only the members the app calls are here.
 * a.f_2 is a shrunk converter name: a(text) = Zawgyi to Unicode, here TextConverter.convert (a pass-through).
 */
package mm.technomation.mmtext.a;

import mm.technomation.mmtext.utils.TextConverter;

public class f_2 {

    public static String a(String text) {
        return TextConverter.convert(text, 1, true, true);
    }
}

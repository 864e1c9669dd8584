/*
 * STAND-IN for the unserved library mm.technomation.mmtext (Myanmar-text widgets), written for this
 * build from how the app calls it; not the real library. Only the members the app calls are here.
 * a.f_2 is a shrunk converter name: a(text) = Zawgyi to Unicode, here myanmar-tools' TransliterateZ2U.
 */
package mm.technomation.mmtext.a;

import com.google.myanmartools.TransliterateZ2U;

public class f_2 {

    private static final TransliterateZ2U Z2U = new TransliterateZ2U("Zawgyi to Unicode");

    public static String a(String text) {
        return Z2U.convert(text);
    }
}

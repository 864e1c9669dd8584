/*
 * STAND-IN for the unserved library mm.technomation.mmtext (Myanmar-text widgets), written for this
 * build from how the app calls it; not the real library. Only the members the app calls are here.
 * TextConverter.convert converts between Zawgyi and Unicode Myanmar encodings. The app's one
 * caller, DialogUtils.createIconText, passes mode 1 with labels and names the app shows and draws
 * the result in the font the app bundles, assets/mymm.ttf, instead of the system's Unicode font; a
 * bundled Myanmar font beside a converter is there to draw Zawgyi (AppUtils reads Zawgyi input as
 * Unicode through a.f_2). So this stand-in converts Unicode to Zawgyi with myanmar-tools'
 * TransliterateU2Z; text without Myanmar letters stays as it is.
 */
package mm.technomation.mmtext.utils;

import com.google.myanmartools.TransliterateU2Z;

public class TextConverter {

    private static final TransliterateU2Z U2Z = new TransliterateU2Z("Unicode to Zawgyi");

    public static String convert(String text, int mode, boolean flag1, boolean flag2) {
        return U2Z.convert(text);
    }
}

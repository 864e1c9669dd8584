/*
 * STAND-IN for the unserved library mm.technomation.mmtext (Myanmar-text widgets), written for this
 * build from how the app calls it; not the real library. Only the members the app calls are here.
 * TextConverter.convert converts between Zawgyi and Unicode Myanmar encodings. mode is mmtext's
 * encoding of the input (0 Zawgyi, 1 Unicode, 2 XPartial); the app's one caller,
 * DialogUtils.createIconText, passes 1 (Unicode text) and draws the result in assets/mymm.ttf, in
 * the library a font that draws glyphs in stored (visual) order as Zawgyi fonts do, without Unicode's
 * reordering. So this stand-in converts Unicode to Zawgyi, the nearest such encoding, with
 * myanmar-tools' TransliterateU2Z; text without Myanmar letters stays as it is.
 */
package mm.technomation.mmtext.utils;

import com.google.myanmartools.TransliterateU2Z;

public class TextConverter {

    private static final TransliterateU2Z U2Z = new TransliterateU2Z("Unicode to Zawgyi");

    public static String convert(String text, int mode, boolean flag1, boolean flag2) {
        return U2Z.convert(text);
    }
}

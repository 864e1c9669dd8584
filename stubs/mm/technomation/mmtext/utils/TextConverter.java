/*
 * STAND-IN for the unserved library mm.technomation.mmtext (Myanmar-text widgets), written for this
 * build from how the app calls it; not the real library. Only the members the app calls are here.
 * TextConverter.convert would convert between Zawgyi and Unicode Myanmar encodings; this stand-in
 * returns the text unchanged (a plain pass-through that keeps the text readable).
 */
package mm.technomation.mmtext.utils;

public class TextConverter {

    public static String convert(String text, int mode, boolean flag1, boolean flag2) {
        return text;
    }
}

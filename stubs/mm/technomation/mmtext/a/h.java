/*
 * STAND-IN for the unserved library mm.technomation.mmtext (Myanmar-text widgets), written for this
 * build from how the app calls it; not the real library. Only the members the app calls are here.
 * a.h is a shrunk detector name: a(text) tells whether text is Zawgyi-encoded. Since this stand-in's
 * converter is a pass-through, it treats no text as Zawgyi and returns false.
 */
package mm.technomation.mmtext.a;

public class h {

    public static boolean a(String text) {
        return false;
    }
}

/*
 * STAND-IN for the unserved library mm.technomation.mmtext (Myanmar-text widgets), written for this
 * build from how the app calls it; not the real library. Only the members the app calls are here.
 * a.h is a shrunk detector name: a(text) tells whether text is Zawgyi-encoded, answered by
 * myanmar-tools' ZawgyiDetector: a probability above 0.95, the threshold its docs suggest when
 * conversion follows automatically.
 */
package mm.technomation.mmtext.a;

import com.google.myanmartools.ZawgyiDetector;

public class h {

    private static final ZawgyiDetector DETECTOR = new ZawgyiDetector();

    public static boolean a(String text) {
        return DETECTOR.getZawgyiProbability(text) > 0.95;
    }
}

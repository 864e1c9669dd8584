package com.telvonia.utils.printing;

/**
 * Static fields are shared process-wide; every assignment is seen by all readers.
 */
public class PrintSettings {
    public static int printWidth = 576;
    public static boolean showHeader = true;
    public static boolean showFooter = true;
    public static boolean showLogo = true;
    public static int copies = 1;
    public static int orientation = 0;
    public static boolean dualSided = false;
    public static int marginMode = 0;
    public static boolean colorMode = false;
}

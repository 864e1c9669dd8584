package com.telvonia.utils.printing;

/**
 * Static fields are shared process-wide; every assignment is seen by all readers.
 */
public class PrintSettings {
    // Printed width in dots (80 mm paper at 203 dpi); EscPosPrinter.printBitmap scales each page to it.
    public static int paperWidth = 576;
    public static boolean cutPaper = true;
    public static boolean beep = true;
    public static boolean openCashDrawer = false;
    // Raster mode handed to printBitmap: 0 sends GS v 0 raster lines, any other value packed lines.
    public static int density = 0;
    // Query the paper sensor (GS r 1) first and print nothing when it does not answer.
    public static boolean checkStatusBeforePrint = false;
    public static boolean showHeader = true;
    public static boolean showFooter = true;
    public static boolean showLogo = true;
    public static int copies = 1;
    public static int orientation = 0;
    public static boolean dualSided = false;
    public static int marginMode = 0;
    public static boolean colorMode = false;
}

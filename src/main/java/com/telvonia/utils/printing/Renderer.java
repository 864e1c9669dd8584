/*
 * Holds the sizes shared by printed pages, text sizes in one group and pixel lengths in the other,
 * and scales them all once in the constructor. applyScale takes the column widths from the
 * subclass and multiplies every size by scale. It then derives contentWidth from the scaled page
 * width minus two scaled margins. The int fields are multiplied in place, so each scaled length is
 * truncated toward zero.
 */
package com.telvonia.utils.printing;

public abstract class Renderer {
    public abstract int[] computeColumnWidths();

    float smallTextSize = 8;
    float bodyTextSize = 10;
    float labelTextSize = 11;
    float titleTextSize = 12;
    float largeTextSize = 15;
    float valueTextSize = 17;
    float headerTextSize = 14;
    float footerTextSize = 17;
    float pageTitleSize = 20;
    float pageHeadingSize = 22;
    float cellTextSize = 11;
    float defaultTextSize = 10;
    float dateTextSize = 15;
    float taxTextSize = 8;

    int contentWidth;
    int margin = 5;
    int padding = 5;
    int spacing = 5;
    int lineWidth = 1;
    int blankHeight = 5;
    int gap = 3;
    int offsetX = 0;
    int rowHeight = 50;
    int lineHeight = 50;
    int yOffset = 0;
    int minColumnWidth = 30;
    int maxColumnWidth = 40;
    int[] columnWidths;
    int pageWidth = 210;
    int offsetY = 0;
    int topOffset = 0;
    int bottomMargin = 10;
    int summaryHeight = 40;
    int stampBoxHeight = 50;
    int taxStampSpace = 70;
    int customerNameWidth = 150;

    private float scale;

    /**
     * computeColumnWidths is called from here, before subclass field initialisers run, so the
     * widths it returns must not depend on a subclass's own fields.
     */
    Renderer(float scale) {
        this.scale = scale;
        applyScale();
    }

    private void applyScale() {
        columnWidths = computeColumnWidths();
        headerTextSize *= scale;
        footerTextSize *= scale;
        pageTitleSize *= scale;
        pageHeadingSize *= scale;
        smallTextSize *= scale;
        bodyTextSize *= scale;
        titleTextSize *= scale;
        largeTextSize *= scale;
        labelTextSize *= scale;
        valueTextSize *= scale;
        cellTextSize *= scale;
        defaultTextSize *= scale;
        dateTextSize *= scale;
        taxTextSize *= scale;
        // Compound assignment on an int truncates: margin 5 at scale 2.5 becomes 12, not 12.5.
        margin *= scale;
        padding *= scale;
        spacing *= scale;
        lineWidth *= scale;
        blankHeight *= scale;
        gap *= scale;
        rowHeight *= scale;
        minColumnWidth *= scale;
        maxColumnWidth *= scale;
        lineHeight *= scale;
        bottomMargin *= scale;
        summaryHeight *= scale;
        stampBoxHeight *= scale;
        taxStampSpace *= scale;
        customerNameWidth *= scale;
        // Widths are scaled in place in the array the subclass returned; a null or empty array is
        // left alone.
        if (columnWidths != null && columnWidths.length > 0) {
            for (int i = 0; i < columnWidths.length; i++) {
                columnWidths[i] *= scale;
            }
        }
        pageWidth *= scale;
        // Example: at scale 1 this is 210 - 2*5 = 200; at scale 2.5 it is 525 - 2*12 = 501.
        contentWidth = pageWidth - margin * 2;
    }
}

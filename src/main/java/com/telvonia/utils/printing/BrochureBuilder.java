/*
 * Maps a print type to its page renderer; any type other than REPORT, BROCHURE or
 * PRODUCTS_BY_CATEGORY, including null, gives a DetailPage.
 */
package com.telvonia.utils.printing;

public class BrochureBuilder {
    public static BasePrintRenderer createPage(BasePrintRenderer.PrintType printType) {
        return printType == BasePrintRenderer.PrintType.REPORT ? new ReportPage() : (printType == BasePrintRenderer.PrintType.BROCHURE ? new BrochurePrinter() : (printType == BasePrintRenderer.PrintType.PRODUCTS_BY_CATEGORY ? new ProductsPage() : new DetailPage()));
    }
}

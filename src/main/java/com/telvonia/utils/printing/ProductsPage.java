/*
 * Renders a price list: in compact mode only a title block, otherwise each product's name followed
 * by one row per SKU with unit, price and variant in three columns. render sizes cellGrid with
 * countRows and then fills it through the row and column cursor, and composeReport turns the grid
 * into the bitmap. countRows and the fill methods must agree on how many rows each product uses,
 * or cells would land outside the grid.
 */
package com.telvonia.utils.printing;

import android.graphics.Bitmap;
import android.text.Layout;

import com.telvonia.models.local.Product;
import com.telvonia.models.local.SKU;
import com.telvonia.utils.helper.DataUtils;

import java.util.List;

public class ProductsPage extends BasePrintRenderer {
    @Override
    public PrintType getType() {
        return PrintType.PRODUCTS_BY_CATEGORY;
    }

    @Override
    public int[] computeColumnWidths() {
        // Fixed widths for unit, price and variant; the first column is start-aligned and the
        // other two end-aligned.
        return new int[] {66, 67, 68};
    }

    @Override
    public Layout.Alignment[] getAlignments() {
        return new Layout.Alignment[] {Layout.Alignment.ALIGN_NORMAL, Layout.Alignment.ALIGN_OPPOSITE, Layout.Alignment.ALIGN_OPPOSITE};
    }

    @Override
    public Bitmap render() {
        // Rows come from countRows and columns from the three widths, so the grid is rebuilt on
        // each render.
        cellGrid = new PrintCell[countRows(this.products)][computeColumnWidths().length];
        if(compact) {
            initPrinting();
        } else {
            addProducts(this.products);
        }
        return composeReport(cellGrid);
    }

    private void initPrinting() {
        // A blank spacer three blankHeights tall sits above the title and another below it.
        PrintCell cell = new PrintCell(columnIndex, rowIndex, null, blankHeight * 3, columnWidths[columnIndex], PrintCell.CellType.BLANK_SPACE, alignmentFor(columnIndex), labelTextSize);
        cellGrid[rowIndex][columnIndex] = cell;
        nextRow();
        // The title spans contentWidth and is drawn at valueTextSize, replacing the label size
        // passed in.
        cell = new PrintCell(columnIndex, rowIndex, title, measureTitleHeight(title), contentWidth, PrintCell.CellType.PARA_TEXT, Layout.Alignment.ALIGN_CENTER, labelTextSize);
        cell.setTextSize(valueTextSize);
        cellGrid[rowIndex][columnIndex] = cell;
        nextRow();
        cell = new PrintCell(columnIndex, rowIndex, null, blankHeight * 3, columnWidths[columnIndex], PrintCell.CellType.BLANK_SPACE, alignmentFor(columnIndex), labelTextSize);
        cellGrid[rowIndex][columnIndex] = cell;
        nextRow();
    }

    private void addProducts(List<Product> products) {
        for(Product p : products) {
            addProduct(p);
        }
    }

    /**
     * The count must match the rows written. Compact gives 3; otherwise each product adds a name
     * row, a spacer, one row per SKU and a closing spacer. Example: products with 2 SKUs and 1 SKU
     * give (3+2)+(3+1) = 9 rows, and an empty list gives 0.
     */
    private int countRows(List<Product> products) {
        int count = 0;
        if (this.compact) {
            count += 3;
        } else {
            for (Product p : products) {
                count += 3;
                count += p.getSkuList().size();
            }
        }
        return count;
    }

    private void addProduct(Product product) {
        String name = product.getName();
        PrintCell cell = new PrintCell(columnIndex, rowIndex, name, measureTitleHeight(name), contentWidth, PrintCell.CellType.PARA_TEXT, Layout.Alignment.ALIGN_NORMAL, labelTextSize);
        cellGrid[rowIndex][columnIndex] = cell;
        nextRow();
        cell = new PrintCell(columnIndex, rowIndex, null, blankHeight, columnWidths[columnIndex], PrintCell.CellType.BLANK_SPACE, alignmentFor(columnIndex), labelTextSize);
        cellGrid[rowIndex][columnIndex] = cell;
        nextRow();
        for(SKU sku : product.getSkuList()) {
            CharSequence text = DataUtils.nonEmptyText(sku.getSkuUnit());
            // A SKU row fills the columns in order unit, price, variant, and each cell is measured
            // for its own height.
            cell = new PrintCell(columnIndex, rowIndex, text, measureTitleHeight(text), columnWidths[columnIndex], PrintCell.CellType.PARA_TEXT, alignmentFor(columnIndex), labelTextSize);
            cellGrid[rowIndex][columnIndex] = cell;
            nextColumn();
            text = DataUtils.nonEmptyText(sku.getSkuPriceString());
            cell = new PrintCell(columnIndex, rowIndex, text, measureTitleHeight(text), columnWidths[columnIndex], PrintCell.CellType.PARA_TEXT, alignmentFor(columnIndex), labelTextSize);
            cellGrid[rowIndex][columnIndex] = cell;
            nextColumn();
            text = DataUtils.nonEmptyText(sku.getSkuVariant());
            cell = new PrintCell(columnIndex, rowIndex, text, measureTitleHeight(text), columnWidths[columnIndex], PrintCell.CellType.PARA_TEXT, alignmentFor(columnIndex), labelTextSize);
            cellGrid[rowIndex][columnIndex] = cell;
            nextColumn();
            // After the three nextColumn calls, nextRow moves the cursor to the next SKU's row.
            nextRow();
        }
        // This closing spacer is the third of the three rows countRows adds per product.
        cell = new PrintCell(columnIndex, rowIndex, null, blankHeight, columnWidths[columnIndex], PrintCell.CellType.BLANK_SPACE, alignmentFor(columnIndex), labelTextSize);
        cellGrid[rowIndex][columnIndex] = cell;
        nextRow();
    }

}

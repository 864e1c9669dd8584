/*
 * Renders a business detail page from the user detail that Analytics supplies. The business name
 * and then the business type are each centred across the content width, followed by address and
 * phone text side by side. Cells are placed at the row and column cursor that nextRow and
 * nextColumn move, in a three-row, two-column grid that composeScrollable turns into the bitmap.
 */
package com.telvonia.utils.printing;

import android.graphics.Bitmap;
import android.text.Layout;

import com.telvonia.models.parse.ParseUserDetail;
import com.telvonia.utils.helper.Analytics;

public class DetailPage extends BasePrintRenderer {

    @Override
    public PrintType getType() {
        return PrintType.DETAIL;
    }

    @Override
    public int[] computeColumnWidths() {
        // Two equal halves; an odd width such as 201 gives 100 each and drops one pixel.
        return new int[]{contentWidth / 2, contentWidth / 2};
    }

    @Override
    public Layout.Alignment[] getAlignments() {
        return new Layout.Alignment[] {Layout.Alignment.ALIGN_NORMAL, Layout.Alignment.ALIGN_OPPOSITE};
    }

    @Override
    public Bitmap render() {
        ParseUserDetail info = Analytics.getUserDetail();
        PrintCell[][] elements = new PrintCell[3][2];
        // The title spans the full content width, so the first two rows fill only one slot each
        // and leave the second null.
        elements[rowIndex][columnIndex] = new PrintCell(columnIndex, rowIndex, info.getBizName(), 0, contentWidth, PrintCell.CellType.PARA_TEXT, Layout.Alignment.ALIGN_CENTER, valueTextSize);
        // The range runs from pageTitleSize to pageHeadingSize, within a width four margins
        // narrower than the content.
        elements[rowIndex][columnIndex].autoFit(pageTitleSize, pageHeadingSize, contentWidth - margin * 4);
        // Height is measured after autoFit, so anything autoFit changed on the cell is included,
        // and gap is added below.
        elements[rowIndex][columnIndex].setHeight(measureCellHeight(elements[rowIndex][columnIndex]) + gap);
        nextRow();
        elements[rowIndex][columnIndex] = new PrintCell(columnIndex, rowIndex, info.getBizType(), 0, contentWidth, PrintCell.CellType.PARA_TEXT, Layout.Alignment.ALIGN_CENTER, titleTextSize);
        elements[rowIndex][columnIndex].autoFit(headerTextSize, footerTextSize, contentWidth - margin * 4);
        elements[rowIndex][columnIndex].setHeight(measureCellHeight(elements[rowIndex][columnIndex]) + gap);
        nextRow();
        // Address and phones each take half the width, start-aligned and end-aligned, matching
        // getAlignments.
        elements[rowIndex][columnIndex] = new PrintCell(columnIndex, rowIndex, info.getAddress(), 0, contentWidth / 2, PrintCell.CellType.PARA_TEXT, Layout.Alignment.ALIGN_NORMAL, bodyTextSize);
        elements[rowIndex][columnIndex].setLineSpacing(1.1f);
        elements[rowIndex][columnIndex].setHeight(measureCellHeight(elements[rowIndex][columnIndex]));
        elements[rowIndex][columnIndex].setTopPadding(gap);
        elements[rowIndex][columnIndex].setWrapText(false);
        nextColumn();
        elements[rowIndex][columnIndex] = new PrintCell(columnIndex, rowIndex, info.getBizPhonesText(), 0, contentWidth / 2, PrintCell.CellType.PARA_TEXT, Layout.Alignment.ALIGN_OPPOSITE, bodyTextSize);
        elements[rowIndex][columnIndex].setLineSpacing(1.1f);
        elements[rowIndex][columnIndex].setHeight(measureCellHeight(elements[rowIndex][columnIndex]));
        elements[rowIndex][columnIndex].setTopPadding(gap);
        elements[rowIndex][columnIndex].setWrapText(false);
        return composeScrollable(elements);
    }
}

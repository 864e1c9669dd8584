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
        // Two equal halves. An odd contentWidth loses one unit to integer division.
        return new int[]{contentWidth / 2, contentWidth / 2};
    }

    @Override
    public Layout.Alignment[] getAlignments() {
        return new Layout.Alignment[] {Layout.Alignment.ALIGN_NORMAL, Layout.Alignment.ALIGN_OPPOSITE};
    }

    @Override
    public Bitmap render() {
        ParseUserDetail info = Analytics.getUserDetail();
        // Three rows by two columns. Name and type each fill one full-width row in column 0,
        // leaving column 1 of those rows null. The third row holds address and phones side by
        // side.
        PrintCell[][] elements = new PrintCell[3][2];
        elements[curRow][curCol] = new PrintCell(curCol, curRow, info.getBizName(), 0, contentWidth, PrintCell.CellType.PARA_TEXT, Layout.Alignment.ALIGN_CENTER, valueTextSize);
        elements[curRow][curCol].autoFit(pageTitleSize, pageHeadingSize, contentWidth - margin * 4);
        // Height adds gap below the measured text. The bottom row uses gap as top padding instead.
        elements[curRow][curCol].setHeight(measureCellHeight(elements[curRow][curCol]) + gap);
        nextRow();
        elements[curRow][curCol] = new PrintCell(curCol, curRow, info.getBizType(), 0, contentWidth, PrintCell.CellType.PARA_TEXT, Layout.Alignment.ALIGN_CENTER, titleTextSize);
        elements[curRow][curCol].autoFit(headerTextSize, footerTextSize, contentWidth - margin * 4);
        elements[curRow][curCol].setHeight(measureCellHeight(elements[curRow][curCol]) + gap);
        nextRow();
        elements[curRow][curCol] = new PrintCell(curCol, curRow, info.getAddress(), 0, contentWidth / 2, PrintCell.CellType.PARA_TEXT, Layout.Alignment.ALIGN_NORMAL, bodyTextSize);
        elements[curRow][curCol].setLineSpacing(1.1f);
        elements[curRow][curCol].setHeight(measureCellHeight(elements[curRow][curCol]));
        elements[curRow][curCol].setTopPadding(gap);
        elements[curRow][curCol].setWrapText(false);
        nextCol();
        elements[curRow][curCol] = new PrintCell(curCol, curRow, info.getBizPhonesText(), 0, contentWidth / 2, PrintCell.CellType.PARA_TEXT, Layout.Alignment.ALIGN_OPPOSITE, bodyTextSize);
        elements[curRow][curCol].setLineSpacing(1.1f);
        elements[curRow][curCol].setHeight(measureCellHeight(elements[curRow][curCol]));
        elements[curRow][curCol].setTopPadding(gap);
        elements[curRow][curCol].setWrapText(false);
        return composeScrollable(elements);
    }
}

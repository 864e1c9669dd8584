/*
 * Renders a revenue report under headerBitmap: a date title, a date header line, a two-column
 * header row, then one row per transaction entry, all passed to composePage. The grid has three
 * fixed rows plus one per entry, and the row and column cursor moved by nextRow and nextColumn
 * decides where each cell lands. entries must hold at least one item, because the title reads the
 * first and last entries.
 */
package com.telvonia.utils.printing;

import android.graphics.Bitmap;
import android.text.Layout;

import com.telvonia.R;
import com.telvonia.ui.b.DailyTransactionItem;
import com.telvonia.ui.b.TransactionItem;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.helper.DialogUtils;

import java.util.Date;

public class ReportPage extends BasePrintRenderer {

    @Override
    public PrintType getType() {
        return PrintType.REPORT;
    }

    @Override
    public int[] computeColumnWidths() {
        // Two 100-unit columns before scaling; the date column is centred and the revenue column
        // end-aligned.
        return new int[]{100, 100};
    }

    @Override
    public Layout.Alignment[] getAlignments() {
        return new Layout.Alignment[] {Layout.Alignment.ALIGN_CENTER, Layout.Alignment.ALIGN_OPPOSITE};
    }

    @Override
    public Bitmap render() {
        PrintCell[][] elements = new PrintCell[3 + entries.size()][columnWidths.length];
        // The vertical offset starts at the header bitmap's height.
        yOffset = headerBitmap.getHeight();
        long startTime = entries.get(0).getTime();
        long endTime = entries.get(entries.size() - 1).getTime();
        // A first entry that is a DailyTransactionItem and not valid gets a first-to-last date
        // range; any other first entry prints only its own date.
        String revenueTitle = entries.get(0) instanceof DailyTransactionItem && !entries.get(0).isValid() ? dateFormat.format(new Date(startTime)) + " - " + dateFormat.format(new Date(endTime)) : dateFormat.format(new Date(startTime));
        PrintCell cell = new PrintCell(columnIndex, rowIndex, revenueTitle, measureHeight(revenueTitle, columnWidths[0] * 2, smallTextSize), contentWidth, PrintCell.CellType.PARA_TEXT, Layout.Alignment.ALIGN_NORMAL, labelTextSize);
        cell.setTextSize(titleTextSize);
        elements[rowIndex][columnIndex] = cell;
        nextRow();
        cell = new PrintCell(columnIndex, rowIndex, buildDateHeader(), 0, contentWidth / 2, PrintCell.CellType.PARA_TEXT, Layout.Alignment.ALIGN_NORMAL, smallTextSize);
        cell.setHeight(measureCellHeight(cell));
        elements[rowIndex][columnIndex] = cell;
        nextRow();
        CharSequence[] headers = new CharSequence[2];
        // The default is stored in label, so later renders reuse it.
        if (label == null) {
            label = GlobalController.getAppContext().getString(R.string.label_print_date);
        }
        headers[0] = DialogUtils.createIconText(label);
        headers[1] = DialogUtils.createIconText(GlobalController.getAppContext().getString(R.string.label_print_revenue));
        for (CharSequence t : headers) {
            // Header cells use minColumnWidth as their height.
            cell = new PrintCell(columnIndex, rowIndex, t, minColumnWidth, columnWidths[columnIndex], PrintCell.CellType.CELL_TEXT, Layout.Alignment.ALIGN_CENTER, labelTextSize);
            elements[rowIndex][columnIndex] = cell;
            nextColumn();
        }
        nextRow();
        for (TransactionItem item : entries) {
            // One cell is placed per returned string, across the columns in order.
            String[] valueText = rowTexts(item);
            final int measuredHeight = measureHeight(valueText[0], columnWidths[0], smallTextSize);
            // Only the first text is measured, and each row is at least minColumnWidth tall: with
            // minColumnWidth 30, a measured 22 gives 30 and a measured 44 gives 44.
            int cellHeight = measuredHeight > minColumnWidth ? measuredHeight : minColumnWidth;
            for (String line : valueText) {
                cell = new PrintCell(columnIndex, rowIndex, line, cellHeight, columnWidths[columnIndex], PrintCell.CellType.CELL_TEXT, alignmentFor(columnIndex), labelTextSize);
                elements[rowIndex][columnIndex] = cell;
                nextColumn();
            }
            nextRow();
        }
        return composePage(headerBitmap, elements);
    }

}

/*
 * Builds a brochure-style order receipt: render fills a cell grid top to bottom with a customer
 * block or a date line, a header row, one row per product transaction and, when fees exist, a
 * spacer, a subtotal and one row per fee, then passes it with the header bitmap to composePage.
 * The grid is allocated with exactly as many rows as these parts use, and the inherited row and
 * column cursor places each cell. render needs withProductTrans to have been called, and uses the
 * headerBitmap that initPrinting loads for brochures.
 */
package com.telvonia.utils.printing;

import android.graphics.Bitmap;
import android.text.Layout.Alignment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import com.telvonia.R;
import com.telvonia.models.local.ExternalFee;
import com.telvonia.models.local.ProductTran;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.helper.DataUtils;
import com.telvonia.utils.helper.DialogUtils;

import java.util.Date;

public class BrochurePrinter extends BasePrintRenderer {
	
	@Override
	public PrintType getType() {
		return PrintType.BROCHURE ;
	}

	@Override
	public int[] computeColumnWidths() {
		// Four widths, one per column, matching the four alignments, the four header ids and the
		// four texts rowTexts returns for a product.
		return new int[] { 34, 74, 42, 50 };
	}

	@Override
	public Alignment[] getAlignments() {
		return new Alignment[] { Alignment.ALIGN_CENTER, Alignment.ALIGN_CENTER, Alignment.ALIGN_OPPOSITE, Alignment.ALIGN_OPPOSITE };
	}	

	@Override
    public Bitmap render() { 
		// A customer block takes four rows and a date line one; with the header row that gives 5
		// or 2. Fees add a spacer, a subtotal and one row each, so a customer with 3 products and
		// 2 fees needs 5 + 4 + 3 = 12 rows.
		int rowCount = hasCustomer() ? 5 : 2 ;
		if (hasExternalFees()) {
			rowCount += externalFees.size() + 2 ;
		}
		rowCount += productTrans.size() ;
		PrintCell[][] cellGrid = new PrintCell[rowCount][columnWidths.length] ;
        // Grid rows start below the header bitmap, whose height becomes yOffset.
        yOffset = headerBitmap.getHeight() ;
        
        // Product orders Header
        if (hasCustomer()) {
        	CharSequence name = customer.getName() ;
        	String township = DialogUtils.convertText(customer.getTownship()) ;
        	String phone = DialogUtils.convertText(customer.getPhone()) ;
        	SpannableString nameHeader = DialogUtils.createIconText(GlobalController.getAppContext().getString(R.string.label_customer_name));
        	SpannableString townshipHeader = DialogUtils.createIconText(GlobalController.getAppContext().getString(R.string.label_customer_township));
        	SpannableString phoneHeader = DialogUtils.createIconText(GlobalController.getAppContext().getString(R.string.label_customer_phone));
        	CharSequence nameText = TextUtils.concat(nameHeader, name);
        	CharSequence townshipText = TextUtils.concat(townshipHeader, township) ;
        	CharSequence phoneText = TextUtils.concat(phoneHeader, phone) ;
        	// All four customer rows share the height measured for the name alone at largeTextSize
        	// in customerNameWidth, and each spans the sum of all column widths.
        	int height = measureHeight(name.toString(), customerNameWidth, largeTextSize) ;
        	int width = 0 ;
        	for (int w : columnWidths) {        		
				width += w ;
			}
        	cellGrid[rowIndex][columnIndex] = new PrintCell(columnIndex, rowIndex, nameText,
        			height, width, PrintCell.CellType.CELL_TEXT, Alignment.ALIGN_NORMAL, cellTextSize);
        	nextRow() ;
        	cellGrid[rowIndex][columnIndex] = new PrintCell(columnIndex, rowIndex, townshipText,
        			height, width, PrintCell.CellType.CELL_TEXT, Alignment.ALIGN_NORMAL, cellTextSize);
        	nextRow() ;
        	cellGrid[rowIndex][columnIndex] = new PrintCell(columnIndex, rowIndex, phoneText,
        			height, width, PrintCell.CellType.CELL_TEXT, Alignment.ALIGN_NORMAL, cellTextSize);
        	nextRow() ;
        	Date now = new Date();
        	CharSequence date = TextUtils.concat(DialogUtils.createIconText(GlobalController.getAppContext().getString(R.string.label_customer_date)), dateFormat.format(now));
        	CharSequence timestamp = TextUtils.concat(date, "  "+timeFormat.format(now));
        	SpannableString renderedDate = new SpannableString(timestamp);
        	// The span covers the date label and the date, enlarging both; the time after two
        	// spaces keeps the normal size.
        	renderedDate.setSpan(new RelativeSizeSpan(1.5f), 0, date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	cellGrid[rowIndex][columnIndex] = new PrintCell(columnIndex, rowIndex, renderedDate,
        			height, width, PrintCell.CellType.CELL_TEXT, Alignment.ALIGN_NORMAL, defaultTextSize);
        	nextRow() ;
        } else {
        	// Without a customer one borderless cell holds date and time; it is as wide as that
        	// text at dateTextSize, its height is measured for the date alone in that width, and
        	// its text size is then replaced by defaultTextSize.
        	Date now = new Date();
        	String date = dateFormat.format(now);
        	String time = "  "+timeFormat.format(now) ;
        	String dateTime = date + time ;
        	SpannableString renderedDate = new SpannableString(dateTime);
        	renderedDate.setSpan(new RelativeSizeSpan(1.5f), 0, date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	int dateTextWidth = measureTextWidth(renderedDate.toString(), dateTextSize) ;
        	
        	int dateHeight = measureHeight(date, dateTextWidth, dateTextSize) ;
        	cellGrid[rowIndex][columnIndex] = new PrintCell(columnIndex, rowIndex, renderedDate, dateHeight,
        			measureTextWidth(renderedDate.toString(), dateTextSize), PrintCell.CellType.PARA_TEXT, Alignment.ALIGN_NORMAL, cellTextSize);
        	cellGrid[rowIndex][columnIndex].setTextSize(defaultTextSize);
        	nextRow() ;        	
        }
        
        // One header cell per id, left to right; headerIds must not outnumber the columns.
        for (int label : headerIds) {
        	PrintCell cell = new PrintCell(columnIndex, rowIndex, DialogUtils.getStyledString(label), rowHeight, columnWidths[columnIndex],
        			PrintCell.CellType.CELL_TEXT, Alignment.ALIGN_CENTER, cellTextSize) ;
			cellGrid[rowIndex][columnIndex] = cell ;
			nextColumn() ;
		}
		nextRow() ;
		
		for(ProductTran productTran : productTrans) { 
			String[] rowTexts = rowTexts(productTran) ;
			// The row height comes from the second text measured in the second column's width,
			// raised to at least rowHeight, and all four cells share it so their borders line up.
			int height = measureHeight(rowTexts[1], columnWidths[1], cellTextSize) ;
			if (height <= rowHeight)
				height = rowHeight ;
			for(String rowText : rowTexts) { //Add one cell per column
				PrintCell cell = new PrintCell(columnIndex, rowIndex, rowText, height, columnWidths[columnIndex],
						PrintCell.CellType.CELL_TEXT, alignmentFor(columnIndex), cellTextSize) ;
				cellGrid[rowIndex][columnIndex] = cell ;
				nextColumn();				
			}
			nextRow() ;			
		}

		// External Fees
		if(hasExternalFees()){
			// A blank column-0 cell padding * 2 tall leaves a gap before the totals.
			PrintCell cell = new PrintCell(columnIndex, rowIndex, "", padding * 2, columnWidths[columnIndex],
					PrintCell.CellType.BLANK_SPACE, alignmentFor(columnIndex), cellTextSize) ;
			cellGrid[rowIndex][columnIndex] = cell ;
			nextRow() ;
			// The label spans columns 0 to 2 but sits in slot 0; three nextColumn calls move the
			// cursor to slot 3 for the amount, leaving slots 1 and 2 null for drawCells to skip,
			// and advanceCell puts the amount right after the wide label.
			cell = new PrintCell(columnIndex, rowIndex, DialogUtils.getStyledString(R.string.label_sub_total),
					0, sumColumnWidths(0, 1, 2),
					PrintCell.CellType.PARA_TEXT, Alignment.ALIGN_NORMAL, cellTextSize) ;
			cell.setHeight(measureCellHeightWithPadding(cell));
			cellGrid[rowIndex][columnIndex] = cell ;
			nextColumn();
			nextColumn();
			nextColumn();
			cell = new PrintCell(columnIndex, rowIndex, DataUtils.formatAmount(total),
					0, sumColumnWidths(3),
					PrintCell.CellType.PARA_TEXT, Alignment.ALIGN_OPPOSITE, cellTextSize) ;
			cell.setHeight(measureCellHeightWithPadding(cell));
			cellGrid[rowIndex][columnIndex] = cell;
			nextColumn();
			nextRow();

			for (ExternalFee fee : externalFees) {
				cell = new PrintCell(columnIndex, rowIndex, fee.getDisplayName(),
						0, sumColumnWidths(0, 1, 2),
						PrintCell.CellType.PARA_TEXT, Alignment.ALIGN_NORMAL, cellTextSize);
				cell.setHeight(measureCellHeightWithPadding(cell));
				cellGrid[rowIndex][columnIndex] = cell;
				nextColumn();
				nextColumn();
				nextColumn();

				// The fee amount is computed from the subtotal by fee.formatFee; marking the cell
				// merged makes drawCell apply createTypefaceText even when the text is not
				// numeric.
				CharSequence feeText = DialogUtils.createTypefaceText(fee.formatFee(total));
				cell = new PrintCell(columnIndex, rowIndex, feeText,
						0, sumColumnWidths(3), PrintCell.CellType.PARA_TEXT, Alignment.ALIGN_OPPOSITE, cellTextSize);
				cell.setHeight(measureCellHeightWithPadding(cell));
				cell.markMerged();
				cellGrid[rowIndex][columnIndex] = cell;
				nextColumn();
				nextRow();
			}
		}
		return composePage(headerBitmap, cellGrid);
    }


}

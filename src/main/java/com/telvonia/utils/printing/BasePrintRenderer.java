/*
 * Renders printable receipts and reports as bitmaps: a subclass fills a grid of PrintCell rows
 * from the data set through the with-methods, then hands it to composePage, composeReport or
 * composeScrollable, which size a white ARGB bitmap from the cell heights and draw it. One shared
 * Rect, cellRect, acts as the drawing cursor: advanceCell moves it across a row and down to the
 * next, and drawTotal and drawSectionTitle keep moving it below the grid, so the drawing steps
 * must run in the order the compose methods use. The paints and the column and row index cursor
 * are likewise shared instance state. measureTextWidth and fitTextSize are static helpers for
 * sizing text to a width.
 */
package com.telvonia.utils.printing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout.Alignment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import com.telvonia.R;
import com.telvonia.models.local.Customer;
import com.telvonia.models.local.ExTran;
import com.telvonia.models.local.ExternalFee;
import com.telvonia.models.local.Product;
import com.telvonia.models.local.ProductTran;
import com.telvonia.models.local.SkuTran;
import com.telvonia.ui.b.CustomerTransactionItem;
import com.telvonia.ui.b.DailyTransactionItem;
import com.telvonia.ui.b.TransactionItem;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.AppPreferences;
import com.telvonia.utils.helper.DataUtils;
import com.telvonia.utils.helper.DialogUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class BasePrintRenderer extends Renderer {

    /**
     * Builds a fresh TextPaint with the helper's typeface for the app context and the given size,
     * so the result does not depend on the shared textPaint's current size; the float width is
     * truncated to int.
     */
    public static int measureTextWidth(CharSequence text, float textSize) {    	
    	TextPaint textPaint = new TextPaint();
    	textPaint.setTypeface(mm.technomation.mmtext.a.g.a(GlobalController.getAppContext()));
    	textPaint.setTextSize(textSize);
        return (int)textPaint.measureText(text, 0,text.length());
    }
    
    /**
     * Grows the size from minTextSize in steps of factor while the next step stays below
     * maxTextSize and the text at the current size is narrower than maxTextWidth; text already too
     * wide at minTextSize gets minTextSize back. With min 10, max 14 and factor 1.37 on a short
     * text the sizes go 10, 11.37, 12.74 and stop there, since 14.11 is not below 14.
     */
    public static float fitTextSize(float minTextSize, float maxTextSize, float factor, int maxTextWidth, CharSequence text) {
    	float textSize = minTextSize;
    	while (textSize+factor < maxTextSize && measureTextWidth(text, textSize) < maxTextWidth) {
    		textSize += factor ;
    	}
    	return textSize ;
    }
    
	public enum PrintType {BROCHURE, REPORT, DETAIL, PRODUCTS_BY_CATEGORY} ;
    PrintCell[][] cellGrid;
    CharSequence title;
    String label ;
    List<Product> products;
    Customer customer;
    DateFormat dateFormat, timeFormat;
    /**
     * Cents-rounded sum of line totals, zero until withEntries or withProductTrans runs; whichever
     * of the two runs last sets it.
     */
    double total = 0;
    List<ExternalFee> externalFees ;
    List<ProductTran> productTrans;
    List<TransactionItem> entries;
    Bitmap headerBitmap;
    int[] headerIds ;
    boolean compact;
    // Computed by the compose methods: the whole bitmap, the grid rows (composePage/composeReport)
    // and the rows of a scrollable page.
    int pageHeight, gridHeight, contentHeight;
    
    /**
     * initPrinting calls the abstract getType before any subclass field initializer has run, so
     * getType must answer without relying on subclass fields.
     */
    protected BasePrintRenderer(){
    	super(2.74f);
        initPrinting();
    }

    public BasePrintRenderer withLabel(String label) {
		this.label = label;
		return this ;
	}

	public BasePrintRenderer withExternalFees(List<ExternalFee> externalFees) {
		this.externalFees = externalFees;
		return this ;
	}

	public BasePrintRenderer withEntries(List<TransactionItem> entries) {
		this.entries = entries ;
		// Replaces total with the cents-rounded sum of the entries' line totals.
		total = DataUtils.roundCents(DataUtils.sumLineTotals(this.entries));
		return this ;
	}

	public BasePrintRenderer withProductTrans(List<ProductTran> productTrans) {
		this.productTrans = productTrans;
		// Replaces total with the cents-rounded sum of the product lines' totals.
		total = DataUtils.roundCents(DataUtils.sumLineTotals(this.productTrans));
		return this ;
	}

	public BasePrintRenderer withCustomer(Customer customer) {
		this.customer = customer;
		return this;
	}

	public BasePrintRenderer withProducts(List<Product> products) {
		this.products = products;
		return this ;
	}

	public BasePrintRenderer withTitle(CharSequence title) {
		this.title = title;
		return this;
	}
	
	public BasePrintRenderer withCompact(boolean compact) {
		this.compact = compact;
		return this;
	}

	public abstract Alignment[] getAlignments();
	public abstract Bitmap render() ;
	public abstract PrintType getType() ;
	
	/**
	 * Renders a new bitmap on each call and returns the String that AppPreferences.saveBitmap
	 * gives back for it.
	 */
	public String saveToFile() {
		return AppPreferences.saveBitmap(render(), "printBitmap.png", "printBitmapsBlur", true) ;
	}

	/**
	 * Joins date and time with a space and enlarges the text before the first space to 1.5 times
	 * its size; dateFormat's pattern has no spaces, so that span is exactly the date.
	 */
	CharSequence buildDateHeader() {
		Date now = new Date();
        CharSequence date = TextUtils.concat(dateFormat.format(now), " ", timeFormat.format(now));                
        SpannableString renderedDate = new SpannableString(date);
        renderedDate.setSpan(new RelativeSizeSpan(1.5f), 0, date.toString().indexOf(" "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return renderedDate;
	}
	
	/**
	 * Subclasses fill the grid at this cursor: nextRow resets the column and moves down one row,
	 * nextColumn moves one slot right.
	 */
	int columnIndex = 0, rowIndex = 0; //We keep a pointer to the location in the table
    private void initPrinting(){

        dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        
        columnIndex = 0;
        rowIndex = 0;
        
		// Only brochures and reports get a header bitmap and header column ids; for other types
		// headerBitmap and headerIds stay null.
		if (getType() == PrintType.BROCHURE || getType() == PrintType.REPORT) {
			AppPreferences.ensureHeaderBitmap() ;
			headerBitmap = PrintHelper.loadHeaderBitmap() ;
			headerIds = PrintHelper.columnIdsFor(getType()) ;
		}
        // Starting cursor; drawHeaderBitmap overwrites its bottom with yOffset, and composeReport
        // and composeScrollable reset its top and bottom, before the first row is placed.
        cellRect = new Rect(margin, topOffset, pageWidth - margin, rowHeight);
        borderPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStrokeWidth(lineWidth);
        borderPaint.setStyle(Paint.Style.STROKE);        
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(defaultTextSize);
        linePaint = new Paint();
        linePaint.setColor(Color.BLACK);
        linePaint.setStyle(Paint.Style.STROKE);

    }
    
    /**
     * Turns one data item into the texts of one table row. CustomerTransactionItem is tested
     * before TransactionItem so it wins when an object is both, and anything else is cast to
     * ProductTran, so callers must pass only these kinds.
     */
    String[] rowTexts(Object obj) {		
		String[] texts ;
		if (obj instanceof CustomerTransactionItem) {
			CustomerTransactionItem entry = (CustomerTransactionItem) obj ;
			texts = new String[]{entry.getCustomerName(), DataUtils.formatAmount(entry.getValue())} ;			
		}
		else if (obj instanceof TransactionItem) {
			TransactionItem entry = (TransactionItem) obj ;
			Date date = new Date(entry.getTime()) ;			
			SimpleDateFormat dateFormat ;
			// A valid DailyTransactionItem shows its time on a second line under the date; other
			// entries show only the date.
			if (entry instanceof DailyTransactionItem && entry.isValid())
				dateFormat = new SimpleDateFormat("dd.MM.yyyy \nhh:mm a", Locale.ENGLISH);
			else
				dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
			String text = dateFormat.format(date);
			
			texts = new String[]{text, DataUtils.formatAmount(entry.getValue())} ;
		}
		else  {
			ProductTran productTran = (ProductTran) obj ;
			// Product rows have four texts in this order: quantity, the SKU total from
			// recalculateTotal (empty for other products), price and value.
			String qty = "", refactoredQty = DataUtils.formatPrimitive(productTran.getQuantity()), price = DataUtils.formatPrimitive(productTran.getPrice()), value =DataUtils.formatPrimitive(productTran.getValue()) ; 
			if (productTran instanceof SkuTran) {
				qty = ((SkuTran)productTran).recalculateTotal() ;
			}
			// A fixed-amount ExTran blanks quantity and price, leaving only its value.
			if(productTran instanceof ExTran){
				if(((ExTran) productTran).isFixedAmount()){
					refactoredQty = price = "";
					}
			}
				texts = new String[] {refactoredQty, qty, price, value};								
		}
		return texts ;
	}
    
    private int alignedWidth(Alignment alignment) {
    	// Right-aligned text is narrowed by padding so it does not touch the right border.
    	return alignment == Alignment.ALIGN_OPPOSITE ? cellRect.width() - padding : cellRect.width() ;
    }

    /**
     * Draws one cell where advanceCell places it. Numeric or merged text is passed through
     * DialogUtils.createTypefaceText. The text is shifted down by topPadding and, when wrapText is
     * set, centred vertically in the rest: a 40 px row with a 24 px layout gets textY 8. top and
     * right are put back at the end so the padding shift does not carry into the next cell of the
     * row.
     */
    private void drawCell(Canvas canvas, PrintCell cellSpec) {
        advanceCell(cellSpec);        
        CharSequence cellText = cellSpec.getText() ;
        if((!TextUtils.isEmpty(cellText) && DataUtils.isNumeric(cellText.toString())) || cellSpec.isMerged())
        	cellText = DialogUtils.createTypefaceText(cellSpec.getText());
        int right = cellRect.right, top = cellRect.top ;
        cellRect.top +=  cellSpec.getTopPadding() ;
        textPaint.setTextSize(cellSpec.getTextSize());
        int rowCellHeight = cellRect.bottom - cellRect.top ;
        int textY = 0 ; 
        StaticLayout staticLayout = new StaticLayout(cellText, textPaint, alignedWidth(cellSpec.getAlignment()), cellSpec.getAlignment(), cellSpec.getLineSpacing(), 0, false);
        if (cellSpec.isWrapText())
        	textY = (rowCellHeight - staticLayout.getHeight())/2 ;
        switch (cellSpec.getType()) {
        // CELL_TEXT has no break: it draws its border and then falls through to draw its text like
        // PARA_TEXT, which has no border.
        case CELL_TEXT:
			canvas.drawRect(cellRect, borderPaint);
		case PARA_TEXT:
            canvas.save();
            canvas.translate(cellRect.left, cellRect.top + textY);
            staticLayout.draw(canvas);
            canvas.restore();
			break;
		// BLANK_SPACE draws nothing; its only effect is the cursor move already done by
		// advanceCell.
		case BLANK_SPACE:		
			break;		
		default:
			break;
		}
        cellRect.top = top ;
        cellRect.right = right ;
    }
    
    /**
     * Setting cellRect.bottom to yOffset makes advanceCell start the first grid row right below
     * the header.
     */
    private void drawHeaderBitmap(Canvas canvas, Bitmap bitmap) {
        canvas.drawBitmap(bitmap, 0,0,null);
        cellRect.bottom = yOffset ;
    }
    
    /**
     * True when any external fee is a tax; false when there are no fees.
     */
    private boolean hasTaxedFee() {
    	if (hasExternalFees()) {
    		for (ExternalFee fee : externalFees) {
    			if (fee.isTax())
    				return true ;
    		}
    	}
    	return false ;
    }
    
    /**
     * The tax stamp box is drawn only on brochures carrying a tax fee; composePage reserves
     * taxStampSpace for it.
     */
    private boolean needsTaxStamp() {
    	return getType() == PrintType.BROCHURE && hasTaxedFee() ;
    }
    
    /**
     * Lays out a full page: header bitmap, cell grid, then total, footer and optional tax stamp.
     * Each row's height is taken from its first cell, so every row needs a non-null column-0 cell;
     * the page height adds yOffset, summaryHeight, bottomMargin and the stamp space to the grid
     * height.
     */
    Bitmap composePage(Bitmap headerBitmap, PrintCell[][] cellGrid) {
    	gridHeight = 0 ;
        for (PrintCell[] row : cellGrid)
            gridHeight += row[0].getTotalHeight();
        
        int taxStampHeight = needsTaxStamp() ? taxStampSpace : 0 ;        
        pageHeight = summaryHeight + gridHeight + bottomMargin + yOffset + taxStampHeight  ;
        
        Bitmap orderBitmap = Bitmap
                .createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(orderBitmap);
        canvas.drawColor(Color.WHITE);
        
        drawHeaderBitmap(canvas, headerBitmap) ;
        drawCells(canvas, cellGrid) ;
        
        // With fees the printed amount is DataUtils.totalWithFees of total and the fee list;
        // otherwise it is total itself.
        if(hasExternalFees()) {
        	drawTotal(canvas, DataUtils.totalWithFees(total, externalFees)) ;
        } else {
        	drawTotal(canvas, total) ;
        }
        return orderBitmap;
    }

    /**
     * Draws only the grid, starting at y 0, into a bitmap exactly as tall as the sum of the rows'
     * first-cell heights; no header, total or footer is drawn.
     */
    Bitmap composeReport(PrintCell[][] cellGrid) {
    	gridHeight = 0 ;
        for (PrintCell[] row : cellGrid)
            gridHeight += row[0].getTotalHeight(); 
        pageHeight = compact ? gridHeight : gridHeight ;
        cellRect = new Rect(margin, 0, pageWidth - margin, 0);
        Bitmap reportBitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(reportBitmap);
        canvas.drawColor(Color.WHITE);
        drawCells(canvas, cellGrid) ;
        return reportBitmap;
    }
    
    /**
     * Unlike composePage, each row counts as tall as its tallest non-null cell, so a row with a
     * null first cell still adds height; the grid starts topOffset below the top edge.
     */
    Bitmap composeScrollable(PrintCell[][] cellGrid) {
    	contentHeight = 0 ;
    	for (PrintCell[] row : cellGrid)
    		contentHeight += maxCellHeight(row) ;
    	pageHeight = topOffset + contentHeight;
    	
    	Bitmap orderBitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(orderBitmap);
    	canvas.drawColor(Color.WHITE);
    	
    	cellRect.top = topOffset ;
    	cellRect.bottom = topOffset ;
    	
    	// The grid is drawn only when the page is at least as tall as the top margin plus one row.
    	if (orderBitmap.getHeight() >= topOffset + rowHeight)
    		drawCells(canvas, cellGrid);
    	return orderBitmap ;
    }

    /**
     * Walks the grid row by row; null slots, which a cell spanning several columns leaves behind,
     * are skipped, and advanceCell places the following cell by width alone.
     */
    private void drawCells(Canvas canvas, PrintCell[][] cellGrid) {
		for (PrintCell[] col : cellGrid) {
            for (PrintCell cellSpec : col) {
				if(cellSpec != null)
        			drawCell(canvas, cellSpec);
			}
		}
	}
        
    /**
     * Draws text at cellRect's top-left with 0.8 line spacing and returns its layout height so the
     * caller can move below it.
     */
    private int drawTextBlock(Canvas canvas, CharSequence text, int maxWidth, Alignment alignment) {
        StaticLayout staticLayout = new StaticLayout(text, textPaint,
        		maxWidth, alignment, 0.8f, 0, false);
        canvas.save();
        canvas.translate(cellRect.left, cellRect.top);
        staticLayout.draw(canvas);
        canvas.restore();
        return staticLayout.getHeight() ;
    }
    
    /**
     * Draws below the grid, spacing below yOffset plus gridHeight. Reports first draw a
     * left-aligned total label; the amount with currency is then drawn right-aligned at the same
     * top, so both share a line. The width runs from margin to whatever right edge the last drawn
     * cell left in cellRect.right. The footer follows under the amount.
     */
    private void drawTotal(Canvas canvas, double total) {
        textPaint.setTextSize(largeTextSize);                
        
        cellRect.top = yOffset + gridHeight + spacing ;
        cellRect.left = margin ;
    	
		if (getType() == PrintType.REPORT) {
	        CharSequence totalText = DialogUtils.createIconText(GlobalController.getAppContext().getString(R.string.label_print_total));
	        drawTextBlock(canvas, totalText, cellRect.width(), Alignment.ALIGN_NORMAL);
		}
				
        CharSequence totalText = TextUtils.concat(	DataUtils.formatAmount(total),
        		DialogUtils.createIconText(GlobalController.getAppContext().getString(R.string.label_currency_mmk)));
        		
        int totalTop = cellRect.top ;
        cellRect.top = totalTop + drawTextBlock(canvas, totalText, cellRect.width(), Alignment.ALIGN_OPPOSITE) ;
        
        textPaint.setTextSize(defaultTextSize);
        CharSequence trdSignature = Analytics.getCompanyFooter();
        drawSectionTitle(canvas ,trdSignature , defaultTextSize);

        // The stamp box starts three spacings below the footer's rule line, is 2 * rowHeight wide
        // and stampBoxHeight tall; the text area inside is then inset by spacing at the top and 2
        // * spacing at the right.
        if(needsTaxStamp()) {

        	cellRect.left = margin;
        	cellRect.top += spacing * 3 ;
        	cellRect.right = margin + rowHeight * 2; 
        	cellRect.bottom = cellRect.top + stampBoxHeight ;        	
        	canvas.drawRect(cellRect, borderPaint);
        	
            cellRect.top += spacing ;
            cellRect.right -= spacing * 2 ; 

            textPaint.setTextSize(taxTextSize);
            // Each placeholder is laid out with the box height as its width, then rotated 90
            // degrees about the current top-right corner, so its lines run downward and stack
            // leftward; moving right left by the first layout's height puts the second text beside
            // it.
            StaticLayout staticLayout = new StaticLayout(DialogUtils.getStyledString(R.string.label_tax_placeholder), textPaint, cellRect.height(),
            		Alignment.ALIGN_NORMAL, 1f, 1f, true);
            canvas.save();
            canvas.translate(cellRect.right, cellRect.top);
            canvas.rotate(90);
            staticLayout.draw(canvas);
            canvas.restore();

            textPaint.setTextSize(cellTextSize);
            cellRect.right -= staticLayout.getHeight() ;

            staticLayout = new StaticLayout(DialogUtils.getStyledString(R.string.label_stamp_placeholder), textPaint, cellRect.height(),
            		Alignment.ALIGN_NORMAL, 1f, 1f, true);
            canvas.save();
            canvas.translate(cellRect.right, cellRect.top);
            canvas.rotate(90);
            staticLayout.draw(canvas);
            canvas.restore();
        }
    }
    
    /**
     * Centres a box of text width plus 2 * margin on the page, then draws a rule at half the text
     * height from margin to the box's left edge and from its right edge to pageWidth - margin.
     * With pageWidth 400, text width 100 and margin 10 the box spans 140 to 260 and the rules run
     * 10 to 140 and 260 to 390. cellRect.top is left on the rule line and textPaint's size is
     * restored.
     */
    private void drawSectionTitle(Canvas canvas, CharSequence title, float textSize) {
    	float previousTextSize = textPaint.getTextSize() ;
    	textPaint.setTextSize(textSize);
    	int textWidth = BasePrintRenderer.measureTextWidth(title, textSize) ;
    	int sectionWidth = textWidth + 2 * margin ;

    	int titleHorizontalCenter = pageWidth / 2 ;
    	int titleLeft = titleHorizontalCenter - sectionWidth/2 ;
    	
    	cellRect.left = titleLeft;
        StaticLayout staticLayout = new StaticLayout(title, textPaint,
        		sectionWidth, Alignment.ALIGN_CENTER, 0.8f, 0, false);
        canvas.save();
        canvas.translate(cellRect.left, cellRect.top);
        staticLayout.draw(canvas);
        canvas.restore();
        
    	cellRect.top += staticLayout.getHeight()/2 ;
    	cellRect.left = margin ;
    	cellRect.right = titleLeft;
    	
    	canvas.drawLine(cellRect.left, cellRect.top, cellRect.right, cellRect.top, linePaint);
    	cellRect.left = staticLayout.getWidth() + titleLeft ;
    	cellRect.right = pageWidth - margin ;
    	canvas.drawLine(cellRect.left, cellRect.top, cellRect.right, cellRect.top, linePaint);
    	
    	textPaint.setTextSize(previousTextSize);
    }
    
    /**
     * A cell with colNum 0 opens a new row: top moves to the previous bottom, bottom grows by this
     * cell's total height and right returns to margin. Each cell then takes left from the current
     * right and widens by its own width, so cells sit side by side in grid order: with margin 10
     * and widths 34 and 74, the first two cells span 10 to 44 and 44 to 118.
     */
    private void advanceCell(PrintCell cellSpec) {
        if (cellSpec.getColNum() == 0) {
        	cellRect.top = cellRect.bottom;
        	cellRect.bottom += cellSpec.getTotalHeight();
        	cellRect.right = margin;
        }
        
        cellRect.left = cellRect.right;
        cellRect.right += cellSpec.getWidth();
    }    
    
    /**
     * Measures with the shared textPaint at the given size and restores its previous size; the two
     * spacing values reach StaticLayout as multiplier then extra, the reverse of this method's
     * parameter order.
     */
    private int measureTextHeight(CharSequence text, int width, float textSize, float spacingAdd, float spacingMult) {
		float oldTextSize = textPaint.getTextSize() ;
      	textPaint.setTextSize(textSize);
      	
        StaticLayout titleLayout = new StaticLayout(text, textPaint, width, Alignment.ALIGN_CENTER, spacingMult, spacingAdd, true);

        textPaint.setTextSize(oldTextSize);
        return titleLayout.getHeight();   	
    }
    
    int measureHeight(CharSequence text, int width, float textSize) {
    	// Brochures add 5 px of extra line spacing and other types 1, both with a 0.8 multiplier.
    	return measureTextHeight(text, width, textSize, getType() == PrintType.BROCHURE ? 5 : 1, 0.8f) ;
    }
    
    int measureCellHeight(PrintCell cell) {
    	// Uses the cell's own width, text size and line spacing, with no extra spacing.
    	return measureTextHeight(cell.getText(), cell.getWidth(), cell.getTextSize(), 0, cell.getLineSpacing()) ; 
    }
    
    int measureCellHeightWithPadding(PrintCell cell) {
    	// Adds padding above and below the measured text.
    	return measureCellHeight(cell) + padding * 2 ;
    }
    
    int measureTitleHeight(CharSequence title) {     	
    	// Measures the title in the first column's width at the default text size.
    	return measureHeight(title.toString(), columnWidths[0], defaultTextSize) ;
    }
    
    /**
     * Tallest total height among the row's non-null cells; 0 when all are null.
     */
    private int maxCellHeight(PrintCell[] row) {
    	int maxHeight = 0;
    	for (PrintCell cellSpec : row) {
    		if (cellSpec != null && cellSpec.getTotalHeight() > maxHeight) {
    			maxHeight = cellSpec.getTotalHeight() ;
    		}
    	}
    	return maxHeight;
    }
    
    /**
     * Shared paints and the moving cell rectangle, created in initPrinting and changed by every
     * draw step.
     */
    private Paint linePaint ;
    private TextPaint textPaint;
    private Paint borderPaint;
    private Rect cellRect ;
	
	boolean hasCustomer() {
		return !Customer.isEmpty(customer) ;
	}

	boolean hasExternalFees() {
		return DataUtils.isNotEmpty(externalFees) ;
	}
	
	/**
	 * Looks up column i in a fresh array from getAlignments; i must be below its length.
	 */
	Alignment alignmentFor(int i) {
		return getAlignments()[i] ;
	}

	void nextRow() {
		columnIndex = 0; 
		rowIndex += 1 ;
	}

	void nextColumn() {	
		columnIndex += 1 ;
	}	
	
	/**
	 * Adds the widths of the listed columns; if columnWidths holds 34, 74, 42 and 50,
	 * sumColumnWidths(0, 1, 2) is 150, the span of a label covering the first three columns.
	 */
	int sumColumnWidths(int... columnIds) {
    	int columnWidth = 0 ;
    	for (int i : columnIds) {
	    	columnWidth += columnWidths[i] ;
    	}
		return columnWidth ;
	}
}

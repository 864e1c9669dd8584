/*
 * Holds the layout of one grid cell, its column, row, text, type, height, width, alignment and
 * text size, which the renderers read while measuring and drawing. Line spacing starts at 0.8 and
 * text wrapping on, while top padding and the merged flag start at zero and false.
 */
package com.telvonia.utils.printing;

import android.text.Layout.Alignment;

public class PrintCell {
    private int colNum;
    private int rowNum ;
	private CharSequence text;
    private CellType type;
    private int height;
    private int width;
    private Alignment alignment;
	private float textSize;
    private float lineSpacing;
    private float topPadding;

	private boolean wrapText;
	private boolean merged;

	public enum CellType {PARA_TEXT, CELL_TEXT,BLANK_SPACE};

    public PrintCell(int col, int row, CharSequence text, int height, int width, CellType type, Alignment alignment, float textSize) {
		this.colNum = col ;
		this.rowNum = row ;
        this.text = text;
        this.type = type;
        this.height = height;
        this.width = width;
        this.alignment = alignment ;
        this.textSize = textSize ; 
        this.lineSpacing = 0.8f ;        
        this.wrapText = true ;
    }


	public boolean isWrapText() {
		return wrapText;
	}

	public void setWrapText(boolean wrapText) {
		this.wrapText = wrapText;
	}

	public float getLineSpacing() {
		return lineSpacing;
	}

	public void setLineSpacing(float lineSpacing) {
		this.lineSpacing = lineSpacing;
	}

	public float getTopPadding() {
		return topPadding;
	}

	public void setTopPadding(float topPadding) {
		this.topPadding = topPadding;
	}

	public Alignment getAlignment() {
		return alignment;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public int getColNum() {
		return colNum;
	}

	/**
	 * A null text is replaced by the empty string on first read, so callers never get null.
	 */
	public CharSequence getText() {
		if(text == null)
			text = "";
		return text;
	}

	public CellType getType() {
		return type;
	}

	/**
	 * Adds the top padding, truncated to int: height 30 with padding 4.6 gives 34.
	 */
	public int getTotalHeight() {
		return height + (int) topPadding;
	}

	public void setHeight(int height) {
		this.height = height ;
	}

	public int getWidth() {
		return width;
	}
	
	public boolean isMerged(){
		return merged;
	}
	
	/**
	 * Once set the flag stays set; drawCell then applies createTypefaceText to the text even when
	 * it is not numeric.
	 */
	public void markMerged(){
		this.merged = true;
	}
	
    @Override
	public String toString() {
		return "PrintCell{" +
				"colNum=" + colNum +
				", rowNum=" + rowNum +
				", cellText='" + text + '\'' +
				", type=" + type +
				", cellHeight=" + height +
				", cellWidth=" + width +
				", alignment=" + alignment +
				'}';
	}

	/**
	 * Picks a size between the bounds in steps of 1.37, measured against maxTextWidth rather than
	 * this cell's own width.
	 */
	public void autoFit(float minTextSize, float maxTextSize, int maxTextWidth) {
		setTextSize(BasePrintRenderer.fitTextSize(minTextSize, maxTextSize, 1.37f, maxTextWidth, getText())) ;		
	}
}

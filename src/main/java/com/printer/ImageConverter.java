/*
 * Turns an Android bitmap into printer byte streams in four stages: scaling, grayscale conversion,
 * reduction to one bit per pixel, and packing into commands. The stages pass flat row-major arrays
 * along: ARGB ints, then one gray byte per pixel, then booleans where true means black, then bytes
 * with the leftmost pixel in bit 7. The two thresholding methods, a fixed 16×16 threshold table or
 * the image mean, fill the same boolean array and can be swapped. So can the two encoders: one GS
 * v 0 raster command per row, or run-length-encoded rows behind 5-byte headers. Each stage expects
 * the width to be a multiple of 8, which printBitmap guarantees.
 */
package com.printer;

import android.graphics.Bitmap;
import android.graphics.Matrix;

class ImageConverter
{

	/**
	 * Thresholds are indexed [x&15][y&15], so the table tiles the image every 16 pixels in each
	 * direction. The values run from 0 to 254, so in orderedDither gray 255 always prints white
	 * and gray 0 always prints black.
	 */
	private static int[][] DITHER_PATTERN;
	static
	{
		DITHER_PATTERN = new int[16][];
		DITHER_PATTERN[0] = new int[16];
		DITHER_PATTERN[0][0] = 0;
        DITHER_PATTERN[0][1] = 128;
        DITHER_PATTERN[0][2] = 32;
        DITHER_PATTERN[0][3] = 160;
        DITHER_PATTERN[0][4] = 8;
        DITHER_PATTERN[0][5] = 136;
        DITHER_PATTERN[0][6] = 40;
        DITHER_PATTERN[0][7] = 168;
        DITHER_PATTERN[0][8] = 2;
        DITHER_PATTERN[0][9] = 130;
        DITHER_PATTERN[0][10] = 34;
        DITHER_PATTERN[0][11] = 162;
        DITHER_PATTERN[0][12] = 10;
        DITHER_PATTERN[0][13] = 138;
        DITHER_PATTERN[0][14] = 42;
        DITHER_PATTERN[0][15] = 170;
        
        DITHER_PATTERN[1] = new int[16];
        DITHER_PATTERN[1][0] = 192;
        DITHER_PATTERN[1][1] = 64;
        DITHER_PATTERN[1][2] = 224;
        DITHER_PATTERN[1][3] = 96;
        DITHER_PATTERN[1][4] = 200;
        DITHER_PATTERN[1][5] = 72;
        DITHER_PATTERN[1][6] = 232;
        DITHER_PATTERN[1][7] = 104;
        DITHER_PATTERN[1][8] = 194;
        DITHER_PATTERN[1][9] = 66;
        DITHER_PATTERN[1][10] = 226;
        DITHER_PATTERN[1][11] = 98;
        DITHER_PATTERN[1][12] = 202;
        DITHER_PATTERN[1][13] = 74;
        DITHER_PATTERN[1][14] = 234;
        DITHER_PATTERN[1][15] = 106;
        
        DITHER_PATTERN[2] = new int[16];
        DITHER_PATTERN[2][0] = 48;
        DITHER_PATTERN[2][1] = 176;
        DITHER_PATTERN[2][2] = 16;
        DITHER_PATTERN[2][3] = 144;
        DITHER_PATTERN[2][4] = 56;
        DITHER_PATTERN[2][5] = 184;
        DITHER_PATTERN[2][6] = 24;
        DITHER_PATTERN[2][7] = 152;
        DITHER_PATTERN[2][8] = 50;
        DITHER_PATTERN[2][9] = 178;
        DITHER_PATTERN[2][10] = 18;
        DITHER_PATTERN[2][11] = 146;
        DITHER_PATTERN[2][12] = 58;
        DITHER_PATTERN[2][13] = 186;
        DITHER_PATTERN[2][14] = 26;
        DITHER_PATTERN[2][15] = 154;
        
        DITHER_PATTERN[3] = new int[16];
        DITHER_PATTERN[3][0] = 240;
        DITHER_PATTERN[3][1] = 112;
        DITHER_PATTERN[3][2] = 208;
        DITHER_PATTERN[3][3] = 80;
        DITHER_PATTERN[3][4] = 248;
        DITHER_PATTERN[3][5] = 120;
        DITHER_PATTERN[3][6] = 216;
        DITHER_PATTERN[3][7] = 88;
        DITHER_PATTERN[3][8] = 242;
        DITHER_PATTERN[3][9] = 114;
        DITHER_PATTERN[3][10] = 210;
        DITHER_PATTERN[3][11] = 82;
        DITHER_PATTERN[3][12] = 250;
        DITHER_PATTERN[3][13] = 122;
        DITHER_PATTERN[3][14] = 218;
        DITHER_PATTERN[3][15] = 90;
        
        DITHER_PATTERN[4] = new int[16];
        DITHER_PATTERN[4][0] = 12;
        DITHER_PATTERN[4][1] = 140;
        DITHER_PATTERN[4][2] = 44;
        DITHER_PATTERN[4][3] = 172;
        DITHER_PATTERN[4][4] = 4;
        DITHER_PATTERN[4][5] = 132;
        DITHER_PATTERN[4][6] = 36;
        DITHER_PATTERN[4][7] = 164;
        DITHER_PATTERN[4][8] = 14;
        DITHER_PATTERN[4][9] = 142;
        DITHER_PATTERN[4][10] = 46;
        DITHER_PATTERN[4][11] = 174;
        DITHER_PATTERN[4][12] = 6;
        DITHER_PATTERN[4][13] = 134;
        DITHER_PATTERN[4][14] = 38;
        DITHER_PATTERN[4][15] = 166;
        
        DITHER_PATTERN[5] = new int[16];
        DITHER_PATTERN[5][0] = 204;
        DITHER_PATTERN[5][1] = 76;
        DITHER_PATTERN[5][2] = 236;
        DITHER_PATTERN[5][3] = 108;
        DITHER_PATTERN[5][4] = 196;
        DITHER_PATTERN[5][5] = 68;
        DITHER_PATTERN[5][6] = 228;
        DITHER_PATTERN[5][7] = 100;
        DITHER_PATTERN[5][8] = 206;
        DITHER_PATTERN[5][9] = 78;
        DITHER_PATTERN[5][10] = 238;
        DITHER_PATTERN[5][11] = 110;
        DITHER_PATTERN[5][12] = 198;
        DITHER_PATTERN[5][13] = 70;
        DITHER_PATTERN[5][14] = 230;
        DITHER_PATTERN[5][15] = 102;
        
        DITHER_PATTERN[6] = new int[16];
        DITHER_PATTERN[6][0] = 60;
        DITHER_PATTERN[6][1] = 188;
        DITHER_PATTERN[6][2] = 28;
        DITHER_PATTERN[6][3] = 156;
        DITHER_PATTERN[6][4] = 52;
        DITHER_PATTERN[6][5] = 180;
        DITHER_PATTERN[6][6] = 20;
        DITHER_PATTERN[6][7] = 148;
        DITHER_PATTERN[6][8] = 62;
        DITHER_PATTERN[6][9] = 190;
        DITHER_PATTERN[6][10] = 30;
        DITHER_PATTERN[6][11] = 158;
        DITHER_PATTERN[6][12] = 54;
        DITHER_PATTERN[6][13] = 182;
        DITHER_PATTERN[6][14] = 22;
        DITHER_PATTERN[6][15] = 150;
        
        DITHER_PATTERN[7] = new int[16];
        DITHER_PATTERN[7][0] = 252;
        DITHER_PATTERN[7][1] = 124;
        DITHER_PATTERN[7][2] = 220;
        DITHER_PATTERN[7][3] = 92;
        DITHER_PATTERN[7][4] = 244;
        DITHER_PATTERN[7][5] = 116;
        DITHER_PATTERN[7][6] = 212;
        DITHER_PATTERN[7][7] = 84;
        DITHER_PATTERN[7][8] = 254;
        DITHER_PATTERN[7][9] = 126;
        DITHER_PATTERN[7][10] = 222;
        DITHER_PATTERN[7][11] = 94;
        DITHER_PATTERN[7][12] = 246;
        DITHER_PATTERN[7][13] = 118;
        DITHER_PATTERN[7][14] = 214;
        DITHER_PATTERN[7][15] = 86;
        
        DITHER_PATTERN[8] = new int[16];
        DITHER_PATTERN[8][0] = 3;
        DITHER_PATTERN[8][1] = 131;
        DITHER_PATTERN[8][2] = 35;
        DITHER_PATTERN[8][3] = 163;
        DITHER_PATTERN[8][4] = 11;
        DITHER_PATTERN[8][5] = 139;
        DITHER_PATTERN[8][6] = 43;
        DITHER_PATTERN[8][7] = 171;
        DITHER_PATTERN[8][8] = 1;
        DITHER_PATTERN[8][9] = 129;
        DITHER_PATTERN[8][10] = 33;
        DITHER_PATTERN[8][11] = 161;
        DITHER_PATTERN[8][12] = 9;
        DITHER_PATTERN[8][13] = 137;
        DITHER_PATTERN[8][14] = 41;
        DITHER_PATTERN[8][15] = 169;
        
        DITHER_PATTERN[9] = new int[16];
        DITHER_PATTERN[9][0] = 195;
        DITHER_PATTERN[9][1] = 67;
        DITHER_PATTERN[9][2] = 227;
        DITHER_PATTERN[9][3] = 99;
        DITHER_PATTERN[9][4] = 203;
        DITHER_PATTERN[9][5] = 75;
        DITHER_PATTERN[9][6] = 235;
        DITHER_PATTERN[9][7] = 107;
        DITHER_PATTERN[9][8] = 193;
        DITHER_PATTERN[9][9] = 65;
        DITHER_PATTERN[9][10] = 225;
        DITHER_PATTERN[9][11] = 97;
        DITHER_PATTERN[9][12] = 201;
        DITHER_PATTERN[9][13] = 73;
        DITHER_PATTERN[9][14] = 233;
        DITHER_PATTERN[9][15] = 105;
        
        DITHER_PATTERN[10] = new int[16];
        DITHER_PATTERN[10][0] = 51;
        DITHER_PATTERN[10][1] = 179;
        DITHER_PATTERN[10][2] = 19;
        DITHER_PATTERN[10][3] = 147;
        DITHER_PATTERN[10][4] = 59;
        DITHER_PATTERN[10][5] = 187;
        DITHER_PATTERN[10][6] = 27;
        DITHER_PATTERN[10][7] = 155;
        DITHER_PATTERN[10][8] = 49;
        DITHER_PATTERN[10][9] = 177;
        DITHER_PATTERN[10][10] = 17;
        DITHER_PATTERN[10][11] = 145;
        DITHER_PATTERN[10][12] = 57;
        DITHER_PATTERN[10][13] = 185;
        DITHER_PATTERN[10][14] = 25;
        DITHER_PATTERN[10][15] = 153;
        
        DITHER_PATTERN[11] = new int[16];
        DITHER_PATTERN[11][0] = 243;
        DITHER_PATTERN[11][1] = 115;
        DITHER_PATTERN[11][2] = 211;
        DITHER_PATTERN[11][3] = 83;
        DITHER_PATTERN[11][4] = 251;
        DITHER_PATTERN[11][5] = 123;
        DITHER_PATTERN[11][6] = 219;
        DITHER_PATTERN[11][7] = 91;
        DITHER_PATTERN[11][8] = 241;
        DITHER_PATTERN[11][9] = 113;
        DITHER_PATTERN[11][10] = 209;
        DITHER_PATTERN[11][11] = 81;
        DITHER_PATTERN[11][12] = 249;
        DITHER_PATTERN[11][13] = 121;
        DITHER_PATTERN[11][14] = 217;
        DITHER_PATTERN[11][15] = 89;
        
        DITHER_PATTERN[12] = new int[16];
        DITHER_PATTERN[12][0] = 15;
        DITHER_PATTERN[12][1] = 143;
        DITHER_PATTERN[12][2] = 47;
        DITHER_PATTERN[12][3] = 175;
        DITHER_PATTERN[12][4] = 7;
        DITHER_PATTERN[12][5] = 135;
        DITHER_PATTERN[12][6] = 39;
        DITHER_PATTERN[12][7] = 167;
        DITHER_PATTERN[12][8] = 13;
        DITHER_PATTERN[12][9] = 141;
        DITHER_PATTERN[12][10] = 45;
        DITHER_PATTERN[12][11] = 173;
        DITHER_PATTERN[12][12] = 5;
        DITHER_PATTERN[12][13] = 133;
        DITHER_PATTERN[12][14] = 37;
        DITHER_PATTERN[12][15] = 165;
        
        DITHER_PATTERN[13] = new int[16];
        DITHER_PATTERN[13][0] = 207;
        DITHER_PATTERN[13][1] = 79;
        DITHER_PATTERN[13][2] = 239;
        DITHER_PATTERN[13][3] = 111;
        DITHER_PATTERN[13][4] = 199;
        DITHER_PATTERN[13][5] = 71;
        DITHER_PATTERN[13][6] = 231;
        DITHER_PATTERN[13][7] = 103;
        DITHER_PATTERN[13][8] = 205;
        DITHER_PATTERN[13][9] = 77;
        DITHER_PATTERN[13][10] = 237;
        DITHER_PATTERN[13][11] = 109;
        DITHER_PATTERN[13][12] = 197;
        DITHER_PATTERN[13][13] = 69;
        DITHER_PATTERN[13][14] = 229;
        DITHER_PATTERN[13][15] = 101;
        
        DITHER_PATTERN[14] = new int[16];
        DITHER_PATTERN[14][0] = 63;
        DITHER_PATTERN[14][1] = 191;
        DITHER_PATTERN[14][2] = 31;
        DITHER_PATTERN[14][3] = 159;
        DITHER_PATTERN[14][4] = 55;
        DITHER_PATTERN[14][5] = 183;
        DITHER_PATTERN[14][6] = 23;
        DITHER_PATTERN[14][7] = 151;
        DITHER_PATTERN[14][8] = 61;
        DITHER_PATTERN[14][9] = 189;
        DITHER_PATTERN[14][10] = 29;
        DITHER_PATTERN[14][11] = 157;
        DITHER_PATTERN[14][12] = 53;
        DITHER_PATTERN[14][13] = 181;
        DITHER_PATTERN[14][14] = 21;
        DITHER_PATTERN[14][15] = 149;
        
        DITHER_PATTERN[15] = new int[16];
        DITHER_PATTERN[15][0] = 254;
        DITHER_PATTERN[15][1] = 127;
        DITHER_PATTERN[15][2] = 223;
        DITHER_PATTERN[15][3] = 95;
        DITHER_PATTERN[15][4] = 247;
        DITHER_PATTERN[15][5] = 119;
        DITHER_PATTERN[15][6] = 215;
        DITHER_PATTERN[15][7] = 87;
        DITHER_PATTERN[15][8] = 253;
        DITHER_PATTERN[15][9] = 125;
        DITHER_PATTERN[15][10] = 221;
        DITHER_PATTERN[15][11] = 93;
        DITHER_PATTERN[15][12] = 245;
        DITHER_PATTERN[15][13] = 117;
        DITHER_PATTERN[15][14] = 213;
        DITHER_PATTERN[15][15] = 85;
	}
	
    /**
     * 缩放图片
     * @param src 源图片
     * @param newWidth 指定宽度
     * @param newHeight 指定高度
     */
    public static Bitmap scaleBitmap(Bitmap src,int newWidth,int newHeight)
    {
    	final int srcWidth = src.getWidth();  
        final int srcHeight = src.getHeight();
        
        final float wscale = (float)newWidth/srcWidth;
        final float hscale = (float)newHeight/srcHeight;
        
        // Scales each axis independently, so the aspect ratio comes only from the sizes the caller
        // passes. With the filter flag false, pixels are sampled without smoothing.
        final Matrix matrix = new Matrix();
        matrix.postScale(wscale,hscale); //长宽缩放
        return Bitmap.createBitmap(src, 0, 0,srcWidth, srcHeight, matrix, false);
    }
    
    /**
     * 有序点阵抖动（打印机只能打印黑白色类似点阵图片，把24位图片转成一位的图像，要通过点阵模拟出颜色）
     * @param width 输入宽度
     * @param height 输入高度
     * @param gray 灰度数据
     * @param output 输出数据
     */
    public static void orderedDither(int width,int height,byte[] gray,boolean[] output)
    {
    	// k walks the flat gray and output arrays row by row, so both must hold width*height
    	// entries.
    	int k=0;
    	for(int y=0;y<height;++y)
    	{
    		//颜色阀值，阀值越高，图像越亮
    		for(int x=0;x<width;++x,++k)
    		{
    			// A pixel is white only if it is strictly brighter than its threshold. For
    			// example, gray 100 at (0,0) beats 0 and is white, but at (1,0) it is below 192
    			// and is black.
    			if((gray[k]&0xff) > DITHER_PATTERN[x&0x0f][y&0x0f]) output[k] = false;//白色
    			else output[k] = true;//黑色
    		}
    	}
    }
    
    /**
     * 平均阀值（做颜色分界点），打印机只能打印黑白色
     * @param width 输入宽度
     * @param height 输入高度
     * @param gray 灰度数据
     * @param output 输出数据
     */
    public static void averageThreshold(int width,int height,byte[] gray,boolean[] output)
    {
    	//求平均灰度值
    	int k=0,sum=0;
   		// The first pass sums every gray value, masked with 0xff so bytes above 127 count as
   		// 128-255 instead of going negative.
   		for(int y=0;y<height;++y)
    	{
    		for(int x=0;x<width;++x,++k) sum+=(gray[k]&0xff);
    	}
   		
   		// The mean comes from two integer divisions: a sum of 1000 over 3 rows and 4 columns gives
   		// 333, then 83.
   		sum/=height;//高度除掉
   		sum/=width;//宽度再除掉得到平均灰度值
    	
   		k=0;
    	for(int y=0;y<height;++y)
    	{
    		for(int x=0;x<width;++x,++k)
    		{
    			// Pixels equal to the mean count as black, so an image of one uniform gray comes
    			// out entirely black.
    			if((gray[k]&0xff) > sum) output[k] = false;
    			else output[k] = true;
    		}
    	}
    }
    
    /**
     * 按光栅位图（打印图像）进行编码
     * @param bits 位图数据
     * @param width 位图宽度
     * @param tone 浓度
     * @return 字节流
     */
    public static byte[] encodeRaster(boolean[] bits,int width,int tone)
    {
    	//booleans转成firmware理解的字节流
    	//bit7, pixel 0 (left most pixel)
    	//bit6, pixel 1
    	//bit5, pixel 2
    	//bit4, pixel 3
    	//bit3, pixel 4
    	//bit2, pixel 5
    	//bit1, pixel 6
    	//bit0, pixel 7
    	
    	//按8的整数倍进行切割
    	final int height = bits.length/width;
    	// Each row packs into width/8 bytes. This relies on the width being a multiple of 8, so
    	// every row starts on a byte boundary of bits.
    	final int bytes = width/8;
    	
    	// Each row gets its own 8-byte header plus its packed bytes: width 384 gives 48 data bytes
    	// and 56 bytes per row.
    	byte[] data = new byte[(bytes+8)*height];
    	
    	int j = 0;
   		for(int line=0;line<height;++line)
    	{
    		//填充8个字节的头部

    		//起始索引
    		int startIndex = line*(bytes+8);
    		
    		//8字节头部
    		data[startIndex+0] = 0x1d;			//GS
    		data[startIndex+1] = 0x76;			//v
    		data[startIndex+2] = 0x30;		 	//0
    		// Only the low bit of tone is kept, so this byte is always 0 or 1.
    		data[startIndex+3] = (byte)(tone&0x01);	//浓度：0-普通，1-倍宽
    		// The row's byte count is written little-endian: 48 gives L=48, H=0, and 300 would
    		// give L=44, H=1.
    		data[startIndex+4] = (byte)(bytes%256);	//Width L
    		data[startIndex+5] = (byte)(bytes/256); //Width H
    		// Every header declares a single line, so the image goes out as height separate
    		// one-row commands.
    		data[startIndex+6] = 0x01;			 	//Line count L
    		data[startIndex+7] = 0x00;			 	//Line count H
    		
    		//每8个bits取一个px字节值
    		for(int byteIndex=0;byteIndex<bytes;++byteIndex)
    		{
    			
    			// j is never reset between rows. Because rows are whole bytes, j equals line*width
    			// at the start of each row.
    			data[8+startIndex+byteIndex] = (byte)(
    					(bits[j]?128:0)|
        				(bits[j+1]?64:0)|
        				(bits[j+2]?32:0)|
        				(bits[j+3]?16:0)|
        				(bits[j+4]?8:0)|
        				(bits[j+5]?4:0)|
        				(bits[j+6]?2:0)|
        				(bits[j+7]?1:0));
    			j+=8;
    		}
    	}
   		
    	return data;

    }
    
    /**
     * 按行进行压缩编码，每行带5字节头部
     * @param bits 位图数据
     * @param width 位图宽度
     * @return 字节流
     */
    public static byte[] encodePackedLines(boolean[] bits,int width)
    {
    	//booleans转成firmware理解的字节流
    	//bit7, pixel 0 (left most pixel)
    	//bit6, pixel 1
    	//bit5, pixel 2
    	//bit4, pixel 3
    	//bit3, pixel 4
    	//bit2, pixel 5
    	//bit1, pixel 6
    	//bit0, pixel 7
    	
    	//按8的整数倍进行切割
    	final int height = bits.length/width;
    	final int bytes = width/8;
    	
    	// The first pass packs every row into bytes, with no headers.
    	byte[] data = new byte[bytes*height];
    	
    	int j = 0;
   		for(int line=0;line<height;++line)
    	{
    		//起始索引
    		int startIndex = line*bytes;
    		
    		//每8个bits取一个px字节值
    		for(int byteIndex=0;byteIndex<bytes;++byteIndex)
    		{
    			
    			data[startIndex+byteIndex] = (byte)(
    					(bits[j]?128:0)|
        				(bits[j+1]?64:0)|
        				(bits[j+2]?32:0)|
        				(bits[j+3]?16:0)|
        				(bits[j+4]?8:0)|
        				(bits[j+5]?4:0)|
        				(bits[j+6]?2:0)|
        				(bits[j+7]?1:0));
    			j+=8;
    		}
    	}
   		
   		// The second pass copies out each row and run-length encodes it. It also totals the 5-byte
   		// headers and encoded lengths, so the final array can be allocated at exactly the right
   		// size.
   		byte[][] source = new byte[height][];
   		int finalSize = 0;
   		for(int line=0;line<height;++line)
   		{
   			source[line] = new byte[bytes];
   			System.arraycopy(data,line*bytes,source[line],0,bytes);
   			source[line] = runLengthEncode(source[line]);
   			// This head is built only to add its length to finalSize; the bytes actually written
   			// are rebuilt in the next loop from the same encoded length.
   			int x = source[line].length&0xffff;
   			byte[] head = new byte[]{(byte)0x1f,(byte)0x28,(byte)0x50,(byte)(x&0x00ff),(byte)((x&0xff00)>>8)};
   			finalSize += head.length+source[line].length;//头部+数据大小
   		}
   		
   		int offset = 0;
   		data = new byte[finalSize];
   		for(int line=0;line<height;++line)
   		{
   			// Each header is 0x1f 0x28 0x50 followed by the encoded row length, low byte first. An
   			// all-white 48-byte row encodes to 3 bytes, so it is written as 1f 28 50 03 00
   			// followed by those 3 bytes.
   			byte[] head = new byte[]{(byte)0x1f,(byte)0x28,(byte)0x50,
   					(byte)(source[line].length&0xff),
   					(byte)((source[line].length&0xffff)>>8)};
   			
   			//把头部写入
   			System.arraycopy(head,0,data,offset,head.length);
   			offset+=head.length;
   			
   			// Rows are written in the same top-to-bottom order as the input, each directly after
   			// its header, and offset ends at finalSize.
   			System.arraycopy(source[line],0,data,offset,source[line].length);
   			offset+=source[line].length;
   		}

    	return data;

    }
    
    /**
     * 浓缩数据（按“字节,重复个数”成对编码，首字节为编码长度，0表示未压缩）
     */
    public static byte[] runLengthEncode(byte[] probable)
    {
    	// The output is the first value, then pairs of run count and next value, ending with the
    	// last run's count. temporary is sized at 2*length, the most that layout can need when no
    	// two neighbouring bytes match. The input needs at least one byte, because probable[0] is
    	// read first.
    	int previous = probable[0]&0xff;
    	int outIndex = 1;//输出索引
    	int index = 1;//输入索引
    	int count = 1;//同字节个数
    	byte[] temporary = new byte[2*probable.length];
    	temporary[0] = (byte)previous;
    	
    	while(true)
    	{
    		// count is reset before the end check. If the loop exits at the check, count holds 1,
    		// the length of a final one-byte run, which the odd-length padding below uses.
    		count = 1;
    		if(index>=probable.length) break;
    		
    		// Extends the current run while bytes match; the inner break stops it at the end of
    		// the input.
    		while((probable[index]&0xff)==previous)
    		{
    			++count;
    			++index;
    			
    			if(index>=probable.length) break;
    		}
    		
    		// The input ended inside a run, so only its count remains to be written, which makes
    		// outIndex even.
    		if(index>=probable.length)
    		{
    			// Counts are stored as single bytes, so only the low 8 bits of a run length are
    			// kept.
    			temporary[outIndex] = (byte)count;
    			++outIndex;
    			break;
    		}else
    		{
    			// A different byte ends the run: write the run's count, then start a new run with
    			// that byte as its value.
    			temporary[outIndex] = (byte)count;
    			previous = probable[index]&0xff;
    			temporary[outIndex+1] = (byte)previous;
    			outIndex+=2;
    		}
    		
    		// Skips past the byte just recorded as the new run's value; the next inner loop counts
    		// the bytes after it.
    		++index;
    	}
    	
    	// An odd outIndex means the last run's value was written without a count. That run is one
    	// byte long and count is 1 here. For [5,5,7], the data so far is 5,2,7, and the padding
    	// adds 1.
    	if((outIndex&0x01)!=0) //奇数长度
    	{
    		temporary[outIndex] = (byte)count;
    		++outIndex;
    	}
    	
    	byte[] output;
    	// Falls back to raw data when encoding is not shorter. [5,5,7] encodes to 4 bytes, which
    	// is not under 3, so the result is 0,5,5,7. Six zeros followed by 9,9 encode to 0,6,9,2,
    	// giving 4,0,6,9,2.
    	if(outIndex>=probable.length)
   		{
    		//压缩后不比原数据短，直接输出原数据
    		output = new byte[probable.length + 1];
    		output[0] = 0x00;
    		
    		System.arraycopy(probable,0,output,1,probable.length);
   		}else
   		{
   			output = new byte[outIndex + 1];
    		// The prefix is the encoded length as one byte, and a 0 prefix marks raw data. The
    		// encoded form always has at least two bytes, so its prefix is never 0.
    		output[0] = (byte)outIndex;
    		
    		System.arraycopy(temporary,0,output,1,outIndex);
   		}
    	
    	return output;
    }

    /**
     * 彩色图像转成灰度图像
     * @param color bitmap.getPixels获取的颜色数据
     * @return 灰度图像0-255,唯一占用一个字节的图像格式
     */
    public static byte[] toGrayscale(final int[] color)
    {
        // The weights 19595, 38469 and 7472 sum to 65536. Since + binds tighter than >>, the shift
        // divides the whole weighted sum and keeps results in 0-255. White gives 255, and pure red
        // gives 255*19595>>16 = 76. The alpha bits are never read.
        final byte[] gray = new byte[color.length];
        //灰度范围0-255（0-黑色）
        for (int i = 0; i < gray.length; ++i) gray[i] = (byte)(((color[i]&0xff0000)>>16) * 19595 +
                ((color[i]&0xff00)>>8) * 38469 +
                ((color[i]&0xff)>>0) * 7472 >> 16);
        
        return gray;
    }
}

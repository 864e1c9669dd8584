/*
 * Sends ESC/POS commands to a printer over a PrinterConnection: bitmap printing, a paper cut, the
 * beeper, a cash drawer pulse and a paper status query. Every operation follows the same order:
 * open the connection, lock it, write the command bytes inside try, then unlock in finally. When
 * open fails, the operation does nothing. printBitmap passes the bitmap through ImageConverter
 * (scale, grayscale, one-bit threshold, encode) before writing. Exceptions are logged, not thrown,
 * so only queryPaperStatus reports failure, through its return value.
 */
package com.printer;

import android.graphics.Bitmap;
import android.util.Log;

/**
 * ESC/POS打印机指令封装
 */
public class EscPosPrinter
{
	/**
	 * Only setConnection can replace this, and it ignores null, so the methods below never see a
	 * null connection.
	 */
	private PrinterConnection connection;
	private PrinterHelper helper;
	
	public EscPosPrinter()
	{
		connection = new PrinterConnection();
		helper = new PrinterHelper();
	}
	
	public void setConnection(final PrinterConnection newConnection)
	{
		if(newConnection!=null)
    	{
			this.connection = newConnection;
		}
	}
	
	public PrinterConnection getConnection()
	{
		return this.connection;
	}
	
	/**
	 * 打印图片
	 * @param bitmap 输入位图
	 * @param width 打印宽度
	 * @param dither 抖动点阵类型
	 * @param raster 光栅方式
	 */
	public void printBitmap(Bitmap bitmap,int width,int dither,int raster)
	{
		//打开连接
    	if(connection.open())
    	{
    		//独占打印机
			connection.lock();
			try
			{
	    		// Rounds the width up to a multiple of 8 so each row packs into whole bytes: width
	    		// 380 gives (387/8)*8 = 384.
	    		final int targetWidth = (width+7)/8*8;//8的整数倍
	    		// Height keeps the source aspect ratio, truncated by integer division: a 200×100
	    		// bitmap at width 384 gives 384*100/200 = 192 rows.
	    		int targetHeight = targetWidth*bitmap.getHeight()/bitmap.getWidth();
	    		
	    		final int[] input = new int[targetWidth*targetHeight];
	    		//获取校正后的位图像素数据
	    		ImageConverter.scaleBitmap(bitmap,targetWidth,targetHeight).getPixels(input,0,targetWidth,0,0,targetWidth,targetHeight);
	    		//转成灰度值（0-黑色，255-白色）
	    		byte[] gray = ImageConverter.toGrayscale(input);
	    		
	    		//分配点阵图片字节数
	    		boolean[] booleans = new boolean[targetWidth*targetHeight];
	    		// A dither of 0 selects the table-based ordered dither; any other value thresholds
	    		// every pixel against the image's mean gray.
	    		if(dither==0) ImageConverter.orderedDither(targetWidth,targetHeight,gray,booleans);
	    		else ImageConverter.averageThreshold(targetWidth,targetHeight,gray,booleans);
	    		
	    		//将点阵图片进行编码
	    		byte[] data;
	    		// A raster of 0 sends one raster command per row at normal density; any other
	    		// value sends run-length-compressed rows.
	    		if(raster==0) data = ImageConverter.encodeRaster(booleans,targetWidth,0);
	    		else data = ImageConverter.encodePackedLines(booleans,targetWidth);
	    		
	    		//打印图片数据
	            connection.write(data,0,data.length);
			}
    	    catch(Exception e)
        	{
    	    	// Any failure in scaling, conversion or writing is logged and dropped here, so the
    	    	// caller gets no signal. The finally block still releases the lock.
    	    	Log.i("Pos",e.toString());
        	}
    	    finally
    	    {
    	    	//释放打印机
    	    	connection.unlock();
    	    }
    	}
	}
	
	/**
	 * 切纸（部分切）
	 */
	public void cutPaper()
	{
		//打开连接
    	if(connection.open())
    	{
    		//独占打印机
			connection.lock();
			try
			{
				byte[] cut = new byte[]{0x1d,0x56,0x42,0x00};
				connection.write(cut,0,cut.length);
			}
    	    catch(Exception e)
        	{
    	    	Log.i("Pos",e.toString());
        	}
    	    finally
    	    {
    	    	connection.unlock();
    	    }
    	}
	}
	
	/**
	 * 蜂鸣器
	 * @param n 次数
	 * @param time 持续时间
	 */
	public void beep(int n,int time)
	{
		//打开连接
    	if(connection.open())
    	{
    		//独占打印机
			connection.lock();
			try
			{
				// n and time are cast to bytes, so only their low 8 bits reach the printer.
				byte[] beep = new byte[]{0x1b,0x42,(byte)n,(byte)time};
				connection.write(beep,0,beep.length);
			}
    	    catch(Exception e)
        	{
    	    	Log.i("Pos",e.toString());
        	}
    	    finally
    	    {
    	    	connection.unlock();
    	    }
    	}
	}
	
	/**
	 * 打开钱箱
	 * @param pin 钱箱接口（2脚或5脚）
	 */
	public void openCashDrawer(int pin,int t)
	{
		//打开连接
    	if(connection.open())
    	{
    		//独占打印机
			connection.lock();
			try
			{
				// t fills both timing bytes of the command; like pin, only its low 8 bits are
				// sent.
				byte[] beep = new byte[]{0x1b,0x70,(byte)pin,(byte)t,(byte)t};
				connection.write(beep,0,beep.length);
			}
    	    catch(Exception e)
        	{
    	    	Log.i("Pos",e.toString());
        	}
    	    finally
    	    {
    	    	connection.unlock();
    	    }
    	}
	}
	
	/**
	 * 打印机状态查询
	 * @param status 打印机状态
	 * @param timeout 超时时间
	 * @param retries 重试次数
	 * @return 是否查询成功
	 */
	public boolean queryPaperStatus(byte[] status,int timeout,int retries)
	{
		boolean isSuccess = false;
		//打开连接
    	if(connection.open())
    	{
    		//独占打印机
			connection.lock();
			// Set to true once the lock is held, and cleared when attempts run out or an exception
			// is thrown. If open fails, the method returns false without trying.
			isSuccess = true;
			try
			{
				//GS r 1（查询纸传感器状态），重复四次
    			byte[] nvImageFunctionFlag = new byte[]
    			{
    					0x1d,0x72,0x01,
    					0x1d,0x72,0x01,
    					0x1d,0x72,0x01,
    					0x1d,0x72,0x01
    			};
				
                while(true)
                {
                	// The post-decrement allows retries+1 attempts: retries 2 tries with the
                	// values 2, 1 and 0, then fails when the counter reaches -1.
                	if(retries-->=0)
                	{
                		connection.clearInput();
                		// An attempt succeeds only if every query byte is written and exactly one
                		// status byte arrives in status[0] within timeout. Otherwise the loop
                		// clears input and tries again.
                		if(connection.write(nvImageFunctionFlag,0,nvImageFunctionFlag.length)==nvImageFunctionFlag.length &&
                			connection.read(status,0,1,timeout)==1)
                		{
                			break;
                		}
                	}else
					{
						isSuccess = false;
						break;
					}
                }
			}
    	    catch(Exception e)
        	{
    	    	Log.i("Pos",e.toString());
    	    	
    	    	isSuccess = false;
        	}
    	    finally
    	    {
    	    	connection.unlock();
    	    }
    	}
    	
    	return isSuccess;
	}
	
	
}

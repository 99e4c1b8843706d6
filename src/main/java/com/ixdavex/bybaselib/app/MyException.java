/*
 * Wraps a failure as a checked exception carrying an int code and a byte category. Some factories
 * name the category directly (network, file, xml, json, run, noData, all with code 0). The others
 * pass a code and/or cause to the private constructor, which derives the category from the cause's
 * class, then from HTTP-style ranges, then from exact codes. Every constructor logs the code and
 * the cause's message.
 */
package com.ixdavex.bybaselib.app;

import com.ixdavex.bybaselib.util.Logger;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class MyException extends Exception{
	public final static byte TYPE_NETWORK			  = 0x01;
	public final static byte TYPE_SOCKET	          = 0x02;
	public final static byte TYPE_HTTP_CODE         = 0x03;
	public final static byte TYPE_HTTP_ERROR      = 0x04;
	public final static byte TYPE_XML                   = 0x05;
	public final static byte TYPE_IO                      = 0x06;
	public final static byte TYPE_RUN                   = 0x07;
	public final static byte TYPE_JSON                  = 0x08;
	public final static byte TYPE_FILENOTFOUND    = 0x09;
	public final static byte TYPE_TIMEOUT              = 0x0a;
	public final static byte TYPE_404                   = 0x0b;
	public final static byte TYPE_500					   = 0x0c;//服务器内部错误.200就是成功
	public final static byte TYPE_NODATA               = 0x0d;
	public final static byte TYPE_400	                 = 0x0e;//HTTP/1.1 400 Bad Request

	/**
	 * Category, one of the TYPE_ constants; getType widens it to int.
	 */
	private byte type;
	private final int code;
	/**
	 * @param type 传入类型名称,常量
	 * @param code
	 * @param excp
	 */
	private MyException(byte type,int code,Exception excp) {
		super(excp);
		if (excp!=null) {
			Logger.i( MyException.class.getSimpleName(), "MyException1_code="+code+"\nException="+excp.getLocalizedMessage());
		}else {
			Logger.i( MyException.class.getSimpleName(), "MyException1_code="+code);
		}
		this.type = type;
		this.code = code;
	}
	/**
	 * @param code
	 * @param excp
	 */
	private MyException(int code,  Exception excp) {
		super(excp);
		byte localType=0;
		if (excp != null) {//
			Logger.i(MyException.class.getSimpleName(), "MyException_code=" +code+ "  Exception=" + excp.getLocalizedMessage());
			// Order matters: ConnectException is a SocketException, and SocketTimeoutException and
			// UnknownHostException are IOExceptions. Testing the broader classes first would
			// misfile them.
			if ((excp instanceof UnknownHostException) || (excp instanceof ConnectException)){//错误的URL
				localType=MyException.TYPE_NETWORK;
			}else if(excp instanceof SocketTimeoutException){//超时
				localType=MyException.TYPE_TIMEOUT;
			}else if(excp instanceof SocketException){//SOCKET 异常
				localType=MyException.TYPE_SOCKET;
			}else if(excp instanceof IOException){//读写异常
				localType=MyException.TYPE_IO;
			}else {//运行时异常
				localType=MyException.TYPE_RUN;
			}
		}else {//其他异常
			Logger.i( MyException.class.getSimpleName(), "MyException2_code="+code);
			localType=MyException.TYPE_500;
		}
		this.type=localType;
		//根据http的协议状态码细分
		if (code>=400 && code<500) {
			this.type=MyException.TYPE_400;
		}else if (code > 500) {
			this.type=MyException.TYPE_500;
		}
		
		// Codes 100–103 are local app codes rather than HTTP statuses; codes not listed keep the
		// category from the steps above.
		switch (code) {
		case 0:
			break;
		case 100://文件未找到
			type = MyException.TYPE_FILENOTFOUND;
			break;
		case 101://xml解析错误
			type = MyException.TYPE_XML;
			break;
		case 102://json解析错误
			type = MyException.TYPE_JSON;
			break;
		case 103://网络错误
			type = MyException.TYPE_NETWORK;
			break;
		case 404://文件或地址未找到
			type = MyException.TYPE_404;
			break;
		case 408://请求超时
			type = MyException.TYPE_TIMEOUT;
			break;
		case 500:
			type = MyException.TYPE_500;
			break;
		}
		this.code=code;
		
	}
	public int getCode() {
		return code;
	}
	public int getType() {
		return type;
	}
	public static MyException exception(int code,  Exception excp) {
		Logger.i("exception(int code, Exception e)");
		return new MyException(code,excp);
	}
	public static MyException exception(Exception excp) {
		Logger.i("exception( Exception e)");
		return new MyException(0,excp);
	}
	/**
	 * With no cause, the category comes from the code alone and falls back to TYPE_500, e.g.
	 * exception(7) gives TYPE_500.
	 */
	public static MyException exception(int errcode) {
		Logger.i("exception( int errcode)");
		return new  MyException(errcode,null);
	}
	/**
	 * These factories bypass the derivation: the category is fixed, the code is 0, and the cause
	 * may be null.
	 */
	public static MyException network(Exception excp) {
		Logger.i("MyException network");
		return new MyException(MyException.TYPE_NETWORK, 0, excp);
	}
	public static MyException file(Exception excp) {
		Logger.i("MyException TYPE_FILENOTFOUND");
		return new MyException(MyException.TYPE_FILENOTFOUND, 0, excp);
	}
	public static MyException xml(Exception excp) {
		Logger.i("MyException TYPE_XML");
		return new MyException(MyException.TYPE_XML, 0, excp);
	}
	public static MyException json(Exception excp) {
		Logger.i("MyException TYPE_JSON");
		return new MyException(MyException.TYPE_JSON, 0, excp);
	}
	public static MyException run(Exception excp) {
		Logger.i("MyException TYPE_RUN");
		return new MyException(MyException.TYPE_RUN, 0, excp);
	}
	public static MyException noData(Exception excp) {
		Logger.i("MyException TYPE_NODATA");
		return new MyException(MyException.TYPE_NODATA, 0, excp);
	}
}

/*
 * Bridges a WebView's JavaScript, under the name fypay, to native payment work. Each method marked
 * @JavascriptInterface posts its job to a Handler on the context's main looper and reports back
 * through the JSCallBack, mostly by loading "javascript:" URLs that call page functions with
 * single-quoted string arguments. encry builds a hybrid ciphertext: a random DES key encrypts the
 * data, RSA encrypts that key, and both byte arrays are joined and Base64-encoded. getCmtInfo
 * sends device details, an MD5 fingerprint of the local web files and an MD5 signature salted with
 * the order MAC. setJsCallBack must run before encry or getCmtInfo, which use the callback without
 * checking it.
 */
package com.talvatia.pay.plugin;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.talvatia.pay.GetDevicInformation;
import com.talvatia.pay.activity.FyWebActivity;
import com.talvatia.pay.bean.DeviceBean;
import com.talvatia.pay.bean.OrderBean;
import com.talvatia.pay.util.AppConfig;
import com.talvatia.pay.util.Base64;
import com.talvatia.pay.util.DESUtils;
import com.talvatia.pay.util.EncryptUtils;
import com.talvatia.pay.util.KeyUtilRandom;
import com.talvatia.pay.util.MD5Util;
import com.talvatia.pay.util.ZipUtil;
import com.talvatia.pay.view.KeyBoardView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class JsPlugin {
   /**
    * Name the WebView registers this object under, so the page calls it as fypay.
    */
   public static final String jsInterfaceName = "fypay";
   private Context mContext;
   private JSCallBack jsCallBack;
   /**
    * Built on the main looper so every posted Runnable runs on the UI thread, not on the thread
    * WebView uses for JavaScript calls.
    */
   private Handler mHandler ;
   /**
    * Reused by getFile: cleared on each call and returned as is, so a caller holding the list sees
    * it change on the next scan.
    */
   private List mFileList;
   /**
    * Scratch state of processLocalFileMac: the last file hash, the running concatenation, and the
    * cleaned string that gets hashed.
    */
   private String mMd5,mMd5s,mMAC;

   public interface JSCallBack {
	   void loadJsFunction(String methodName,String data);
	   void loadJsFunction(String methodName,boolean result);
	   void loadUrl(String url);
	   void giveUpPay();
	   void exit(String errorMsg);
	   void paySuccess();
	   void loadJsFunction(String methodName);
   }

   public JsPlugin(Context ctx) {
	   mFileList = new ArrayList<>();
	   mContext = ctx;
	   mHandler = new Handler(mContext.getMainLooper());
   }

   public void setJsCallBack(JSCallBack jsCallBack) {
      this.jsCallBack = jsCallBack;
   }
   
   /**
    * Joins two arrays, treating null like empty; for 3 bytes then 2 bytes it returns 5 bytes with
    * the second array copied at offset 3.
    */
   public static byte[] arraycat(byte[] buf1,byte[] buf2) {
	   byte[] bufret = null;
	   int len1=0;
	   int len2=0;
	   if(buf1 != null) {
	  	 len1 = buf1.length;
	   }
	   if(buf2 != null) {
		   len2 = buf2.length;
	   }
	   // When both inputs are null or empty nothing is allocated and null is returned.
	   if(len1+len2>0) bufret = new byte[len1+len2];
	   if(len1>0) System.arraycopy(buf1, 0, bufret, 0, len1);
	   if(len2>0) System.arraycopy(buf2, 0, bufret, len1, len2);
	   return bufret;
   }


   @JavascriptInterface
   public void encry(final String url,final String data) {
		mHandler.post(new Runnable() {
	         @Override
	         public void run() {
	        	 try {
		        		// Each call draws its own 8-character key, the length a DES key takes.
		        		String desKey = KeyUtilRandom.getRandom(8, KeyUtilRandom.TYPE.LETTER_CAPITAL_NUMBER_SIGN);//生成DES密钥
		        		String desCipher = DESUtils.encryptDES(data, desKey);//DES加密data
		        		String rsaCipher = EncryptUtils.rsaEncrypt(desKey);//RSA加密DES密钥
		        		byte[] desBytes = Base64.decode(desCipher);//base64解码DES密文
		        		byte[] rsaBytes = Base64.decode(rsaCipher);//base64解码RSA密文
		 	       	    // DES ciphertext bytes come first and the RSA-encrypted key bytes follow,
		 	       	    // all in one Base64 string.
		 	       	    byte[] mergedBytes = arraycat(desBytes, rsaBytes);//合并DES密文与RSA密文
		 	       		String paramUrl = "'" + url + "'";
		                String mergedBase64 = Base64.encode(mergedBytes);//base64编码合并后的byte[]
		        	    String paramData = "'" + mergedBase64 + "'";
	        	 		jsCallBack.loadUrl("javascript:payOrder.sendPost(" + paramUrl + "," + paramData + ")");
	        	 } catch (Exception e) {
	        		 // Any failure in key generation, encryption or decoding is only printed, and
	        		 // the page gets no sendPost call.
	        		 e.printStackTrace();
	        	 }
	         }
	   });
   }
   
   
   @JavascriptInterface
   public void getCmtInfo(final String signSrc) {
		mHandler.post(new Runnable() {
	         @Override
	         public void run() {
	        	 DeviceBean bean = new DeviceBean();
	   		 	 bean.setDevMac(GetDevicInformation.getDevMac(mContext));
	   		     // Manufacturer and model are concatenated with no separator.
	   		     bean.setDevModel(Build.MANUFACTURER + Build.MODEL);
	   			 bean.setDevSn(GetDevicInformation.getDevSn(mContext));
	   			 bean.setSysVersion(Build.VERSION.RELEASE);
	   			 String deviceInfo = "'"+ bean.toString() +"'";//手机信息
	   			 String fileMac = "'" + processLocalFileMac() + "'";//文件MAC
	   			 //验签数据
	   			 String payDataSign = "'" + processSign(signSrc) + "'";
	   			 //主动请求js 方法,并传递数据过去 
	        	 jsCallBack.loadUrl("javascript:payOrder.payWithBankCard(" + deviceInfo + "," + fileMac + "," +payDataSign + ")");	      
	         }
	   });
   }

   /**
    * Appends the current order's MAC to the source string and returns its lowercase MD5; for
    * signSrc "abc" the hashed input is "abc" followed by the MAC.
    */
   protected String processSign(String signSrc){
       StringBuilder sb = new StringBuilder();
       sb.append(signSrc)
         .append(OrderBean.getInstance().getMac());
       return EncryptUtils.md5Encrypt(sb.toString()).toLowerCase();
   }

	/**
	 * Hashes each file from getFile, joins the hashes in list order, and returns the MD5 of the
	 * joined string.
	 */
	protected String processLocalFileMac(){
		// Reset per call; starting at null makes the first concatenation yield the text "null"
		// followed by the hash.
		mMd5s = null;
		List list = getFile(new File(ZipUtil.getRootPath(mContext), AppConfig.New_WEB_FILE_NM));
		for(int i=0;i<list.size();i++){
		   File file = (File)list.get(i);
		   mMd5 = MD5Util.getFileMD5(file);
		   mMd5s = mMd5s + mMd5;
		   // Removing every literal "null" drops that prefix; if the list is empty, mMAC keeps the
		   // previous call's value, or null on the first call.
		   mMAC = mMd5s.replaceAll("null", "").trim();
		}
		return EncryptUtils.md5Encrypt(mMAC);
	}

	/**
	 * Lists the ZipUtil root path to two levels below it, directories included; the File argument
	 * is not read.
	 */
	public List getFile(File file) {
		File rootDir = new File(ZipUtil.getRootPath(mContext));
		mFileList.clear();
		File[] rootFiles = rootDir.listFiles();
		for (File rootFile : rootFiles) {
			if (rootFile.isDirectory()) {
				File[] subFiles = rootFile.listFiles();
				for (File subFile : subFiles) {
					if (subFile.isDirectory()) {
						File[] subSubFiles = subFile.listFiles();
						for (File subSubFile : subSubFiles) {
							// Entries at this depth are added whether file or directory, without
							// descending further.
							mFileList.add(subSubFile);
						}
					}
					mFileList.add(subFile);
				}
			}
			// Each entry is added after everything beneath it, so the list runs deepest first.
			mFileList.add(rootFile);
		}
		return mFileList;
	}

   /**
    * 获取订单基本信息
    */
   @JavascriptInterface
   public void getOrderBaseInfo(final String functionName) {
		mHandler.post(new Runnable() {
	         @Override
	         public void run() {
	        	 if(jsCallBack!=null) {
		        	 	jsCallBack.loadJsFunction(functionName,OrderBean.getInstance().getOrderInfo());
		         }
	         }
	   });
   }



   /**
    * 放弃支付
    */
   @JavascriptInterface
   public void giveUpPay() {
		mHandler.post(new Runnable() {
	         @Override
	         public void run() {
	        	 if(jsCallBack!=null) {
	 	        	 	jsCallBack.giveUpPay();
	 	         }
	         }
	   });
   }
   /**
    * 支付成功
    */
   
   @JavascriptInterface
   public void paySuccess(String data) {
	   // The page's data is only logged; the callback's paySuccess takes no argument.
	   Log.i("zls", "返回的数据:"+data);
		mHandler.post(new Runnable() {
	         @Override
	         public void run() {
	        	 if(jsCallBack!=null) {
	        		 	jsCallBack.paySuccess();
	 	         }
	         }
	   });
   }
   
   
   /**
    * 显示密码键盘
    */
   @JavascriptInterface
   public void showKeyBoard(final String functionName) {
		mHandler.post(new Runnable() {
	         @Override
	         public void run() {
	        	 if(jsCallBack!=null) {
	        		 	KeyBoardView keyBoard = new KeyBoardView(mContext);
		        		// The cast requires the Context given to the constructor to be a
		        		// FyWebActivity; the keyboard attaches to its decor view.
		        		keyBoard.initKeyboard(((FyWebActivity)mContext).getWindow().getDecorView(),KeyBoardView.KEYBOARD_TYPE.PLAINTEXT);
		 	        	keyBoard.setOnResultCallback(new KeyBoardView.onResultCallback() {
		 					@Override
		 					public void onResult(String random,String result) {
			 						// Only the result string reaches the page function named by
			 						// functionName; the random value is dropped.
			 						jsCallBack.loadUrl("javascript:" + functionName + "('"+ result +"')");
		 					}
		 				});
	 	         }
	         }
	   });
   }
   /**
    * 退出
    */
   
   @JavascriptInterface
   public void exit(final String msg) {
		mHandler.post(new Runnable() {
	         @Override
	         public void run() {
	        	 if(jsCallBack!=null) {
	 	        	 	jsCallBack.exit(msg);
	 	         }
	         }
	   });
   }
   
   
   /**
    * 使用RSA 加密数据
    */
   @JavascriptInterface
   public void getRSA(final String functionName,final String encryptString) {
		mHandler.post(new Runnable() {
	         @Override
	         public void run() {
	        	 if(jsCallBack!=null) {
			        	try {
			        		jsCallBack.loadJsFunction(functionName,EncryptUtils.rsaEncrypt(encryptString));
			            } catch (Exception e) {
			            	// On any encryption failure the page function is still called, with an
			            	// empty string.
			            	jsCallBack.loadJsFunction(functionName,"");
			            }			        			
	        	 	}
	         }
	   });
   }
      	
}

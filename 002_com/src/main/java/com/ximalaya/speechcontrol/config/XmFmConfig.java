/*
 * Process-wide switch, off by default, that decides whether init uses keys as given or decrypts
 * them.
 */
package com.ximalaya.speechcontrol.config;

public class XmFmConfig {

  public static final String XMFM_PACK_ID = "com.unisound.unicar.gui"; 
  
  private static boolean IS_USE_INPUT_KEY = false;
  
  public static boolean isUseInputKey() {
    return IS_USE_INPUT_KEY;
  }
  
  public static void setIsUseInputKey(boolean flag) {
    IS_USE_INPUT_KEY = flag;
  }
  
}

/*
 * Shared request constants; VERSION, USERPROFILEPHOTO, SUCCESS and PAGE_SIZE are not final and can
 * be reassigned at runtime, and VERSION starts from CommonUtils.LITE.
 */
package com.ixvavan.instazz.utilities;

import com.ixvavan.instazz.CommonUtils;

public class WebConstant {


   public static String VERSION = CommonUtils.LITE;
   public static String USERPROFILEPHOTO = "userProfilePhoto";
   public static final String VERSIONNO = "3015";
   public static final String TOTAL = "10";
   public static final String OS = "android";

   public static final String VER = "3.5.06";

   public static int SUCCESS = 200;
   public static int PAGE_SIZE = 10;
}

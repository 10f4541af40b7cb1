// Stand-in for Umeng share's Config: the Sina redirect url setting.
package com.umeng.socialize;

public class Config {
    public static String REDIRECT_URL;
}

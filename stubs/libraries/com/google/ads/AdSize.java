// Stand-in for the Google AdMob ad service, which no registry here serves: names the banner size.
package com.google.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}

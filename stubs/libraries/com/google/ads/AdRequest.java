// Stand-in for the Google AdMob ad service, which no registry here serves: an empty ad request.
package com.google.ads;

public class AdRequest {

    public AdRequest() {
    }
}

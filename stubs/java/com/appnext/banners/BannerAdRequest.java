// Stand-in for the Appnext banner request: carries nothing.
package com.appnext.banners;

public class BannerAdRequest {
}

// Stand-in for the AMap search PoiItemDetail, written from the app's callers (it only names the type).
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}

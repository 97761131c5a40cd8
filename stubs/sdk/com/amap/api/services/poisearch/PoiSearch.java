// Stand-in for the AMap search SDK's PoiSearch: the search server can't be had; it answers one page holding one place built from the query, the bound's centre and the configured region (see AMapLocationClient.deviceFix).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keywords;
        private final String city;
        private int pageNum;

        public Query(String keywords, String category, String city) {
            this.keywords = keywords;
            this.city = city;
        }

        /**
         * The page size is ignored here, unlike AMap, where it caps how many places each page
         * holds.
         */
        public void setPageSize(int pageSize) {
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;

        /**
         * The radius and distance sort are dropped here; AMap keeps results inside the circle and
         * can order them by distance, while this stub keeps only the centre.
         */
        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /** Answers on the main looper with code 1000 (success); pages after the first are empty. */
    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(query, 1, search()), 1000);
                }
            }
        });
    }

    private ArrayList<PoiItem> search() {
        ArrayList<PoiItem> pois = new ArrayList<>();
        if (query.pageNum == 0) {
            AMapLocation region = AMapLocationClient.deviceFix();
            LatLonPoint point = bound != null ? bound.center : new LatLonPoint(region.getLatitude(), region.getLongitude());
            PoiItem item = new PoiItem("", point, TextUtils.isEmpty(query.keywords) ? region.getStreet() : query.keywords,
                    region.getAddress());
            item.setAdCode(region.getAdCode());
            item.setAdName(region.getDistrict());
            item.setCityCode(region.getCityCode());
            item.setCityName(TextUtils.isEmpty(query.city) ? region.getCity() : query.city);
            item.setProvinceName(region.getProvince());
            pois.add(item);
        }
        return pois;
    }
}

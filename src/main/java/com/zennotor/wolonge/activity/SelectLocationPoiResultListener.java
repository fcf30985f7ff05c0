/*
 * Turns one page of Baidu POI search results into PlaceBean rows and appends them to
 * SelectLocationActivity's adapter. It also advances the paging state in pageNum and
 * noMoreResults. Detail results are ignored.
 */
package com.zennotor.wolonge.activity;

import com.zennotor.wolonge.bean.PlaceBean;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 检索结果回调接口
 */
final class SelectLocationPoiResultListener implements OnGetPoiSearchResultListener {

	final SelectLocationActivity activity;
	
	SelectLocationPoiResultListener(SelectLocationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		int currentPage = result.getCurrentPageNum();
		int totalPage = result.getTotalPageNum();
		List<PlaceBean> items = new ArrayList<PlaceBean>();
		// 如果是首页就添加不显示位置标记
		if (activity.pageNum == 0) {
			activity.selectedLocation = new PlaceBean();
			activity.selectedLocation.setName("不显示位置");
			activity.selectedLocation.setSelected(true);
			items.add(activity.selectedLocation);
		}
		// 无更多结果设置标记为true，否则分页+1
		if (currentPage >= totalPage - 1) {
			activity.noMoreResults = true;
		} else {
			int pageNum = currentPage + 1;
			activity.pageNum = pageNum;
		}
		List<PoiInfo> poiList = result.getAllPoi();
		// When getAllPoi is null, the adapter is not updated, so a first-page "不显示位置" entry built
		// above is not shown either.
		if (poiList != null) {
			Iterator<PoiInfo> iter = poiList.iterator();
			LatLng location;
			while (iter.hasNext()) {
				PoiInfo poiInfo = iter.next();
				PlaceBean place = new PlaceBean();
				place.setAddress(poiInfo.address);
				place.setSelected(false);
				location = poiInfo.location;
				place.setLatitude(location.latitude);
				place.setLongitude(location.longitude);
				place.setName(poiInfo.name);
				items.add(place);
			}
			activity.adapter.addItems(items);
			activity.adapter.notifyDataSetChanged();
		}
	}
	
}

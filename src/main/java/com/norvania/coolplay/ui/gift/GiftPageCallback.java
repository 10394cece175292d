/*
 * Handles the reply to a gift page request for UserGiftFragment. On success it cuts a page of up
 * to 20 items from ItemManager's shared list, starting at from. Mode 2 replaces the adapter's rows
 * and any other mode appends them. On failure it reports the message, and onFinish ends the list's
 * refresh state either way.
 */
package com.norvania.coolplay.ui.gift;

import java.util.List;

import com.norvania.coolplay.data.ItemManager;
import com.norvania.coolplay.model.GiftInfo;
import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.net.JsonRequestEntity;
import com.norvania.coolplay.net.ResultCode;
import com.norvania.coolplay.view.a.Toasts;

class GiftPageCallback extends ApiCallback<List<GiftInfo>> {

	final UserGiftFragment owner;
	private final int loadedCount;
	private final int from;
	private final int mode;

	GiftPageCallback(UserGiftFragment owner, int loadedCount, int from, int mode) {
		this.owner = owner;
		this.loadedCount = loadedCount;
		this.from = from;
		this.mode = mode;
	}

	@Override
	public void onFinish(JsonRequestEntity request, ApiResponse response) {
		// Every request, failed or not, ends the list's refresh and load-more states.
		owner.refreshList();
	}

	@Override
	public void onSuccess(List<GiftInfo> result, ApiResponse response) {
		ItemManager itemManager = ItemManager.getInstance();
		int size = itemManager.getCount();
		// The end is clamped to the item count, so from 40 with 55 items gives to 55 and a 15-item
		// page.
		int to = Math.min(from + 20, size);
		List<GiftInfo> partList = itemManager.getItems().subList(from, to);
		if (mode == 2) {
			owner.adapter.setItems(partList);
		} else {
			owner.adapter.appendItems(partList);
		}
		// Load-more stays on only after a full 20-item page, so the 15-item page above turns it
		// off.
		owner.setLoadEnabled(partList != null && partList.size() >= 20);
		owner.hideLoadingPage();
	}

	@Override
	public void onFailure(List<GiftInfo> data, ApiResponse response, ResultCode result) {
		// An empty list shows the error on the loading page; a list that already has rows keeps
		// them and shows a toast instead.
		if (owner.adapter.isEmpty()) {
			owner.showLoadingMessage(result.message);
		} else {
			Toasts.showText(result.message);
		}
	}

}
